/*
 * Initialises Firebase in the application's onCreate, which Android runs before creating any
 * activity.
 */
package com.ralnolin.klicktion.myapplication;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
