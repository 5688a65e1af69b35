/*
 * Presenter contract for the challenges screen; it declares no methods.
 */
package com.ralnolin.klicktion.homefragmentsmvp.fragmentchallenges.presenter;

public interface ChallengesPresenter {

}
