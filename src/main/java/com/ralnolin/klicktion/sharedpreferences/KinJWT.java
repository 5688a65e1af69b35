/*
 * Saves and reads a single token string in the private JWT_PREF preferences file under the key
 * KIN_JWT. storeJWT writes it with apply, and getJWT reads it back through whatever Context it is
 * given.
 */
package com.ralnolin.klicktion.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class KinJWT {

    private String KIN_JWT;

    public void storeJWT(Context context, String jwt) {

        SharedPreferences kinJWT = context.getSharedPreferences("JWT_PREF", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = kinJWT.edit();

        editor.putString("KIN_JWT", jwt);

        editor.apply();
    }

    public String getJWT(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("JWT_PREF", Context.MODE_PRIVATE);
        // Returns null when no token has been stored yet.
        return sharedPreferences.getString("KIN_JWT", null);
    }
}
