// Stand-in for Firebase Auth's AuthResult: the (empty) result of a sign-up or sign-in, for running the app here without Google's service.
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
