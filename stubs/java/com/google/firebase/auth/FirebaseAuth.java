// Stand-in for Firebase Auth's FirebaseAuth: in-memory email/password accounts per app, for running the app here without Google's service.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseApp currentApp;
    private static FirebaseAuth currentAuth;

    private final Map<String, FirebaseUser> usersByEmail = new HashMap<>();
    private final Map<String, String> passwordsByEmail = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    /** The auth of the latest initialised app; a new app starts with no accounts. */
    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (currentAuth == null || currentApp != app) {
            currentApp = app;
            currentAuth = new FirebaseAuth();
        }
        return currentAuth;
    }

    /** The signed-in user, or null. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Creates the account and signs it in; fails if the email is already used. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (usersByEmail.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException(
                    "The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString(), email);
        usersByEmail.put(email, user);
        passwordsByEmail.put(email, password);
        currentUser = user;
        return Tasks.forResult(new AuthResult());
    }

    /** Signs in an existing account; fails for an unknown email or a wrong password. */
    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = usersByEmail.get(email);
        if (user == null || !passwordsByEmail.get(email).equals(password)) {
            return Tasks.forException(new FirebaseAuthException(
                    "The email address or the password is wrong."));
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult());
    }
}
