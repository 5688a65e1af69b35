package com.ralnolin.klicktion.homefragmentsmvp.fragmentfeeds.presenter;

//Presenter Contract of Feed Fragment of MVP

public interface FeedsFragmentPresenter {

    /**
     * Called by the view whenever either writer profile image is tapped.
     */
    void onWritersProfileImageClicked();
}
