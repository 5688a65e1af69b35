/*
 * Model interface for the writer profile screen; it declares no methods.
 */
package com.ralnolin.klicktion.writersprofilemvp.profilemodel.model;

public interface WriterProfileModelInterface {
}
