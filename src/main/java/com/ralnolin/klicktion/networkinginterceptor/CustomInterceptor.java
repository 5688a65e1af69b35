package com.ralnolin.klicktion.networkinginterceptor;

import android.support.annotation.NonNull;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CustomInterceptor implements Interceptor {
    private final String TAG = "CUSTOM_INTERCEPTOR";

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        displayLogs("IN_INTERCEPTOR: ", null);

        // Kept per call, so requests going through this interceptor at once each get their own.
        Response response = null;

        //original request
        Request request = chain.request();

        try{
            int tryCount = 0;

            //response of the original request
            response = chain.proceed(request);

            if (response.isSuccessful()) {
                displayLogs("INTERCEPTOR_RESPONSE_SUCCESSFUL: " + String.valueOf(tryCount), null);
            } else {
                displayLogs("INTERCEPTOR_RESPONSE_FAILED: " + String.valueOf(tryCount), null);
            }

            // log up to three times while the response is not successful
            while (!response.isSuccessful() && tryCount < 3) {
                displayLogs("REQUEST_NOT_SUCCESSFUL: " + String.valueOf(tryCount), null);

                tryCount++;
            }
        }catch (IOException e){
            displayLogs("INTERCEPTOR_IO_EXCEPTION: ", e);
            // The failure goes on to the caller's onFailure instead of a null response.
            throw e;
        }
        return response;
    }


    public void displayLogs(String message, Exception exception){
        try{
            if(exception != null){
                Log.d(TAG, message + exception.toString());
            }else {
                Log.d(TAG, message);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
