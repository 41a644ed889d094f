/*
 * Exercises the main screen's job lists, job details, the clock-in/out screen, the background
 * location service and menu navigation with Robolectric, against jobs held by the test server.
 * Most tests get a logged-in, fully vetted main screen from main(). They find the container's
 * fragment and rows built by the app's own adapters, and poll with idleUntil wherever a server
 * reply must land first. GPS state, permission and position are set through Robolectric shadows.
 * Server-side lists such as clocks and job states are read back to confirm what the app sent.
 */
package apex.security.system;

import android.app.Activity;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.Callable;

import apex.security.system.Fragment.EditProfile_Fragment;
import apex.security.system.Fragment.HomeFragment;
import apex.security.system.Fragment.NewJobFragment;
import apex.security.system.Fragment.Profile_Fragment;
import apex.security.system.Fragment.Work_Prefrence_Fragment;
import apex.security.system.activities.Check_In_Out;
import apex.security.system.activities.Home_Details;
import apex.security.system.activities.MainActivity;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.service.Location_Service;
import apex.security.system.utils.Utility;
import apexserver.ApexServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5-8 and 10: home list, new offers, clock in/out, off-site warning, menu and back. */
public class JobsTest extends ApexTestBase {

    /**
     * Vetting status "2" is stored before the activity starts, and the call returns only after the
     * home list has its adapter.
     */
    private MainActivity main() throws Exception {
        storeUser("2");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shownList(a);
        return a;
    }

    private Fragment shown(Activity a) {
        // Idling first lets pending fragment transactions commit, so the container holds the
        // fragment the last click chose.
        ShadowLooper.idleMainLooper();
        return a.getFragmentManager().findFragmentById(R.id.container);
    }

    /** The list of the shown fragment once the server's rows arrived. */
    private ListAdapter shownList(final Activity a) throws Exception {
        final ListView list = (ListView) shown(a).getView().findViewById(R.id.list_view);
        idleUntil(new Callable<Boolean>() {
            // The adapter stays null until the server's rows arrive.
            public Boolean call() { return list.getAdapter() != null; }
        });
        return list.getAdapter();
    }

    /** The row of the job titled so, built by the real adapter. */
    private View row(ListAdapter adapter, String title) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row on each call; a null return
            // means no row has that title.
            View v = adapter.getView(i, null, null);
            if (title.equals(text(v, R.id.jobtitle))) return v;
        }
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private int bg(View v) {
        // The resource id Robolectric records for the background drawable, so icons can be
        // compared by id.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void job5_homeListsJobsAndRowOpensDetailsWithStartDate() throws Exception {
        MainActivity a = main();
        // Job index 2 is the on-site job used in several tests; its title, times and coordinates
        // drive the checks below.
        ApexServer.Job office = server.jobs.get(2);
        View v = row(shownList(a), office.title);
        assertEquals(office.company, text(v, R.id.company_name));
        // The time column joins start and end with " - ", e.g. start 09:00 and end 17:00 show as
        // "09:00 - 17:00".
        assertEquals(office.startTime + " - " + office.endTime, text(v, R.id.time));
        assertEquals(R.mipmap.pending, bg(row(shownList(a), server.jobs.get(3).title).findViewById(R.id.btn_accpted_blue)));
        v.findViewById(R.id.row).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The details screen is built from the exact intent the row click started.
        Activity d = Robolectric.buildActivity(Home_Details.class, next).setup().get();
        assertEquals(office.startDate, text(d.getWindow().getDecorView(), R.id.tv_start_date));
        assertEquals(office.location, text(d.getWindow().getDecorView(), R.id.tv_location));
    }

    @Test
    public void job6_acceptMovesOfferToHomeAsPendingRejectRemovesIt() throws Exception {
        MainActivity a = main();
        a.findViewById(R.id.new_job).performClick();
        final ListAdapter offers = shownList(a);
        // Two offers are open at the start.
        assertEquals(2, offers.getCount());
        row(offers, "Concert Crowd Control").findViewById(R.id.btn_accpt_green).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return offers.getCount() == 1; }
        });
        // Accepting removes the offer from this list and toasts.
        assertEquals("Job accepted", toast());
        row(offers, "Retail Night Patrol").findViewById(R.id.btn_reject).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return offers.getCount() == 0; }
        });
        // The rejection reaches the server: job index 1 is now REJECTED.
        assertEquals(ApexServer.REJECTED, server.jobs.get(1).state);
        a.findViewById(R.id.new_job).performClick();
        final View none = shown(a).getView().findViewById(R.id.tv_no_job);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return none.getVisibility() == View.VISIBLE; }
        });
        assertEquals("No new job offers at the moment.", ((TextView) none).getText().toString());
        a.findViewById(R.id.home).performClick();
        ListAdapter home = shownList(a);
        // Home now lists three jobs: the accepted offer shows as pending and the rejected one is
        // absent.
        assertEquals(3, home.getCount());
        assertNull(row(home, "Retail Night Patrol"));
        assertEquals(R.mipmap.pending, bg(row(home, "Concert Crowd Control").findViewById(R.id.btn_accpted_blue)));

        // no reply (server unreachable): the progress dialog still closes
        Utility.url = "http://127.0.0.1:1/webservice/";
        a.findViewById(R.id.new_job).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return !ShadowDialog.getLatestDialog().isShowing(); }
        });
    }

    @Test
    public void job7_clockInOnlyWithGpsOnSiteThenClockOutOnce() throws Exception {
        MainActivity a = main();
        ApexServer.Job office = server.jobs.get(2);
        row(shownList(a), office.title).findViewById(R.id.btn_clockin).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Permission is granted and GPS turned off before the screen is built, so its first check
        // shows the GPS-disabled alert.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        ActivityController<Check_In_Out> c = Robolectric.buildActivity(Check_In_Out.class, intent).setup();
        final Check_In_Out s = c.get();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("GPS seems to be disabled"));
        s.findViewById(R.id.btn_checkin).performClick();
        assertEquals("please enable your gps first", toast());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Pausing and resuming lets the screen see that GPS is now on.
        c.pause().resume();
        double lat = Double.parseDouble(office.lat), lon = Double.parseDouble(office.lon);
        // 0.01 degree of latitude is about 1.1 km north of the site, far enough that clock-in is
        // refused and nothing reaches the server.
        shadowOf(lm).simulateLocation(at(lat + 0.01, lon));
        s.findViewById(R.id.btn_checkin).performClick();
        assertEquals("For clock in you have to be on your job location", toast());
        assertTrue(server.clocks.isEmpty());

        // 0.001 degree is about 111 m, close enough for clock-in to go through.
        shadowOf(lm).simulateLocation(at(lat + 0.001, lon));
        s.findViewById(R.id.btn_checkin).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return text(s.getWindow().getDecorView(), R.id.tv_time).length() > 0; }
        });
        // The screen shows the time the server recorded.
        final String in = server.clocks.get(0).time;
        assertEquals(in, text(s.getWindow().getDecorView(), R.id.tv_checkin));
        // Clocking in starts the location service and stores the job's title and coordinates in
        // preferences.
        assertEquals(Location_Service.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        SharedPreferences pref = new SharedPreferences(app);
        assertEquals(office.title, pref.getJobTitle());
        assertEquals(office.lat, pref.getLatitude());

        // Clock-out must add a second server record, fill the checkout time and stop the service.
        s.findViewById(R.id.btn_checkout).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return server.clocks.size() == 2 && text(s.getWindow().getDecorView(), R.id.tv_checkout).length() > 0; }
        });
        assertEquals(Location_Service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // A second clock-out only toasts; the server still holds exactly two records.
        s.findViewById(R.id.btn_checkout).performClick();
        assertEquals("You finish this job for today", toast());
        assertEquals(2, server.clocks.size());

        // Snapshot of live threads, so any later thread running Check_In_Out code can be tied to
        // the second screen.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        ActivityController<Check_In_Out> c2 = Robolectric.buildActivity(Check_In_Out.class, intent).setup();
        final Activity again = c2.get();
        // A fresh screen for the same job reloads both times from the server and hides the
        // check-in button.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() { return text(again.getWindow().getDecorView(), R.id.tv_checkin).equals(in); }
        });
        assertEquals(server.clocks.get(1).time, text(again.getWindow().getDecorView(), R.id.tv_checkout));
        assertEquals(View.GONE, again.findViewById(R.id.btn_checkin).getVisibility());

        // leaving the screen ends its timer thread
        c2.pause().stop().destroy();
        // Every new thread with Check_In_Out on its stack must end within 3 s of destroy.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!running.contains(t) && Arrays.toString(t.getStackTrace()).contains(Check_In_Out.class.getName())) {
                t.join(3000);
                assertFalse(t.isAlive());
            }
        }
    }

    private static Location at(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // Each simulated fix carries the current time.
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Test
    public void job8_warningPostedWhenAwayNoneOnSite() throws Exception {
        storeUser("2");
        SharedPreferences pref = new SharedPreferences(app);
        // Preferences are set as a clock-in would leave them, then the service is started
        // directly.
        pref.setjobId("103");
        pref.setjobTitle("Office Reception Security");
        pref.setLatitude("51.5054");
        pref.setLongitude("-0.0235");
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 51.5055 is 0.0001 degree, about 11 m, from the stored 51.5054, so the phone is on site
        // and two simulated minutes post no notification.
        shadowOf(lm).simulateLocation(at(51.5055, -0.0235));
        Robolectric.buildService(Location_Service.class).create().startCommand(0, 1);
        // idleFor moves the main looper's clock forward and runs delayed tasks due within that
        // span.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(0, shadowOf(nm).size());

        // 51.5154 is 0.01 degree, about 1.1 km, away; within one more simulated minute a warning
        // naming the job must be posted.
        shadowOf(lm).simulateLocation(at(51.5154, -0.0235));
        shadowOf(app.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Clock Out warning", shadowOf(n).getContentTitle());
        assertTrue(shadowOf(n).getContentText().toString().contains("Office Reception Security"));
    }

    @Test
    public void job10_menuSwitchesFragmentsAndIconsBackTwiceExits() throws Exception {
        MainActivity a = main();
        a.onBackPressed();
        assertEquals("Press again to exit application", toast());
        // After four seconds the exit window has passed, so the next back only toasts again; the
        // back after it, inside the new window, finishes the activity.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(4));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        a = main();
        a.findViewById(R.id.new_job).performClick();
        // Each menu tap swaps the container fragment and switches that icon to its selected
        // resource while the others revert, e.g. home shows its plain icon while profile is open.
        assertTrue(shown(a) instanceof NewJobFragment);
        assertEquals(R.mipmap.new_jobs_selected, bg(a.findViewById(R.id.new_job)));
        assertEquals(R.mipmap.newjobs_title, shadowOf(((android.widget.ImageView) a.findViewById(R.id.menu_title)).getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.profile).performClick();
        assertTrue(shown(a) instanceof Profile_Fragment);
        assertEquals(R.mipmap.home, bg(a.findViewById(R.id.home)));
        a.findViewById(R.id.work_preferences).performClick();
        assertTrue(shown(a) instanceof Work_Prefrence_Fragment);
        assertEquals(R.mipmap.work_preferences_selected, bg(a.findViewById(R.id.work_preferences)));
        // The back button is shown on the work preferences page and returns to home, where it is
        // hidden again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_back).getVisibility());
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(shown(a) instanceof HomeFragment);
        assertEquals(R.mipmap.home_selected, bg(a.findViewById(R.id.home)));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btn_back).getVisibility());

        // back from edit profile shows the profile; the default back handling then leaves it
        // (Robolectric's onBackPressed only finishes, so its back stack pop is called here)
        a = main();
        a.findViewById(R.id.profile).performClick();
        // Edit profile is opened by a direct call rather than a view click.
        a.LoadEditProfileFragment();
        assertTrue(shown(a) instanceof EditProfile_Fragment);
        a.onBackPressed();
        assertTrue(shown(a) instanceof Profile_Fragment);
        a.getFragmentManager().popBackStackImmediate();
        assertTrue(shown(a) instanceof HomeFragment);
    }
}
