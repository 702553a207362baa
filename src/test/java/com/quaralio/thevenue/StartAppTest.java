/*
 * Runs the app from its launcher entry through sign-in to Home, and at each screen prints the
 * activity, the fragment in R.id.fragment and the visible texts, then writes a PNG of the window.
 * Screens.follow builds each activity the previous one started, and Screens.waitFor idles the main
 * looper until the sign-in answer and Home's data have been handled.
 */
package com.quaralio.thevenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.quaralio.thevenue.Activity.ActivitySignIn;
import com.quaralio.thevenue.Activity.MainActivity;
import com.quaralio.thevenue.Fragments.FragmentHome;
import com.quaralio.thevenue.Utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start command: runs the app from its launcher entry against the backend stand-in, prints what is showing and
 * saves a picture of each screen as target/start-*.png (sign-in for a new user, then Home once signed in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsSignInThenHomeWithTheStandInsData() throws Exception {
        backend.BackendStub.start();
        backend.BackendStub.reset();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolving the MAIN/LAUNCHER intent finds the manifest's launcher activity without naming
        // its class; setClassName then makes the intent explicit for buildActivity.
        ActivityInfo info = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
        launch.setClassName(info.packageName, info.name);
        Activity splash = Robolectric.buildActivity((Class<Activity>) Class.forName(info.name), launch).setup().get();
        show(splash, "1-splash");

        // Moves the paused main looper's clock two seconds ahead, running tasks delayed by up to
        // that much, so the splash can start its next screen before it is followed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        final Activity signIn = Screens.follow(splash);
        show(signIn, "2-sign-in");
        assertEquals(ActivitySignIn.class, signIn.getClass());

        ((EditText) signIn.findViewById(R.id.edt_email)).setText("guest@venue.example");
        ((EditText) signIn.findViewById(R.id.edt_password)).setText("secret123");
        signIn.findViewById(R.id.btn_sign_in).performClick();
        // The sign-in answer arrives asynchronously; once the screen is finishing, the activity it
        // started can be followed.
        Screens.waitFor(() -> signIn.isFinishing());
        final MainActivity main = (MainActivity) Screens.follow(signIn);
        Screens.waitFor(() -> Screens.texts(main.getWindow().getDecorView()).contains("Summer Rooftop Night"));
        show(main, "3-home");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentHome);
        // Joining with spaces makes an absent key (default "") show up as a doubled space; the
        // expected text means signing in stored login_id 1, has_card false and first_city_name Los
        // Angeles.
        assertEquals("1 false Los Angeles", Prefs.getPrefInstance().getValue(main, "login_id", "") + " "
                + Prefs.getPrefInstance().getValue(main, "has_card", "") + " " + Prefs.getPrefInstance().getValue(main, "first_city_name", ""));
    }

    /** Prints the activity, the fragment and the texts on screen, and saves the screen as a PNG. */
    private static void show(Activity activity, String name) throws Exception {
        String fragment = "";
        if (activity instanceof FragmentActivity) {
            Fragment f = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment);
            fragment = f == null ? "" : ", fragment " + f.getClass().getSimpleName() + " \"" + f.getTag() + "\"";
        }
        View screen = activity.getWindow().getDecorView();
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        File png = new File("target/start-" + name + ".png");
        // Uses the decor view's laid-out pixel size from setup(); at xhdpi one dp is two pixels,
        // so a 360dp width gives 720 pixels. A zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing " + activity.getClass().getSimpleName() + fragment + " -> " + png);
        System.out.println("  texts: " + Screens.texts(screen));
    }
}
