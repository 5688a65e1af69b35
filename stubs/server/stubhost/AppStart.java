// Starts the app under Robolectric, its host here, from the manifest's launcher activity, with the
// stand-ins in stubs/ (sign-in, Kin, the server on 127.0.0.1:3000), and prints what the screen shows.
// -Dstart=signed-in first makes a signed-up user, so the start goes on to Home.
package stubhost;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        if ("signed-in".equals(System.getProperty("start"))) {
            AppHost.signUp("reader@example.com", "secret12");
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        for (Activity next = screen; next != null; next = AppHost.followStartedActivity(screen, 5000)) {
            screen = next;
        }
        AppHost.idle(3000);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.print(AppHost.describe(screen.getWindow().getDecorView()));
    }
}
