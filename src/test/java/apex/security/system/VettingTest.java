/*
 * Tests the vetting form Activity_Vitting against ApexServer account data that each test sets up
 * first, through storeUser and optionally seed. The form is opened either directly or through
 * MainActivity's snackbar action; open() then waits until the ViewPager's adapter and the view of
 * its first page exist. Page moves go through go, click and settle, because the pager's smooth
 * scroll only finishes after the looper advances and computeScroll runs. Image picks are answered
 * through the activity-result and content-resolver shadows. Dialogs are found by fragment tag or
 * as the latest AlertDialog, and results are checked both on screen and in the server's account
 * maps.
 */
package apex.security.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import apex.security.system.activities.Activity_Vitting;
import apex.security.system.activities.MainActivity;
import apex.security.system.adapter.ViewPagerAdapter;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.Utility;
import apexserver.ApexServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 23-26: the vetting form, its documents, the employment history and the submit chain. */
public class VettingTest extends ApexTestBase {
    /**
     * Space-separated keys of the personal_information section; fields() gives each the value "x",
     * so every key has a non-empty answer.
     */
    static final String PERSONAL = "per_gender per_address per_postcode per_pob per_nationality per_insurance valid_dlno"
            + " valid_dltype valid_dlexp uk_permission uk_dl valid_dl license_penality crediations_desc crediations_expdate";
    /**
     * Document keys in the order seed() adds them; seed(5) leaves out only the last one, uk_visa,
     * which job26 then uploads.
     */
    static final String[] DOCS = {"driving_license", "utility_bill", "sia_license", "ni_number", "sito_certeficate", "uk_visa"};
    /**
     * The form controller, its activity and its pager are replaced on every open() call, so
     * helpers always act on the most recently opened form.
     */
    ActivityController<MainActivity> main;
    ActivityController<Activity_Vitting> form;
    Activity_Vitting act;
    ViewPager pager;

    /**
     * The key string is trimmed and then split on single spaces, so the leading space of seed's
     * reference string yields no empty key; " a b" gives {a=x, b=x} in insertion order, and a
     * repeated key is kept once.
     */
    static Map<String, Object> fields(String keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys.trim().split(" ")) m.put(k, "x");
        return m;
    }

    /**
     * One employment-history entry: organization, location and reason_for_leaving are "x", and the
     * id, title and dates are the given values.
     */
    static Map<String, Object> row(String id, String title, String start, String end) {
        Map<String, Object> m = fields("organization location reason_for_leaving");
        m.put("id", id); m.put("title", title); m.put("start_date", start); m.put("end_date", end);
        return m;
    }

    /** Personal details and both references complete, the first docs documents, one history row. */
    ApexServer.Account seed(int docs, String end) {
        ApexServer.Account a = storeUser("0");
        a.vetting.put("personal_information", fields(PERSONAL));
        String refs = "";
        for (String f : "name occ add postcode phone hlk".split(" ")) refs += " ref_per1_" + f + " ref_per2_" + f;
        a.vetting.put("charecter_references", fields(refs));
        for (int i = 0; i < docs; i++) a.documents.put(DOCS[i], "x");
        a.history.add(row("501", "Guard", "2010-01-01", end));
        return a;
    }

    /** MainActivity's vetting bar "Apply" opens the form; idles until its pages are built. */
    void openFromMain() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The snackbar action view only exists once MainActivity has shown its vetting bar, so the
        // test waits for it before clicking.
        idleUntil(() -> main.get().findViewById(android.support.design.R.id.snackbar_action) != null);
        main.get().findViewById(android.support.design.R.id.snackbar_action).performClick();
        // The click starts Activity_Vitting; the intent it recorded is passed on so the form gets
        // the same extras as in the app.
        open(shadowOf(main.get()).getNextStartedActivity());
    }

    void open(Intent intent) throws Exception {
        form = Robolectric.buildActivity(Activity_Vitting.class, intent).setup();
        act = form.get();
        pager = (ViewPager) act.findViewById(R.id.view_pager);
        idleUntil(() -> pager.getAdapter() != null && page(0) != null);
    }

    /**
     * Gets the fragment at index i from the adapter and returns its view, which stays null until
     * that fragment's view has been created.
     */
    View page(int i) {
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int page, int id) {
        return (T) page(page).findViewById(id);
    }

    /**
     * Each page is selected and settled before the next one, so a jump such as go(7, 8) passes
     * through 7 instead of racing to 8.
     */
    void go(int... pages) {
        for (int p : pages) {
            act.selectPage(p);
            settle();
        }
    }

    /** Lets the pager's smooth scroll end, as drawing frames would on a device. */
    void settle() {
        // One second of looper time lets the scroll's delayed steps come due; computeScroll then
        // moves the pager to its scroller's current position, and the last idle runs whatever the
        // page change posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pager.computeScroll();
        pager.computeScroll();
        ShadowLooper.idleMainLooper();
    }

    void click(View button) {
        button.performClick();
        settle();
    }

    TextView title() {
        return (TextView) act.findViewById(R.id.tv_title);
    }

    /**
     * Submitting from the checklist page runs the form's checks, which may move the pager back to
     * the first page that is incomplete, as the tests assert with getCurrentItem.
     */
    void submit() {
        go(7, 8);
        click(view(8, R.id.register_button));
    }

    /** Gallery pick for a document slot through the activity-result and content-resolver shadows. */
    void pick(int slot) throws Exception {
        // A real file is written into the cache directory so the cursor can return a path that
        // exists; nanoTime keeps the names of repeated picks apart.
        final File f = new File(app.getCacheDir(), "doc" + System.nanoTime() + ".png");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[]{(byte) 137, 80, 78, 71});
        out.close();
        // The URI ends with the slot number, and the cursor returns the file's path for any
        // column, so the form reads that path whatever column it asks for.
        pick(Uri.parse("content://media/external/images/media/" + slot), new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int column) { return f.getPath(); }
            public void close() { }
        });
    }

    void pick(Uri uri, BaseCursor cursor) {
        ShadowContentResolver.registerProviderInternal("media", null); // the resolver answers, not Robolectric's fake media store
        shadowOf(app.getContentResolver()).setCursor(uri, cursor);
        // A precondition is that a click has already started the picker; with nothing pending,
        // getNextStartedActivityForResult returns null and reading .intent throws.
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());
        // Sends RESULT_OK with the URI as data back to the activity, which is how the form learns
        // which image was picked.
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
    }

    void clickDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    DialogFragment shown(String tag) {
        // Idling first lets a pending fragment transaction commit, so findFragmentByTag can find a
        // dialog that was just shown.
        ShadowLooper.idleMainLooper();
        return (DialogFragment) act.getFragmentManager().findFragmentByTag(tag);
    }

    /** Adds (row -1) or edits a history row through AddHistoryDialog; the table rebuilds on dismiss. */
    void history(int row, String title, String start, String end) {
        // A row is addressed by the view id it has inside the history table; the tests use 0 for
        // the seeded row.
        if (row < 0) view(6, R.id.img_add).performClick();
        else view(6, R.id.tblhistory).findViewById(row).performClick();
        // The history dialog is found under the tag "history"; all of its text fields are filled
        // before Save, with "Org" for the three organization fields.
        View d = shown("history").getDialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.et_job_title)).setText(title);
        int[] ids = {R.id.et_organization_name, R.id.et_organization_location, R.id.et_reason_for_leaving};
        for (int id : ids) ((EditText) d.findViewById(id)).setText("Org");
        ((EditText) d.findViewById(R.id.et_start_date)).setText(start);
        ((EditText) d.findViewById(R.id.et_end_date)).setText(end);
        d.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
    }

    String tableText() {
        TableLayout t = view(6, R.id.tblhistory);
        String s = "";
        // Reads every sixth child of the table as the start of an entry and takes that child's
        // second child as the title; two entries give "Head Guard;Steward;".
        for (int i = 0; i < t.getChildCount(); i += 6) s += ((TextView) ((android.view.ViewGroup) t.getChildAt(i)).getChildAt(1)).getText() + ";";
        return s;
    }

    @Test
    public void job23_formLoadsKeepsValuesAndMarksEmptyFields() throws Exception {
        // Only per_insurance is empty among the personal keys, so it should be the one personal
        // field marked Required.
        ApexServer.Account a = storeUser("0");
        Map<String, Object> personal = fields(PERSONAL);
        personal.put("per_address", "1 High St");
        personal.put("per_insurance", "");
        a.vetting.put("personal_information", personal);
        openFromMain();
        assertEquals("1 High St", ((EditText) view(0, R.id.et_address)).getText().toString());
        assertEquals("Personal Detail", title().getText().toString());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.btn_previous).getVisibility());

        click(act.findViewById(R.id.btn_next));
        assertEquals("References", title().getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.btn_previous).getVisibility());
        ((EditText) view(1, R.id.et_complete_name)).setText("Ann Ref");
        // Seven more Next clicks move the pager from page 1 to page 8, the checklist.
        for (int i = 2; i <= 8; i++) click(act.findViewById(R.id.btn_next));
        assertEquals("CheckList", title().getText().toString());
        assertEquals(View.INVISIBLE, act.findViewById(R.id.btn_next).getVisibility());

        click(view(8, R.id.register_button));
        assertEquals("Please complete all detail first", ShadowToast.getTextOfLatestToast());
        // A refused submit returns to page 0 and marks empty fields there; the licence number
        // field is hidden, so it gets no error.
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Required", ((EditText) view(0, R.id.et_insurance_no)).getError().toString());
        EditText licence = view(0, R.id.et_licence_no); // only asked for with penalty points
        assertFalse(licence.isShown());
        assertNull(licence.getError());

        // Back on page 1, the typed reference name is still there and has no error, while the
        // untouched occupation field is marked.
        click(act.findViewById(R.id.btn_next));
        EditText name = view(1, R.id.et_complete_name), occupation = view(1, R.id.et_occupation);
        assertEquals("Ann Ref", name.getText().toString());
        assertNull(name.getError());
        assertEquals("Required", occupation.getError().toString());

        Utility.url = server.url().replace("webservice", "none"); // the saved answers fail to load
        open(null);
        // The URL is restored right after opening, so the empty form's later calls reach the
        // server again.
        Utility.url = server.url();
        for (int i = 1; i <= 8; i++) {
            click(act.findViewById(R.id.btn_next));
            // On page 4 the CCJ Yes option is chosen, and on page 5 the driving licence picker is
            // started but never answered.
            if (i == 4) click(view(4, R.id.radioCCJYes));
            if (i == 5) view(5, R.id.btn_drivingLicense).performClick();
        }
        click(view(8, R.id.register_button));
        assertEquals("Please complete all detail first", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager.getCurrentItem());
        // Pausing and resuming the form must keep the Required mark on the empty address field.
        form.pause().resume();
        assertEquals("Required", ((EditText) view(0, R.id.et_address)).getError().toString());
    }

    @Test
    public void job24_documentsUploadViewReplaceDelete() throws Exception {
        ApexServer.Account a = storeUser("0");
        open(null);
        go(4, 5);
        view(5, R.id.btn_drivingLicense).performClick();
        BaseCursor empty = new BaseCursor() { // the provider has no row for the picked image
            boolean closed;
            public boolean moveToFirst() { return false; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int column) { throw new CursorIndexOutOfBoundsException(0, 0); }
            public void close() { closed = true; }
            public boolean isClosed() { return closed; }
        };
        // The provider has no row for this URI; the test only checks that the form closes the
        // cursor it queried.
        pick(Uri.parse("content://media/external/images/media/0"), empty);
        assertTrue(empty.isClosed());
        server.accounts.remove(a.id); // the server refuses the save
        view(5, R.id.btn_drivingLicense).performClick();
        // With the account removed, the upload is refused: the toast is not "success" and the view
        // button stays invisible.
        pick(1);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals("success", toast());
        assertEquals(View.INVISIBLE, view(5, R.id.btn_viewdrivingLicense).getVisibility());
        server.accounts.put(a.id, a);
        Utility.url = server.url() + "freelancer_add_cv_service.php?"; // a reply that is not JSON
        view(5, R.id.btn_drivingLicense).performClick();
        pick(1);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        Utility.url = server.url();
        // With the real URL back, the third pick stores driving_license on the account and shows
        // its view button; viewing it then opens the fullscreen dialog with isLocal true.
        view(5, R.id.btn_drivingLicense).performClick();
        pick(1);
        idleUntil(() -> a.documents.containsKey("driving_license") && view(5, R.id.btn_viewdrivingLicense).getVisibility() == View.VISIBLE);
        view(5, R.id.btn_viewdrivingLicense).performClick();
        assertTrue(shown("fullscreen").getArguments().getBoolean("isLocal"));

        // A freshly opened form gets the document from the server, so viewing it passes the stored
        // URL with isLocal false.
        open(null);
        go(4, 5);
        view(5, R.id.btn_viewdrivingLicense).performClick();
        DialogFragment full = shown("fullscreen");
        assertFalse(full.getArguments().getBoolean("isLocal"));
        assertEquals(a.documents.get("driving_license"), full.getArguments().getString("url"));

        view(5, R.id.btn_drivingLicense).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE); // Edit: pick a replacement
        // The toast is reset so that the "success" waited for below can only come from the
        // replacement upload.
        ShadowToast.reset();
        pick(1);
        idleUntil(() -> "success".equals(toast()));
        view(5, R.id.btn_drivingLicense).performClick();
        clickDialog(DialogInterface.BUTTON_NEGATIVE); // Delete
        idleUntil(() -> !a.documents.containsKey("driving_license"));
        idleUntil(() -> view(5, R.id.btn_viewdrivingLicense).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void job25_historyAddEditDelete() throws Exception {
        // The account has one history row, titled Guard, that the table shows on page 6.
        final ApexServer.Account a = seed(0, "2012-01-01");
        open(null);
        go(5, 6);
        assertEquals("Guard;", tableText());
        history(0, "Head Guard", "2010-01-01", "2012-01-01");
        history(-1, "Steward", "2012-02-01", "2014-02-01");
        assertEquals("Head Guard;Steward;", tableText());
        // Deleting the row with view id 1000 empties the server's history while the table still
        // lists Steward, so the added row is not in a.history at this point.
        view(6, R.id.tblhistory).findViewById(1000).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> a.history.isEmpty() && tableText().equals("Steward;"));
    }

    @Test
    public void job26_checklistRefusalsThenSubmit() throws Exception {
        // Five documents leave uk_visa missing, and the seeded row from 2010-01-01 to 2013-06-01
        // covers about 3.4 years; each submit below stops at the first failing page: 5 documents,
        // 6 history, 7 declaration.
        ApexServer.Account a = seed(5, "2013-06-01");
        openFromMain();
        ((EditText) view(0, R.id.et_address)).setText("2 Low Rd");
        submit();
        assertEquals(5, pager.getCurrentItem());
        assertEquals("Please upload missing documents", ShadowToast.getTextOfLatestToast());
        view(5, R.id.btn_UK_visa).performClick();
        pick(4);
        idleUntil(() -> a.documents.containsKey("uk_visa") && view(5, R.id.btn_viewUK_visa).getVisibility() == View.VISIBLE);

        submit();
        assertEquals(6, pager.getCurrentItem());
        assertEquals("make sure you have 5 year job experience", ShadowToast.getTextOfLatestToast());
        // Adding 2013-06-01 to 2015-06-01 brings the history to about 5.4 years, which gets past
        // the five-year check.
        history(-1, "Steward", "2013-06-01", "2015-06-01");

        submit();
        assertEquals(7, pager.getCurrentItem());
        assertEquals("Please accept the declration first", ShadowToast.getTextOfLatestToast());
        view(7, R.id.chk_accept).performClick();
        submit();
        idleUntil(() -> act.isFinishing());
        // Success sets the server's vetting status and element 5 of the stored user to "1", saves
        // both history rows and sends the edited address.
        assertEquals("1", a.vettingStatus);
        assertEquals("1", new SharedPreferences(app).getUser()[5]);
        assertEquals(2, a.history.size());
        assertEquals("2 Low Rd", a.vetting.get("personal_information").get("per_address"));
        assertEquals("successfully apply for vetting", toast());

        // After resume, MainActivity reloads the user and its bar reads "Verifying vetting!".
        main.pause().resume();
        idleUntil(() -> {
            TextView bar = (TextView) main.get().findViewById(android.support.design.R.id.snackbar_text);
            return bar != null && bar.getText().toString().equals("Verifying vetting!");
        });
    }

    @Test
    public void job26_submitAgainAfterApplyFails() throws Exception {
        // All six documents are present, and the single row to 2015-06-01 covers about 5.4 years,
        // so only the server step can fail.
        final ApexServer.Account a = seed(6, "2015-06-01");
        a.history.set(0, new LinkedHashMap<String, Object>(a.history.get(0)) {
            public Object put(String key, Object value) { // the account is gone once the history is saved: apply fails
                if (key.equals("end_date")) server.accounts.remove(a.id);
                return super.put(key, value);
            }
        });
        open(null);
        go(7);
        view(7, R.id.chk_accept).performClick();
        submit();
        // The first submit ends with the account gone and the progress dialog closed; the account
        // is then put back and the second submit completes.
        idleUntil(() -> !server.accounts.containsKey(a.id) && !ShadowDialog.getLatestDialog().isShowing());
        server.accounts.put(a.id, a);
        submit();
        idleUntil(() -> act.isFinishing());
        assertEquals("1", a.vettingStatus);
        // History still has one entry, so submitting again did not add a second copy of the saved
        // row.
        assertEquals(1, a.history.size());
    }
}
