// Stand-in for Firebase's FirebaseApp: one plain app object per Android Application, for running the app here without Google's service.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp latest;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Returns the app of this context's Application, making a fresh one for a new Application. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context application = context.getApplicationContext() != null
                ? context.getApplicationContext()
                : context;
        if (latest == null || latest.applicationContext != application) {
            latest = new FirebaseApp(application);
        }
        return latest;
    }

    /** The app initialised last (one without an Application if none was initialised yet). */
    public static synchronized FirebaseApp getInstance() {
        if (latest == null) {
            latest = new FirebaseApp(null);
        }
        return latest;
    }
}
