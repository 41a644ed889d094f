/*
 * Login screen that hosts LoginFragment inside R.id.login_container. onCreate only sets the layout
 * and commits the fragment transaction; the declared fields are not assigned in this activity.
 */
package apex.security.system.activities;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import apex.security.system.Fragment.LoginFragment;
import apex.security.system.R;

import java.util.HashMap;

public class LoginActivity extends Activity {


    //~ Instance fields ----------------------------------------------------------------------------
    TextView forgetPass;
    TextView register;
    HashMap<String,String> map;
    String nameText;
    String passText;
    String path;

    EditText userName;
    EditText userPass;
    Button loginButton;


    //~ Methods ------------------------------------------------------------------------------------

    @Override protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        // A new fragment replaces the container on every onCreate, including when the activity is
        // recreated, so any restored fragment instance gets swapped out.
        LoginFragment frag = new LoginFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.login_container,frag);
        transaction.commit();

    }


}
