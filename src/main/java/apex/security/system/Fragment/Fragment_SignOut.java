/*
 * Offers two buttons. Sign out clears the saved user and restarts at LoginActivity, while exit
 * only finishes the host activity.
 */
package apex.security.system.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import apex.security.system.R;
import apex.security.system.activities.LoginActivity;
import apex.security.system.preferences.SharedPreferences;

public class Fragment_SignOut extends Fragment 
{
	View view;
	SharedPreferences pref;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view=inflater.inflate(R.layout.signout_fragment, container,false);

		Button btn_signOut=(Button)view.findViewById(R.id.btn_signout);
		Button btn_exit=(Button)view.findViewById(R.id.btn_exit);

		pref=new SharedPreferences(getActivity());

		btn_signOut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// All six saved user fields are overwritten with null before leaving this screen.
				pref.setUser(null,null,null,null,null,null);

				Intent in=new Intent(getActivity(), LoginActivity.class);
				// Finishing first takes this activity off the back stack, so Back from the login
				// screen does not return here. getActivity() can still launch the intent
				// afterwards.
				getActivity().finish();
				startActivity(in);
			}
		});


		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getActivity().finish();
			}
		});

		return view;
	}



}
