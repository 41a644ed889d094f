/*
 * Shows the sign-in form and checks that neither field is empty before posting the entered name
 * and password to the login service. The fragment passes itself to WebService as the
 * UpdateInterface, and the spinner that a valid click opens is dismissed in updateViews or
 * cancelPrograss. updateViews reads the JSON reply. On success it stores the user's profile in
 * preferences and swaps the host activity for MainActivity; otherwise it shows the server's
 * message. The two text links replace this fragment inside login_container with ForgetPassword or
 * SignUp.
 */
package apex.security.system.Fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import apex.security.system.R;
import apex.security.system.activities.MainActivity;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.Utility;
import apex.security.system.webservice.WebService;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginFragment extends Fragment implements UpdateInterface {
     /**
      * Created anew on each login attempt that passes validation and stays null until then, which
      * is why cancelPrograss checks it.
      */
     ProgressDialog progress;
     String nameText,passText;
     SharedPreferences pref;
     Button loginButton;
     EditText userName,userPass;
     /**
      * Reused across attempts; each attempt overwrites the same two keys, so no values from an
      * earlier attempt are left behind.
      */
     HashMap<String,String>map;
     String path;
     TextView forgetPass,register;
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containcer, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.login_content, containcer, false);
        pref=new SharedPreferences(getActivity());
        forgetPass=(TextView)view.findViewById(R.id.forget_pass);
        register=(TextView)view.findViewById(R.id.register);
        map=new HashMap<>();
        userName=(EditText)view.findViewById(R.id.user_name);
        userPass=(EditText)view.findViewById(R.id.user_pass);
        // The default typeface is set before masking, and the transformation method then draws the
        // typed characters as dots.
        userPass.setTypeface(Typeface.DEFAULT);
        userPass.setTransformationMethod(new PasswordTransformationMethod());
        loginButton=(Button)view.findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first so the toast and field errors are not covered.
                MainActivity.hideKeyBoard(userName,getActivity());
                nameText = userName.getText().toString();
                passText=userPass.getText().toString();
                // Only a fully empty field fails here; a value of spaces alone passes and is sent
                // as typed.
                if (nameText.equals("")) {
                    Utility.showToast(getActivity(), "Please Enter User Name", getResources().getDrawable(R.mipmap.fail), 2);
                    userName.setError("Require");
                } else if (passText.equals("")) {
                    Utility.showToast(getActivity(), "Please Enter Password", getResources().getDrawable(R.mipmap.fail), 2);
                    userPass.setError("Require");
                } else {
                    // The dialog cannot be cancelled by the user and stays up until updateViews or
                    // cancelPrograss dismisses it.
                    progress = new ProgressDialog(getActivity(), R.style.MyTheme);
                    progress.setCancelable(false);
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.show();
                    map.put("email", nameText);
                    map.put("pass", passText);
                    // The endpoint is the shared base URL in Utility.url joined with the login
                    // script name.
                    path = Utility.url + "freelancer_login_service.php";
                    try {
                        WebService servic = new WebService(getActivity(), LoginFragment.this, map, path);
                        servic.getData();
                    } catch (Exception e) {
                        // A failure while creating or starting the request is only logged under
                        // the tag Exception.
                        Log.i("Exception", e.getMessage());
                    }
                }
            }
        });
        forgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.hideKeyBoard(userName,getActivity());
                ForgetPassword frag = new ForgetPassword();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // Adding the transaction to the back stack means Back pops the password-reset
                // screen and shows this form again.
                transaction.replace(R.id.login_container, frag);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.hideKeyBoard(userName,getActivity());
                SignUp frag = new SignUp();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // The sign-up screen goes into the same container and is also added to the back
                // stack, so Back returns to login.
                transaction.replace(R.id.login_container, frag);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        return view;
    }

    @Override
    public void updateViews(JSONObject obj) {
        try {
            // Both keys must be present; a missing one makes getString throw, and the catch below
            // logs it before any later step runs.
            String status = obj.getString("status");
            String msg = obj.getString("message");
            progress.dismiss();
            // Status arrives as text and is compared with the string "true", so any other value,
            // including "false", goes to the message toast.
            if (status.equals("true")) {
                JSONObject data = obj.getJSONObject("data");
                String id = data.getString("id");
                String firstName = data.getString("first_name");
                String lastName = data.getString("last_name");
                String email = data.getString("email");
                String pass = data.getString("password");
                String phone = data.getString("phone");
                String vetting_status=data.getString("vetting_status");
                // First and last names are joined with one space, for example "Ann" and "Lee"
                // become "Ann Lee", and the six values are passed in the order setUser expects.
                pref.setUser(id, firstName + " " + lastName, email, pass, phone,vetting_status);
                Intent in = new Intent(getActivity(), MainActivity.class);
                // The host activity is finished before MainActivity starts, so Back from the main
                // screen does not return to the login screen.
                getActivity().finish();
                startActivity(in);
            } else {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            // Any parse error or missing field ends here, and its message is logged.
            Utility.logCatMsg(e.getMessage());
        }
    }

    @Override
    public void cancelPrograss() {
        if(progress!=null) {
            progress.dismiss();
        }
    }

    @Override
    public void onPause() {
        // Hides the keyboard when the fragment pauses so it does not stay open over the next
        // screen.
        MainActivity.hideKeyBoard(userName,getActivity());
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
