// Stand-in for Firebase Auth's FirebaseAuthUserCollisionException: sign-up with an email already in use, for running the app here without Google's service.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {

    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
