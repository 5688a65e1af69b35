package com.ralnolin.klicktion.homeactivitymvp.homeactivitymodel.bottomnavigationview;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

/** Keeps every item of a bottom navigation view labelled and in its place. */
public class BottomNavigationViewHelper {

    public void disableShiftMode(BottomNavigationView bottomNavigationView) {
        bottomNavigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        bottomNavigationView.setItemHorizontalTranslationEnabled(false);
    }
}
