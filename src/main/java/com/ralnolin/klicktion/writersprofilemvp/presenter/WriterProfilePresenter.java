/*
 * Presenter interface for the writer profile screen; it declares no methods.
 */
package com.ralnolin.klicktion.writersprofilemvp.presenter;

public interface WriterProfilePresenter {
}
