// Stand-in for Firebase Auth's FirebaseAuthException: a failed sign-up or sign-in, for running the app here without Google's service.
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {

    public FirebaseAuthException(String message) {
        super(message);
    }
}
