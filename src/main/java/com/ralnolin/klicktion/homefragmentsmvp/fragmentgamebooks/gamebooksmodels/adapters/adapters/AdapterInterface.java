package com.ralnolin.klicktion.homefragmentsmvp.fragmentgamebooks.gamebooksmodels.adapters.adapters;

//Adapter Interface

public interface AdapterInterface {

    //Utility Method to Log data
    //short hand exception handling and logs
    void displayLogs(String message, Exception exception);
}
