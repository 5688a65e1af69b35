// Host-side helpers for running the app under Robolectric, its host here, with the stand-ins in
// stubs/: the stand-in server, a signed-up user, the main looper run until a screen is ready, and
// a plain description of what a screen shows.
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public final class AppHost {

    private AppHost() {
    }

    public static void startServer() {
        StubServer.start();
    }

    /** Makes an account with the sign-in stand-in, signed in, and the user on the server, as sign-up does. */
    public static FirebaseUser signUp(String email, String password) throws Exception {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword(email, password);
        FirebaseUser user = auth.getCurrentUser();
        String token = user.getIdToken(true).getResult().getToken();
        JSONObject body = new JSONObject().put("userId", user.getUid()).put("firstName", "Ada")
                .put("lastName", "Reader").put("termsOfServicesAgreed", true).put("ageRange", "18-24")
                .put("gender", "Female").put("email", email).put("phone", "5550100");
        Request request = new Request.Builder().url("http://api-server.example:3000/api/users")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .addHeader("auth-token", token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("POST /api/users: " + response.code());
            }
        }
        idle(50);
        return user;
    }

    /** Runs the main looper until done answers true, or the time is up; returns done's last answer. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Runs the main looper for a while, so that network answers and image loads arrive. */
    public static void idle(long millis) {
        idleUntil(() -> false, millis);
    }

    /** Starts the activity that the given one asked for last, if any, as Android would. */
    public static Activity followStartedActivity(Activity from, long timeoutMillis) throws ClassNotFoundException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMillis);
        if (next[0] == null || next[0].getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** What a screen shows: its visible views, one a line, with their ids, texts and images. */
    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, "", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException noName) {
                // a generated id has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            out.append(" [image]");
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
