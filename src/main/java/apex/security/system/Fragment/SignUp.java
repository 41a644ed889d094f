/*
 * Registration form. It checks the six fields in order and marks the first empty one, or a
 * password mismatch, with an error. Once all fields pass, it posts the details to the registration
 * service behind a blocking spinner. The reply arrives in updateViews, which on success pops this
 * fragment off the back stack and shows the server's message as a toast. The keyboard is hidden on
 * cancel, on submit and when the fragment pauses.
 */
package apex.security.system.Fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import apex.security.system.R;
import apex.security.system.activities.MainActivity;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.utils.Utility;
import apex.security.system.webservice.WebService;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A framework Fragment, so the back-stack calls below go through the activity's framework fragment
 * manager.
 */
public class SignUp extends Fragment implements UpdateInterface {


    EditText firstName,lastName,email,phone,pass,cPass;
    Button registerButton,cancel;
    /**
     * Holds a snapshot of the field text, taken each time Register is pressed.
     */
    String firstNameText,lastNameText,emailText,phoneText,passText,cPassText;
    View view;
    ProgressDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.signup, container, false);
        firstName = (EditText) view.findViewById(R.id.user_first_name);
        lastName = (EditText) view.findViewById(R.id.user_last_name);
        email = (EditText) view.findViewById(R.id.user_email);
        phone = (EditText) view.findViewById(R.id.user_phone);
        pass = (EditText) view.findViewById(R.id.user_pass);
        cPass = (EditText) view.findViewById(R.id.user_confirm_pass);
        registerButton = (Button) view.findViewById(R.id.register_button);
        cancel = (Button) view.findViewById(R.id.cancel_button);

        // Cancel leaves by popping the back stack, so it relies on this fragment having been added
        // with addToBackStack.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // firstName is passed only as a view whose window is used to hide the keyboard.
                MainActivity.hideKeyBoard(firstName,getActivity());
                getFragmentManager().popBackStack();

            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity.hideKeyBoard(firstName,getActivity());

                firstNameText=firstName.getText().toString();
                lastNameText = lastName.getText().toString();
                emailText = email.getText().toString();
                phoneText = phone.getText().toString();
                passText = pass.getText().toString();
                cPassText = cPass.getText().toString();


                // Only the first failing check sets an error, so the user fixes one field at a
                // time in this order: first name, last name, phone, email, password, confirm
                // password. A field holding only spaces counts as filled.
                if(firstNameText.equals("")){

                    firstName.setError("Please Enter First Name");
                }
                else if(lastNameText.equals("")){

                    lastName.setError("Please Enter Last Name");
                }
                else if(phoneText.equals("")){

                    phone.setError("Please Enter Phone Number");
                }
                else if(emailText.equals("")){

                    email.setError("Please Enter Email");
                }
                else if(passText.equals("")){

                    pass.setError("Please Enter Password");
                }
                else if(cPassText.equals("")){

                    cPass.setError("Please Enter Confirm Password");
                }
                else if(!passText.equals(cPassText)){

                    // The comparison is exact and case-sensitive. Both fields are already known to
                    // be non-empty at this point.
                    cPass.setError("Password Missmatch");
                }
                else
                {

                    // The confirm password is not sent; only the five fields the service uses are
                    // posted.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("first_name", firstNameText);
                    map.put("last_name", lastNameText);
                    map.put("email", emailText);
                    map.put("phone", phoneText);
                    map.put("password", passText);

                    String path = Utility.url+"freelancer_registration_service.php";

                    progress = new ProgressDialog(getActivity(),R.style.MyTheme);

                    progress.setCancelable(false);

                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                    progress.show();

                    // Passes this fragment as the callback, so the server's reply comes back
                    // through updateViews.
                    WebService service = new WebService(getActivity(),SignUp.this, map, path);
                    service.getData();

                }
            }
        });




        return  view;
    }

    /**
     * The spinner is dismissed first. A missing status or message key throws, and the empty catch
     * then hides the failure without a toast.
     */
    @Override
    public void updateViews(JSONObject obj) {

        try {
            progress.dismiss();

            String status = obj.getString("status");
            if(status.equals("true")){

                // On success the form is closed before the toast, returning the user to the
                // previous screen.
                getFragmentManager().popBackStack();

                Utility.showToast(getActivity(),obj.getString("message"),getResources().getDrawable(R.mipmap.success),1);

            }
            else
            {
                Utility.showToast(getActivity(),obj.getString("message"),getResources().getDrawable(R.mipmap.fail),2);

            }

            Utility.logCatMsg(status);
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses the spinner when the request ends without a reply, if a request was ever started.
     */
    @Override
    public void cancelPrograss() {

        if(progress!=null) {
            progress.dismiss();
        }
    }

    /**
     * Hides the keyboard before the fragment leaves the screen, so it does not stay open over the
     * next screen.
     */
    @Override
    public void onPause() {
        MainActivity.hideKeyBoard(firstName,getActivity());
        super.onPause();
    }
}
