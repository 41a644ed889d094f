/*
 * Sets the service URL from the apex.url system property, falling back to a local address, then
 * builds SplashScreen and polls the main looper until it starts another activity. That activity is
 * rebuilt from the same intent, and its decor view is measured, laid out and drawn into a bitmap
 * that is written as a PNG.
 */
package apex.security.system;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import apex.security.system.activities.SplashScreen;
import apex.security.system.utils.Utility;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app with Robolectric as its host (run with -Dtest=StartApp): SplashScreen routes,
 * the activity it asks for is started, named and saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Utility.url = System.getProperty("apex.url", "http://127.0.0.1:8080/webservice/");
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = null;
        // Polls at most 200 times, 20 ms apart, so the splash gets about four seconds of real
        // time; if nothing is started, next stays null and the next statement throws a
        // NullPointerException.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            // Runs work posted to the main looper so the splash's callbacks can fire; the sleep
            // before it gives time-based work a chance to come due.
            ShadowLooper.idleMainLooper();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Loads the target class by the name in the intent's component, so the test starts
        // whichever activity the splash chose rather than a fixed one.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Started: " + started.getClass().getSimpleName());
        View root = started.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Measuring with EXACTLY specs and then laying out at 480x800 gives the decor view the
        // bitmap's size; without these two steps the view is zero-sized and draws nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        root.draw(new android.graphics.Canvas(shot));
        // The output directory is created first because FileOutputStream fails when its parent
        // directory does not exist.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
