package apex.security.system;

import android.app.Application;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.Utility;
import apexserver.ApexServer;

/** Starts the stand-in server for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ApexTestBase {
    protected ApexServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = ApexServer.start(0);
        Utility.url = server.url();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: server replies arrive on Volley's threads. */
    protected void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** The text of the latest toast, the app's own (Utility.showToast) or a plain one; "" when none. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : t.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
    }

    /** Stores the demo freelancer (data.txt) as the logged-in user, as a login does. */
    protected ApexServer.Account storeUser(String vettingStatus) {
        ApexServer.Account demo = server.account("demo@apex.test");
        demo.vettingStatus = vettingStatus;
        new SharedPreferences(app).setUser(demo.id, demo.firstName + " " + demo.lastName, demo.email,
                demo.password, demo.phone, vettingStatus);
        return demo;
    }
}
