/*
 * Adapter class for the writer profile screen, with no members.
 */
package com.ralnolin.klicktion.writersprofilemvp.profilemodel.adapters;

public class WriterProfileAdapter {
}
