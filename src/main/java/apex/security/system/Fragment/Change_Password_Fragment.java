/*
 * Lets the signed-in user change their password. The Submit handler checks the three fields in
 * order and calls ChangePasswordOnServer only when the new entry equals the confirmation. That
 * method sends the user id with the current and new passwords through WebService and shows a
 * spinner the user cannot dismiss until updateViews handles the JSON reply. Unlike the add forms,
 * this screen never navigates away: success and Cancel both just clear the fields through
 * resetForm.
 */
package apex.security.system.Fragment;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import apex.security.system.R;
import apex.security.system.activities.MainActivity;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.Utility;
import apex.security.system.webservice.WebService;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Change_Password_Fragment extends Fragment implements UpdateInterface {
    View view;
    EditText et_oldPassword, et_newPassword, et_confirmPassword;
    Button btn_Submit, btn_Cancel;
    ProgressDialog progress;
    SharedPreferences pref;
    /**
     * The framework recreates fragments through this public no-argument constructor.
     */
    public Change_Password_Fragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.change_password_fragment, container, false);
        initilizeControl();
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 MainActivity.hideKeyBoard(et_confirmPassword,getActivity());
                // The old and the new password are required; the new one must match the
                // confirmation.
                if (et_oldPassword.getText().toString().equals(""))
                {
                    et_oldPassword.setError("Required");
                } else if (et_newPassword.getText().toString().equals("")) {
                    et_newPassword.setError("Required");
                } else {
                    // An empty confirmation next to a filled new password fails this comparison,
                    // so the confirmation needs no separate empty check.
                    if (et_newPassword.getText().toString().equals(et_confirmPassword.getText().toString()))
                    {
                        ChangePasswordOnServer();
                    }else {
                        et_confirmPassword.setError("Password not match");
                    }
                }
            }
        });
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.hideKeyBoard(et_confirmPassword,getActivity());
                // Cancel only clears the three entries and stays on this screen.
                resetForm();
            }
        });
        return view;
    }
    private void initilizeControl() {
        et_oldPassword = (EditText) view.findViewById(R.id.et_old_password);
        // The new-password field is read from the view with id et_current_password.
        et_newPassword = (EditText) view.findViewById(R.id.et_current_password);
        et_confirmPassword = (EditText) view.findViewById(R.id.et_confirm_password);
        et_oldPassword.setTypeface(Typeface.DEFAULT);
        // PasswordTransformationMethod masks only what is displayed; getText still returns the
        // typed characters that the request sends.
        et_oldPassword.setTransformationMethod(new PasswordTransformationMethod());
        et_newPassword.setTypeface(Typeface.DEFAULT);
        et_newPassword.setTransformationMethod(new PasswordTransformationMethod());
        et_confirmPassword.setTypeface(Typeface.DEFAULT);
        et_confirmPassword.setTransformationMethod(new PasswordTransformationMethod());
        btn_Submit = (Button) view.findViewById(R.id.btn_submit);
        btn_Cancel = (Button) view.findViewById(R.id.btn_cancel);
    }
    private void ChangePasswordOnServer() {
        pref = new SharedPreferences(getActivity());
        String[] userData = pref.getUser();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("freelancer_id", userData[0]);
        // current_password carries the old-password field and new_password the new one; the
        // confirmation is checked locally and never sent.
        map.put("current_password", et_oldPassword.getText().toString());
        map.put("new_password", et_newPassword.getText().toString());
        Utility.logCatMsg(userData[0]);
        String path = Utility.url + "freelancer_change_password_service.php";
        // Not cancelable, so only updateViews or cancelPrograss removes the spinner.
        progress = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        WebService service = new WebService(getActivity(), this, map, path);
        service.getData();
    }
    @Override
    public void updateViews(JSONObject obj) {
        try {
            // Dismissed before parsing, so a malformed reply still closes the spinner before the
            // catch logs the error.
            progress.dismiss();
            Log.i("ChangePassword", obj.toString());
            String message = obj.getString("message");
            if (obj.getString("status").equals("true")) {
                // On success the fields are cleared before the toast; on any other status the
                // entries stay so the user can correct and resubmit.
                resetForm();
                Utility.showToast(getActivity(), message, getResources().getDrawable(R.mipmap.success), 1);
            } else {
                Utility.showToast(getActivity(), message, getResources().getDrawable(R.mipmap.fail), 2);
            }

        } catch (Exception ex) {
            Utility.logCatMsg(ex.getMessage());
        }
    }
    private void resetForm() {
        et_oldPassword.setText("");
        et_newPassword.setText("");
        et_confirmPassword.setText("");
    }
    @Override
    public void cancelPrograss() {
        // progress is created only when a request is sent, so this guard covers calls made before
        // any submit.
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void onPause() {
        // The keyboard call runs on every pause, matching the calls made before each button
        // action.
        MainActivity.hideKeyBoard(et_confirmPassword, getActivity());
        super.onPause();
    }
}
