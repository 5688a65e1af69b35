/*
 * Declares the presenter's two operations, getKinJwtResponse and shareGameBook, neither taking
 * arguments nor returning a value.
 */
package com.ralnolin.klicktion.gamebookdetailsmvp.presenter;

public interface GameBookDetailsPresenter {
    void getKinJwtResponse();
    void shareGameBook();
}
