/*
 * Opens MainActivity for a stored demo account, opens work preferences from its menu and selects a
 * tab, then exercises calendar availability, locations, My Jobs, skills and experience. Changes
 * are checked both in the lists on screen and in the server account's availability, locations,
 * skills and experience collections. After each action the test idles until the latest dialog is
 * closed, which is how it waits for the server's reply. List rows and grid cells are built
 * straight from the adapters, and fragments are looked up by type through the fragment managers.
 */
package apex.security.system;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import apex.security.system.Fragment.Edit_Experience_Fragment;
import apex.security.system.Fragment.MyJobs_Fragment;
import apex.security.system.Fragment.Paid_Job_Fragment;
import apex.security.system.Fragment.Unpaid_Job_Fragment;
import apex.security.system.activities.MainActivity;
import apex.security.system.activities.MyJobDetail;
import apex.security.system.adapter.CalendarAdapter;
import apexserver.ApexServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17-22: work preferences tabs, calendar, locations, my jobs, skills, experience. */
public class WorkPreferencesTest extends ApexTestBase {
    ActivityController<MainActivity> ctl;
    MainActivity main;
    TabLayout tabs;
    ApexServer.Account demo;

    /** MainActivity with the demo user, work preferences opened from the menu, on tab n. */
    private void open(int n) throws Exception {
        demo = storeUser("2");
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        main = ctl.get();
        main.findViewById(R.id.work_preferences).performClick();
        idle();
        tabs = (TabLayout) main.findViewById(R.id.tabs);
        tabs.getTabAt(n).select();
        idle();
    }

    /** Idles until the latest progress dialog was closed by the server's reply. */
    private void idle() throws Exception {
        // Running posted work first lets a progress dialog started by the click become the latest
        // dialog before the wait; no dialog at all counts as done.
        ShadowLooper.idleMainLooper();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d == null || !d.isShowing();
            }
        });
    }

    private void click(int id) throws Exception {
        main.findViewById(id).performClick();
        idle();
    }

    private void type(int id, String s) {
        ((TextView) main.findViewById(id)).setText(s);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View row(ListView l, int i) {
        // Builds a new row view from the adapter instead of reading the list's children, which may
        // not be laid out under the test runner.
        return l.getAdapter().getView(i, null, l);
    }

    /** The texts of view id in every row of the list. */
    private List<String> rows(int listId, int id) {
        ListView l = (ListView) main.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) out.add(text(row(l, i), id));
        return out;
    }

    private void tapGrid(GridView g, int pos) throws Exception {
        // Position doubles as the item id; a fresh cell view is passed as the clicked view.
        g.performItemClick(g.getAdapter().getView(pos, null, g), pos, pos);
        idle();
    }

    @Test
    public void job17_fiveTabsWithCustomViews() throws Exception {
        open(0);
        assertEquals(5, tabs.getTabCount());
        String[] names = {"Calendar", "Location", "My Jobs", "Skills", "Experience"};
        for (int i = 0; i < 5; i++) {
            TextView v = (TextView) tabs.getTabAt(i).getCustomView();
            assertEquals(names[i], v.getText().toString());
            // Index 1 of getCompoundDrawables is the top drawable, so each tab label must have an
            // icon above its text.
            assertNotNull(v.getCompoundDrawables()[1]);
        }
        assertTrue(tabs.getTabAt(0).getCustomView().isSelected());
    }

    @Test
    public void job18_calendarTogglesDayAndMovesMonth() throws Exception {
        open(0);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        String today = df.format(c.getTime());
        GridView grid = (GridView) main.findViewById(R.id.gv_calendar);
        // CalendarAdapter.day_string holds the displayed dates as yyyy-MM-dd strings, so its index
        // for today is today's grid position.
        int pos = CalendarAdapter.day_string.indexOf(today);
        // job 103 runs from today: its bar shows on today's cell
        assertEquals(View.VISIBLE, grid.getAdapter().getView(pos, null, grid).findViewById(R.id.view_job).getVisibility());
        // Each tap flips the server value for the day: "1" with the available toast, then "2" with
        // the not available toast.
        tapGrid(grid, pos);
        assertEquals("1", demo.availability.get(today));
        assertEquals("Marked as available on " + today, toast());
        tapGrid(grid, pos);
        assertEquals("2", demo.availability.get(today));
        assertEquals("Marked as not available on " + today, toast());

        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        c.set(Calendar.DAY_OF_MONTH, 20);
        String next = df.format(c.getTime());
        // The 20th of next month is marked available on the server before Next is pressed, so the
        // reloaded month should colour that cell.
        demo.availability.put(next, "1");
        click(R.id.Ib_next);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(c.getTime()), text(main.getWindow().getDecorView(), R.id.tv_month));
        View cell = grid.getAdapter().getView(CalendarAdapter.day_string.indexOf(next), null, grid);
        assertEquals(0xFF4CAF50, ((ColorDrawable) cell.getBackground()).getColor());
        // a toggle the server refuses leaves the day as it was
        server.accounts.remove(demo.id);
        tapGrid(grid, CalendarAdapter.day_string.indexOf(next));
        assertEquals("Unknown freelancer", toast());
        cell = grid.getAdapter().getView(CalendarAdapter.day_string.indexOf(next), null, grid);
        assertEquals(0xFF4CAF50, ((ColorDrawable) cell.getBackground()).getColor());
    }

    /** Edit mode: untick the first entry and tick the last; save. */
    private void editAndSave(int button, int editList, int chk) throws Exception {
        // The first click switches the tab to its edit list and the second saves, so the button
        // must toggle between the two modes.
        click(button);
        ListView l = (ListView) main.findViewById(editList);
        int n = l.getAdapter().getCount();
        row(l, 0).findViewById(chk).performClick();
        row(l, n - 1).findViewById(chk).performClick();
        click(button);
    }

    @Test
    public void job19_locationsChosenInEditModeAreSaved() throws Exception {
        open(1);
        assertEquals("[London, Manchester]", rows(R.id.loclist, R.id.tv_location).toString());
        editAndSave(R.id.btn_location, R.id.edit_listView, R.id.chk_location);
        // Unticking the first entry and ticking the last changes the saved ids to [2, 4], and the
        // list then shows Manchester and Leeds.
        assertEquals("[2, 4]", demo.locations.toString());
        assertEquals("[Manchester, Leeds]", rows(R.id.loclist, R.id.tv_location).toString());
    }

    @Test
    public void job21_skillsChosenInEditModeAreSaved() throws Exception {
        open(3);
        assertEquals("[Door Supervision, Event Security]", rows(R.id.skill_list, R.id.tv_skill).toString());
        editAndSave(R.id.btn_save_skill, R.id.edit_skill_list, R.id.chk_skill);
        assertEquals("[3, 5]", demo.skills.toString());
        assertEquals("[Event Security, Key Holding]", rows(R.id.skill_list, R.id.tv_skill).toString());
    }

    private static <T> T frag(FragmentManager fm, Class<T> c) {
        // Fragments without a view are skipped, so only a fragment whose view exists is returned;
        // null means no match.
        for (Fragment f : fm.getFragments()) if (c.isInstance(f) && f.getView() != null) return c.cast(f);
        return null;
    }

    @Test
    public void job20_myJobsPaidUnpaidAndDetail() throws Exception {
        open(2);
        // The paid and unpaid lists sit in fragments held by MyJobs_Fragment's child manager, not
        // by the activity's manager.
        FragmentManager child = frag(main.getSupportFragmentManager(), MyJobs_Fragment.class).getChildFragmentManager();
        ListView paid = (ListView) frag(child, Paid_Job_Fragment.class).getView().findViewById(R.id.listview);
        ListView unpaid = (ListView) frag(child, Unpaid_Job_Fragment.class).getView().findViewById(R.id.listview);
        assertEquals(2, paid.getAdapter().getCount());
        assertEquals("Bank Holiday Patrol", text(row(unpaid, 0), R.id.tv_label));
        View first = row(paid, 0);
        assertEquals("Warehouse CCTV Watch", text(first, R.id.tv_label));
        // Clicking a row starts MyJobDetail; the recorded intent is used to build it with the
        // job's extras.
        first.findViewById(R.id.row).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        MyJobDetail d = Robolectric.buildActivity(MyJobDetail.class, i).setup().get();
        View v = d.getWindow().getDecorView();
        assertEquals("Warehouse CCTV Watch\nMonitor warehouse cameras overnight.", text(v, R.id.tv_jobname));
        assertTrue(text(v, R.id.tv_duration).endsWith("-04:00"));
        assertEquals("On time", text(v, R.id.tv_punctuality));
        assertEquals("Present", text(v, R.id.tv_attendes));
        assertEquals(4.5f, ((RatingBar) v.findViewById(R.id.ratingBar)).getRating(), 0.01);
    }

    private void pickDate(int field, int y, int m, int d) {
        // DatePickerDialog months are zero-based: (2020, 0, 15) fills "2020-01-15" and (2021, 1,
        // 1) fills "2021-02-01".
        main.findViewById(field).performClick();
        DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
        p.updateDate(y, m, d);
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void job22_experienceAddEditDelete() throws Exception {
        open(4);
        assertEquals("[Security Officer]", rows(R.id.listView, R.id.tv_job_title).toString());
        click(R.id.btn_add_experience);
        click(R.id.btn_save); // all fields are required: nothing is sent
        // The empty form is refused on the client: the start date shows "Require" and the server's
        // list still has one entry.
        assertEquals("Require", ((TextView) main.findViewById(R.id.et_start_date)).getError());
        assertEquals(1, demo.experience.size());
        type(R.id.et_job_title, "Night Guard");
        type(R.id.et_company, "Acme");
        type(R.id.et_description, "Nights");
        type(R.id.et_experience, "1 year");
        pickDate(R.id.et_start_date, 2020, 0, 15);
        pickDate(R.id.et_end_date, 2021, 1, 1);
        click(R.id.btn_save);
        idle();
        assertEquals("Experience added successfully", toast());
        assertEquals("[Security Officer, Night Guard]", rows(R.id.listView, R.id.tv_job_title).toString());
        assertEquals("2020-01-15 to 2021-02-01", rows(R.id.listView, R.id.tv_duration).get(1));
        // Saving returns to the list with the Experience tab still selected.
        assertTrue(tabs.getTabAt(4).getCustomView().isSelected());

        ListView l = (ListView) main.findViewById(R.id.listView);
        row(l, 1).findViewById(R.id.img_edit).performClick();
        idle();
        assertEquals("2020-01-15", text(main.getWindow().getDecorView(), R.id.et_start_date));
        type(R.id.et_company, "Acme Ltd");
        click(R.id.btn_save);
        idle();
        // The edit updates the record at index 1 on the server, the one added above.
        assertEquals("Acme Ltd", demo.experience.get(1).get("company"));
        assertEquals("[Guardline Security, Acme Ltd]", rows(R.id.listView, R.id.tv_company).toString());

        l = (ListView) main.findViewById(R.id.listView);
        // Deleting the first row leaves Night Guard alone at index 0, which is why the rotation
        // check below reads experience.get(0).
        row(l, 0).findViewById(R.id.img_delete).performClick();
        idle();
        assertEquals(1, demo.experience.size());
        assertEquals("[Night Guard]", rows(R.id.listView, R.id.tv_job_title).toString());

        // the edit page survives a rotation and still saves its record
        row((ListView) main.findViewById(R.id.listView), 0).findViewById(R.id.img_edit).performClick();
        idle();
        // recreate destroys and rebuilds the activity, so main is replaced and the edit fragment
        // is looked up again in the new activity.
        main = ctl.recreate().get();
        View edit = frag(main.getSupportFragmentManager(), Edit_Experience_Fragment.class).getView();
        assertEquals("Acme Ltd", text(edit, R.id.et_company));
        ((TextView) edit.findViewById(R.id.et_company)).setText("Acme Group");
        edit.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals("Acme Group", demo.experience.get(0).get("company"));
    }
}
