// Stand-in for Firebase Auth's GetTokenResult: carries the ID token ("uid:" + uid), for running the app here without Google's service.
package com.google.firebase.auth;

public class GetTokenResult {

    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
