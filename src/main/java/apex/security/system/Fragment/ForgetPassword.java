/*
 * Sends a password-reset request for an entered email address and reacts to the server's reply.
 * The button handler checks the field, shows a spinner the user cannot cancel, and hands the
 * address to a WebService with this fragment as its UpdateInterface target. updateViews dismisses
 * the spinner, then either pops this fragment off the back stack or shows an error toast.
 * cancelPrograss only dismisses the spinner.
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

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends Fragment implements UpdateInterface
{
	View view;
	Button sendButton;
	EditText mail;
	/**
	 * email holds the last submitted address and path holds the endpoint of the last request; each
	 * click overwrites both.
	 */
	String path,email;
	ProgressDialog progress;

	public View onCreateView(LayoutInflater inflater, ViewGroup containcer,Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.forget_password, containcer,false);
		sendButton=(Button)view.findViewById(R.id.send_button);
		mail=(EditText)view.findViewById(R.id.send_email);

		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MainActivity.hideKeyBoard(mail, getActivity());
				email=mail.getText().toString();


				// Only the exact empty string is rejected, so an address made only of spaces is
				// still sent.
				if(email.equals("")){

					Utility.showToast(getActivity(), "Please enter email address", getResources().getDrawable(R.mipmap.fail),2);

				}

				else {

					HashMap<String,String> map=new HashMap<String, String>();
					map.put("email",email);
					path=Utility.url+"forget_password_service.php";

					progress=new ProgressDialog(getActivity(),R.style.MyTheme);
					// The user cannot cancel the spinner, so it stays up until updateViews or
					// cancelPrograss dismisses it.
					progress.setCancelable(false);
					progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progress.show();
					WebService service=new WebService(getActivity(),ForgetPassword.this,map,path);
					service.getData();

				}

			}
		});

		return view;
	}

	@Override
	public void updateViews(JSONObject obj) {

		if(progress!=null){

			progress.dismiss();
		}

		if(obj!=null)
		{

			try
			{

				// Any status other than the string "true", including "false", is shown as an
				// unknown email.
				if(obj.getString("status").equals("true"))
				{

					// Popping first returns the user to the previous screen, and the toast is then
					// shown on the same activity.
					getFragmentManager().popBackStack();

					Utility.showToast(getActivity(), "Success! please check your email for change password", getResources().getDrawable(R.mipmap.success),1,true);

				}

				else
				{

					Utility.showToast(getActivity(), "Error! Email not exist in system",getResources().getDrawable(R.mipmap.fail),2);

				}


			}

			catch (JSONException e) {
				// A reply without a status key ends here with no toast, but the spinner was
				// already dismissed above.
				e.printStackTrace();
			}

		}

	}

	@Override
	public void cancelPrograss() {

		if(progress!=null){

			progress.dismiss();
		}

	}


	@Override
	public void onPause() {
		MainActivity.hideKeyBoard(mail, getActivity());
		super.onPause();
	}
}
