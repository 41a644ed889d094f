/*
 * Covers the profile pager's pages plus the edit-profile fragment, photo upload from gallery and
 * camera, and sign out, against the test server's demo account. Page 0 holds personal details and
 * education, 1 the password form, 2 the CV upload and 3 exit and sign out. Pages are reached
 * through the static Profile_Fragment.adapter and the ViewPager. Rendered content is checked by
 * flattening a page's text views into one "|"-separated string. Each test starts with openProfile,
 * then reads the server's account object to confirm what the app sent.
 */
package apex.security.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Base64;

import apex.security.system.Fragment.Profile_Fragment;
import apex.security.system.activities.Activity_Vitting;
import apex.security.system.activities.ChooseFile;
import apex.security.system.activities.LoginActivity;
import apex.security.system.activities.MainActivity;
import apex.security.system.preferences.SharedPreferences;
import apexserver.ApexServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11-16: profile view, edit and photo, education, CV upload, password, sign out. */
public class ProfileTest extends ApexTestBase {
    /**
     * Shared by the helpers and set by openProfile.
     */
    MainActivity main;
    ApexServer.Account demo;

    /** Logged-in MainActivity, profile menu tapped, profile page loaded. */
    void openProfile() throws Exception {
        demo = storeUser("2");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.profile).performClick();
        // Returns once page 0 shows its "First Name" label.
        waitView();
    }

    void waitView() throws Exception {
        idleUntil(() -> text(page(0)).contains("First Name|"));
    }

    View page(int i) {
        android.support.v4.app.Fragment f = Profile_Fragment.adapter.getItem(i);
        // A page whose view is not created yet yields an empty View, so text() returns "" and
        // polling goes on instead of failing on null.
        return f.getView() == null ? new View(main) : f.getView();
    }

    View v(int page, int id) {
        // A negative page searches the whole activity, which is how the edit-profile fragment
        // outside the pager is reached.
        return page < 0 ? main.findViewById(id) : page(page).findViewById(id);
    }

    void type(int page, int id, String text) {
        ((EditText) v(page, id)).setText(text);
    }

    void showPage(int i) throws Exception {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(i);
        // The pager creates page views lazily, so this waits until the requested page's view
        // exists.
        idleUntil(() -> Profile_Fragment.adapter.getItem(i).getView() != null);
    }

    String text(View root) {
        // Each TextView adds its text plus "|", depth first; e.g. a row holding "First Name" and
        // "Demo" flattens to "First Name|Demo|", and any other view that is not a ViewGroup adds
        // nothing.
        if (root instanceof TextView) return ((TextView) root).getText() + "|";
        StringBuilder b = new StringBuilder();
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            b.append(text(((ViewGroup) root).getChildAt(i)));
        }
        return b.toString();
    }

    File file(File f, byte[] bytes) throws Exception {
        // Parent folders are created so paths from the media provider or Downloads can be written.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(bytes);
        out.close();
        return f;
    }

    byte[] fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        // Reads everything the server serves at that URL, to compare with what was uploaded.
        byte[] b = in.readAllBytes();
        in.close();
        return b;
    }

    @Test
    public void job11_profileViewShowsAccountAndEducation() throws Exception {
        openProfile();
        String shown = text(v(0, R.id.tbl_personalinfo));
        // On failure the message shows the flattened text.
        assertTrue(shown, shown.contains("Demo|") && shown.contains("Freelancer|") && shown.contains("07700900123|") && shown.contains("demo@apex.test|"));
        shown = text(v(0, R.id.tbl_edu));
        // Education dates render as "start to end".
        assertTrue(shown, shown.contains("BTEC Public Services|") && shown.contains("Leeds City College|") && shown.contains("2012/09/01 to 2014/06/30|"));
    }

    @Test
    public void job12_editNamesAndUploadPhoto() throws Exception {
        openProfile();
        v(0, R.id.btn_edit_personal_info).performClick();
        idleUntil(() -> main.findViewById(R.id.et_first_name) != null);
        assertEquals("Demo", ((EditText) v(-1, R.id.et_first_name)).getText().toString());
        type(-1, R.id.et_first_name, "");
        type(-1, R.id.et_last_name, "");
        type(-1, R.id.et_mobile_no, "");
        v(-1, R.id.btn_update).performClick();
        // All three fields empty gives a toast.
        assertEquals("Please enter information for updation", toast());
        type(-1, R.id.et_first_name, "Dana");
        type(-1, R.id.et_last_name, "Shield");
        type(-1, R.id.et_mobile_no, "07700111222");
        v(-1, R.id.btn_update).performClick();
        // The page shows the new values only after the server confirms them, and the server's
        // account then holds them.
        idleUntil(() -> text(page(0)).contains("Dana|Last Name|Shield|Mobile No|07700111222|"));
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Shield", demo.lastName);
        assertEquals("07700111222", demo.phone);

        // photo from the gallery: the picked content URI resolves to a file through the resolver
        v(0, R.id.btn_edit_personal_info).performClick();
        idleUntil(() -> main.findViewById(R.id.button) != null);
        v(-1, R.id.button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.gallary).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // the gallery holds a picture (Robolectric's media provider); its file path comes from the _data column
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "me.png");
        // Inserting through the resolver makes Robolectric's provider create a row whose DATA
        // column names a file path; the image bytes are written there so the app can read the
        // picked URI by path.
        Uri picked = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Cursor c = main.getContentResolver().query(picked, null, null, null, null);
        c.moveToFirst();
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        file(new File(c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA))), png);
        c.close();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The "Updated" toast marks the finished upload, and the served file must match the
        // written bytes exactly.
        idleUntil(() -> "Updated".equals(toast()));
        assertArrayEquals(png, fetch(demo.picture));

        // photo from the camera: the returned bitmap goes through the gallery to a file, then up
        String galleryPicture = demo.picture;
        v(-1, R.id.button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.cammera).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // A change of the picture URL on the server shows that a new upload arrived.
        idleUntil(() -> !galleryPicture.equals(demo.picture));
        assertTrue(fetch(demo.picture).length > 0);

        // back on the view the picture loads from the served URL
        v(-1, R.id.btn_cancel).performClick();
        waitView();
        // The picture loads from its URL asynchronously, so the test waits until the ImageView
        // holds a bitmap.
        idleUntil(() -> ((ImageView) v(0, R.id.img_profile)).getDrawable() instanceof BitmapDrawable);
    }

    void pickDate(int id, int year, int month, int day) {
        v(0, id).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here, so (2015, 0, 5) shows as "2015/01/05" and (2018, 5, 30) as
        // "2018/06/30".
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    String field(int page, int id) {
        return ((TextView) v(page, id)).getText().toString();
    }

    @Test
    public void job13_educationAddEditDelete() throws Exception {
        openProfile();
        v(0, R.id.img_add).performClick();
        idleUntil(() -> page(0).findViewById(R.id.et_insitute) != null);
        v(0, R.id.btn_update).performClick();
        // An empty institute gives the "Require" error.
        assertEquals("Require", ((EditText) v(0, R.id.et_insitute)).getError());
        type(0, R.id.spn_diploma, "BSc Security");
        type(0, R.id.et_insitute, "Open University");
        type(0, R.id.et_description, "Risk management");
        pickDate(R.id.et_start_date, 2015, 0, 5);
        pickDate(R.id.et_end_date, 2018, 5, 30);
        assertEquals("2015/01/05", field(0, R.id.et_start_date));
        v(0, R.id.btn_update).performClick();
        idleUntil(() -> text(page(0)).contains("BSc Security|Insitude|Open University|Attended|2015/01/05 to 2018/06/30|"));
        // The server now holds two education rows, and the page lists the new one with both dates.
        assertEquals(2, demo.education.size());
        assertEquals("Education added successfully", toast());

        // edit the new row (edit icon id 1): prefilled, dates sent back as split from the "to" text
        v(0, R.id.tbl_edu).findViewById(1).performClick();
        idleUntil(() -> page(0).findViewById(R.id.et_insitute) != null);
        assertEquals("Open University", field(0, R.id.et_insitute));
        assertEquals("Risk management", field(0, R.id.et_description));
        type(0, R.id.et_insitute, "OU London");
        v(0, R.id.btn_update).performClick();
        idleUntil(() -> text(page(0)).contains("OU London|Attended|2015/01/05 to 2018/06/30|"));
        // Only the institute changed; the degree is kept.
        assertEquals("BSc Security", demo.education.get(1).get("degree"));
        assertEquals("Education updated successfully", toast());

        // delete it (delete icon id 1001) after "Are you sure?"
        v(0, R.id.tbl_edu).findViewById(1001).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting leaves only the original row, both on the server and on the page.
        idleUntil(() -> demo.education.size() == 1 && text(page(0)).contains("BTEC") && !text(page(0)).contains("OU London"));
    }

    @Test
    public void job14_chooseAndUploadCv() throws Exception {
        openProfile();
        showPage(2);
        v(2, R.id.btn_upload).performClick();
        // Uploading before choosing a file only toasts.
        assertEquals("Please chosse file first", toast());

        File cv = file(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "cv.pdf"), "my cv".getBytes());
        v(2, R.id.tv_browse).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        // Only the low 16 bits are compared, because a request started from a support fragment
        // carries the fragment's index in the upper bits.
        assertEquals(1000, chooser.requestCode & 0xffff);
        // The chooser is built from the intent the fragment started and must list cv.pdf first.
        ChooseFile list = Robolectric.buildActivity(ChooseFile.class, chooser.intent).setup().get();
        assertEquals("cv.pdf", list.getListView().getAdapter().getItem(0));
        list.getListView().performItemClick(null, 0, 0);
        assertTrue(list.isFinishing());
        // The chooser's result is handed back to the main activity, and the field then shows the
        // file's full path.
        shadowOf(main).receiveResult(chooser.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(cv.getPath(), field(2, R.id.tv_browse));

        v(2, R.id.btn_upload).performClick();
        idleUntil(() -> "CV uploaded successfully".equals(toast()));
        // The server stores the exact bytes of the file.
        assertArrayEquals("my cv".getBytes(), fetch(demo.cv));

        v(2, R.id.btn_browse).performClick();
        // The other button opens the vetting screen.
        assertEquals(Activity_Vitting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void job15_changePassword() throws Exception {
        openProfile();
        type(1, R.id.et_old_password, "wrong");
        type(1, R.id.et_current_password, "newpass1");
        type(1, R.id.et_confirm_password, "other");
        v(1, R.id.btn_submit).performClick();
        // The mismatch is caught before anything is sent.
        assertEquals("Password not match", ((EditText) v(1, R.id.et_confirm_password)).getError());
        type(1, R.id.et_confirm_password, "newpass1");
        v(1, R.id.btn_submit).performClick();
        idleUntil(() -> "Current password is incorrect".equals(toast()));
        // The server refuses a wrong old password and keeps "demo123".
        assertEquals("demo123", demo.password);

        type(1, R.id.et_old_password, "demo123");
        v(1, R.id.btn_submit).performClick();
        idleUntil(() -> "Password changed successfully".equals(toast()));
        assertEquals("newpass1", demo.password);
        // The joined text is empty only if both fields were cleared.
        assertEquals("", field(1, R.id.et_old_password) + field(1, R.id.et_confirm_password));
    }

    @Test
    public void job16_exitAndSignOut() throws Exception {
        openProfile();
        showPage(3);
        v(3, R.id.btn_exit).performClick();
        assertTrue(main.isFinishing());
        // Exit finishes the activity but leaves the stored user, whose id is "1".
        assertEquals("1", new SharedPreferences(app).getUser()[0]);

        v(3, R.id.btn_signout).performClick();
        // Sign out sets all six stored values to null, as new String[6] holds six nulls, and opens
        // the login screen.
        assertEquals(Arrays.asList(new String[6]), Arrays.asList(new SharedPreferences(app).getUser()));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
