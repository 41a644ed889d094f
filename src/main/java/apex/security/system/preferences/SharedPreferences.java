/*
 * Keeps the signed-in user's profile, a current job id and title, and a latitude/longitude pair as
 * strings in one private Android preference file named by PREF_NAME. The constructor opens that
 * file and creates a single editor that every setter reuses. Each setter stages its keys and
 * commits synchronously, while each getter reads straight from the preference object and returns
 * null for a key never written. getUser reads back the six keys that setUser writes, in the same
 * order.
 */
package apex.security.system.preferences;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SharedPreferences {
    public static final String PREF_NAME = "Apex";
    Context context;
    android.content.SharedPreferences sharedPreferences;
    /**
     * Created once per instance and shared by all setters; commit() saves every change staged on
     * it, so a value staged without a commit is saved by the next setter's commit.
     */
    android.content.SharedPreferences.Editor editor;

    public SharedPreferences(Context con) {
        context = con;
        this.sharedPreferences = context.getSharedPreferences(PREF_NAME, context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void setUser(String id, String name, String email, String pass, String phone, String Vetting) {
        editor.putString("id", id);
        editor.putString("name", name);
        editor.putString("email", email);
        // Only a SHA-256 digest of the password is kept, never the password itself; a set value
        // still counts as a stored field for the splash screen's login check.
        editor.putString("pass", pass == null ? null : digest(pass));
        editor.putString("phone", phone);
        editor.putString("vetting_status", Vetting);

        editor.commit();
    }

    /**
     * Hashes the UTF-8 bytes of pass with SHA-256 and returns the 32-byte result as Base64 without
     * line breaks, a 44-character string. A missing algorithm is rethrown as an unchecked
     * exception, so setUser never returns silently without a digest.
     */
    private static String digest(String pass) {
        try {
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(pass.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setVettingStatus(String status) {
        editor.putString("vetting_status", status);
        editor.commit();
    }

    public void setjobId(String id) {
        editor.putString("Job_id", id);
        editor.commit();
    }

    public void setjobTitle(String name) {
        editor.putString("job_title", name);
        editor.commit();
    }
    public void setLatitude(String latitude) {
        editor.putString("Latitude", latitude);
        editor.commit();
    }
    public void setLongitude(String longitude) {
        editor.putString("Longitude", longitude);
        editor.commit();
    }

    /**
     * Returns six slots in a fixed order: id, name, email, the stored pass digest, phone and
     * vetting status. Any key never written comes back null, so callers must check each slot
     * before use.
     */
    public String[] getUser() {
        String[] array = {sharedPreferences.getString("id", null),
                sharedPreferences.getString("name", null),
                sharedPreferences.getString("email", null),
                sharedPreferences.getString("pass", null),
                sharedPreferences.getString("phone", null),
                sharedPreferences.getString("vetting_status", null)};
        return array;
    }


    /**
     * Keys are case-sensitive, so this getter and setjobId must keep the same spelling "Job_id";
     * the same holds for "Latitude" and "Longitude".
     */
    public String getJobID() {

        return sharedPreferences.getString("Job_id", null);


    }

    public String getJobTitle() {

        return sharedPreferences.getString("job_title", null);


    }

    public String getLatitude() {
        return sharedPreferences.getString("Latitude", null);

    }
    public String getLongitude() {
        return sharedPreferences.getString("Longitude", null);

    }

}
