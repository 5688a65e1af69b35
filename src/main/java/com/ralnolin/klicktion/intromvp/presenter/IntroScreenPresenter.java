package com.ralnolin.klicktion.intromvp.presenter;

// presenter interface for intro screen

public interface IntroScreenPresenter {
    //    method to handle onClcik event of GetStarted Button of intro screen
    void onGetStartedButtonClick();

}
