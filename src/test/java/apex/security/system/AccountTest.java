/*
 * Drives the login, registration and password-reset screens against the local test server through
 * Robolectric. It checks which screen opens next, field errors, toasts and what ends up in the
 * app's stored user. Each test builds its activity, types into fields and clicks. It then idles
 * the main looper once for local checks, or polls with idleUntil where a server reply must arrive
 * first. The stored user is read as a six-slot array in setUser's order: id, name, email,
 * password, phone, vetting status.
 */
package apex.security.system;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import apex.security.system.activities.Activity_Vitting;
import apex.security.system.activities.LoginActivity;
import apex.security.system.activities.MainActivity;
import apex.security.system.activities.SplashScreen;
import apex.security.system.preferences.SharedPreferences;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-4 and 9: start, log in, register, forgot password, vetting bar. */
public class AccountTest extends ApexTestBase {
    private Activity screen;

    /**
     * Polls until the activity records a started activity, because that start often follows a
     * server reply; the one-slot array lets the lambda keep the intent it found, and the target
     * class name is returned.
     */
    private String next(Activity a) throws Exception {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    private void openLogin() {
        // setup runs create, start and resume; idling then runs anything the activity posted.
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // Idling after the click runs the handlers it posted, so later checks see their effects.
        ShadowLooper.idleMainLooper();
    }

    private String error(int id) {
        CharSequence e = ((EditText) screen.findViewById(id)).getError();
        // Null when the field has no error set.
        return e == null ? null : e.toString();
    }

    /** Waits for the app's custom toast with this text. */
    private void toast(final String text) throws Exception {
        idleUntil(() -> text.equals(toast()));
    }

    private void submitLogin(String email, String pass) {
        type(R.id.user_name, email);
        type(R.id.user_pass, pass);
        click(R.id.login_button);
    }

    @Test
    public void startRoutesByStoredUser() throws Exception {
        // With no stored user the splash screen opens login; once a user with vetting status "2"
        // is stored it opens the main screen.
        assertEquals(LoginActivity.class.getName(), next(Robolectric.buildActivity(SplashScreen.class).setup().get()));
        storeUser("2");
        assertEquals(MainActivity.class.getName(), next(Robolectric.buildActivity(SplashScreen.class).setup().get()));
    }

    @Test
    public void logIn() throws Exception {
        openLogin();
        submitLogin("demo@apex.test", "");
        toast("Please Enter Password");
        // An empty password both toasts and marks the field.
        assertEquals("Require", error(R.id.user_pass));
        submitLogin("demo@apex.test", "wrong");
        // A wrong password gives a plain toast, so its text is read directly rather than through
        // toast().
        idleUntil(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        submitLogin("demo@apex.test", "demo123");
        assertEquals(MainActivity.class.getName(), next(screen));
        String[] user = new SharedPreferences(app).getUser();
        // Slots 0, 2 and 5 are the id, email and vetting status of the demo account.
        assertArrayEquals(new String[]{"1", "demo@apex.test", "2"}, new String[]{user[0], user[2], user[5]});
        assertNotNull(user[3]);
        // Slot 3 is filled, yet no stored preference equals the plain password.
        assertFalse(app.getSharedPreferences(SharedPreferences.PREF_NAME, 0).getAll().containsValue("demo123"));
    }

    @Test
    public void registerThenLogIn() throws Exception {
        openLogin();
        click(R.id.register);
        type(R.id.user_first_name, "Ann");
        type(R.id.user_last_name, "Lee");
        click(R.id.register_button);
        // Phone is the first empty field the check stops at, and only it gets an error; the
        // still-empty email is left unmarked.
        assertEquals("Please Enter Phone Number", error(R.id.user_phone));
        assertNull(error(R.id.user_email));
        type(R.id.user_phone, "0700");
        type(R.id.user_email, "demo@apex.test");
        type(R.id.user_pass, "pw1");
        type(R.id.user_confirm_pass, "pw2");
        click(R.id.register_button);
        assertEquals("Password Missmatch", error(R.id.user_confirm_pass));
        type(R.id.user_confirm_pass, "pw1");
        click(R.id.register_button);
        // The server rejects an email that is already registered.
        toast("Email already registered");
        type(R.id.user_email, "ann@apex.test");
        click(R.id.register_button);
        toast("Registration successful, please log in");
        // After success the login form is shown again, and the new account logs straight in with
        // vetting status "0".
        assertNotNull(screen.findViewById(R.id.login_button));
        submitLogin("ann@apex.test", "pw1");
        assertEquals(MainActivity.class.getName(), next(screen));
        assertEquals("0", new SharedPreferences(app).getUser()[5]);
    }

    @Test
    public void forgotPassword() throws Exception {
        openLogin();
        click(R.id.forget_pass);
        click(R.id.send_button);
        toast("Please enter email address");
        type(R.id.send_email, "nobody@apex.test");
        click(R.id.send_button);
        toast("Error! Email not exist in system");
        type(R.id.send_email, "demo@apex.test");
        click(R.id.send_button);
        toast("Success! please check your email for change password");
        assertNotNull(screen.findViewById(R.id.login_button));
    }

    @Test
    public void vettingBar() throws Exception {
        storeUser("0");
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View bar = screen.findViewById(R.id.coordinatorLayout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(Activity_Vitting.class.getName(), next(screen));

        storeUser("1");
        server.account("demo@apex.test").vettingStatus = "2"; // approved meanwhile: onResume asks
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View bar1 = screen.findViewById(R.id.coordinatorLayout);
        // The bar hides only after the server's status arrives, and the stored user then holds the
        // new value "2".
        idleUntil(() -> bar1.getVisibility() == View.GONE);
        assertEquals("2", new SharedPreferences(app).getUser()[5]);
    }
}
