/*
 * Hosts the main screen: a container that swaps in the home, new job, work preference, profile and
 * edit profile fragments, a row of tab buttons whose backgrounds mark the current page, and a
 * title image. Menu taps arrive in onClick. LoadEditProfileFragment and LoadProfileFragment switch
 * the profile pages and share the isEditProfiel flag with onBackPressed, so a back press leaves
 * edit profile instead of counting toward exit. On each resume, the sixth field of the stored user
 * data picks the vetting snackbar shown under the container. While that field is "1", checkStatus
 * asks the web service, and updateViews stores the reply and redraws the snackbar.
 */
package apex.security.system.activities;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import apex.security.system.Fragment.EditProfile_Fragment;
import apex.security.system.Fragment.HomeFragment;
import apex.security.system.Fragment.NewJobFragment;
import apex.security.system.Fragment.Profile_Fragment;
import apex.security.system.Fragment.Work_Prefrence_Fragment;
import apex.security.system.R;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.Utility;
import apex.security.system.webservice.WebService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements UpdateInterface
{
    Button btnHome,btnNew_job,btnWork_preferences;
    ImageView img_menu_title,btn_back,btn_profile;
    /**
     * Set while edit profile is on screen, so onBackPressed returns to the profile.
     * LoadProfileFragment clears it.
     */
    boolean isEditProfiel = false;
    LinearLayout ll_main;
    /**
     * Back presses counted toward the press-twice exit. A timer resets it to 0 three seconds after
     * the first press.
     */
    int count=0;
    /**
     * Host for the snackbar. It is shown or hidden together with the change to the container's
     * weight in showSnackBar.
     */
    private CoordinatorLayout coordinatorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        ll_main = (LinearLayout) findViewById(R.id.container);
        btnHome = (Button) findViewById(R.id.home);
        btnNew_job = (Button) findViewById(R.id.new_job);
        btnWork_preferences = (Button) findViewById(R.id.work_preferences);
        img_menu_title = (ImageView) findViewById(R.id.menu_title);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_profile = (ImageView) findViewById(R.id.profile);
        btn_back.setVisibility(View.INVISIBLE);
        // Home is the start page and is not put on the back stack. The home tab starts highlighted
        // and the back arrow hidden.
        HomeFragment home = new HomeFragment();
        FragmentTransaction transaction=getFragmentManager().beginTransaction();
        transaction.replace(R.id.container,home);
        transaction.commit();
        btnHome.setBackgroundResource(R.mipmap.home_selected);
    }


    //call on menu items click
    public void onClick(View v)
    {
        // Every named case replaces the container's fragment and resets all three tab backgrounds
        // and the title image, so one tab looks selected, or none for the profile.
        switch (v.getId())
        {
            case R.id.home:
                btn_profile.setVisibility(View.VISIBLE);
                HomeFragment home = new HomeFragment();
                FragmentTransaction transaction=getFragmentManager().beginTransaction();
                transaction.replace(R.id.container,home);
                transaction.commit();
                btn_back.setVisibility(View.INVISIBLE);
                btnHome.setBackgroundResource(R.mipmap.home_selected);
                btnNew_job.setBackgroundResource(R.mipmap.new_jobs);
                btnWork_preferences.setBackgroundResource(R.mipmap.work_preferences);
                img_menu_title.setImageDrawable(getResources().getDrawable(R.mipmap.home_title));
                break;
            // The back arrow does exactly what the home tab does: a new home fragment with no back
            // stack entry.
            case R.id.btn_back:
                btn_profile.setVisibility(View.VISIBLE);
                HomeFragment home_back = new HomeFragment();
                FragmentTransaction transaction_back=getFragmentManager().beginTransaction();
                transaction_back.replace(R.id.container,home_back);
                transaction_back.commit();
                btn_back.setVisibility(View.INVISIBLE);
                btnHome.setBackgroundResource(R.mipmap.home_selected);
                btnNew_job.setBackgroundResource(R.mipmap.new_jobs);
                btnWork_preferences.setBackgroundResource(R.mipmap.work_preferences);
                img_menu_title.setImageDrawable(getResources().getDrawable(R.mipmap.home_title));
                break;
            case R.id.profile:
                // The profile highlights no tab and keeps the back arrow hidden. Work preferences
                // is the only case that shows the back arrow.
                btn_back.setVisibility(View.INVISIBLE);
                btn_profile.setVisibility(View.VISIBLE);
                Profile_Fragment profile = new Profile_Fragment();
                FragmentTransaction transaction2=getFragmentManager().beginTransaction();
                transaction2.replace(R.id.container,profile);
                // Only profile and work preferences are pushed on the back stack. Home and new job
                // replace the fragment without an entry.
                transaction2.addToBackStack(null);
                transaction2.commit();
                img_menu_title.setImageDrawable(getResources().getDrawable(R.mipmap.my_profile_title));
                btnHome.setBackgroundResource(R.mipmap.home);
                btnNew_job.setBackgroundResource(R.mipmap.new_jobs);
                btnWork_preferences.setBackgroundResource(R.mipmap.work_preferences);

                break;
            case R.id.work_preferences:
                btn_profile.setVisibility(View.VISIBLE);
                Work_Prefrence_Fragment work_fragment = new Work_Prefrence_Fragment();
                FragmentTransaction transaction1=getFragmentManager().beginTransaction();
                transaction1.replace(R.id.container,work_fragment);
                transaction1.addToBackStack(null);
                transaction1.commit();
                btn_back.setVisibility(View.VISIBLE);
                img_menu_title.setImageDrawable(getResources().getDrawable(R.mipmap.work_preferences_title));
                btnHome.setBackgroundResource(R.mipmap.home);
                btnNew_job.setBackgroundResource(R.mipmap.new_jobs);
                btnWork_preferences.setBackgroundResource(R.mipmap.work_preferences_selected);
                break;
            case R.id.new_job:
                btn_profile.setVisibility(View.VISIBLE);
                NewJobFragment newJob = new NewJobFragment();
                FragmentTransaction transaction3 = getFragmentManager().beginTransaction();
                transaction3.replace(R.id.container, newJob);
                transaction3.commit();
                btn_back.setVisibility(View.INVISIBLE);
                img_menu_title.setImageDrawable(getResources().getDrawable(R.mipmap.newjobs_title));
                btnHome.setBackgroundResource(R.mipmap.home);
                btnNew_job.setBackgroundResource(R.mipmap.new_jobs_selected);
                btnWork_preferences.setBackgroundResource(R.mipmap.work_preferences);
                break;
            default:
                // Any other view id only shows a short toast.
                Toast.makeText(this, "Click", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    //load edit profile fragment
    public void LoadEditProfileFragment()
    {
        // Raised first, so a back press from here goes to LoadProfileFragment instead of the exit
        // check.
        isEditProfiel = true;
        btn_back.setVisibility(View.INVISIBLE);
        // Both header buttons are hidden while editing.
        btn_profile.setVisibility(View.INVISIBLE);
        EditProfile_Fragment profile = new EditProfile_Fragment();
        FragmentTransaction transaction2 = getFragmentManager().beginTransaction();
        transaction2.replace(R.id.container, profile);
        transaction2.addToBackStack(null);
        transaction2.commit();
        img_menu_title.setImageDrawable(getResources().getDrawable(R.mipmap.appexmanagementsystem));
        btnHome.setBackgroundResource(R.mipmap.home);
        btnNew_job.setBackgroundResource(R.mipmap.new_jobs);
        btnWork_preferences.setBackgroundResource(R.mipmap.work_preferences);
    }


    //load profile fragment
    public void LoadProfileFragment()
    {
        // Leaves edit profile: its back stack entry and the profile entry under it are popped, and
        // a fresh profile is pushed in their place, so a later back press leaves the profile
        // instead of bringing edit profile back.
        isEditProfiel = false;
        btn_back.setVisibility(View.INVISIBLE);
        btn_profile.setVisibility(View.VISIBLE);
        // The two pops expect profile with edit profile on top of it, which is what the profile
        // tab followed by LoadEditProfileFragment leaves.
        getFragmentManager().popBackStack();
        getFragmentManager().popBackStack();
        Profile_Fragment profile = new Profile_Fragment();
        FragmentTransaction transaction2 = getFragmentManager().beginTransaction();
        transaction2.replace(R.id.container,profile);
        transaction2.addToBackStack(null);
        transaction2.commit();
        img_menu_title.setImageDrawable(getResources().getDrawable(R.mipmap.my_profile_title));
        btnHome.setBackgroundResource(R.mipmap.home);
        btnNew_job.setBackgroundResource(R.mipmap.new_jobs);
        btnWork_preferences.setBackgroundResource(R.mipmap.work_preferences);
    }

    @Override
    public void onBackPressed()
    {
        if (isEditProfiel == false)
        {
            // Press-twice exit. The first press makes count 1, shows the toast and schedules the
            // reset. A second press within 3000 ms makes it 2, which is passed to the default back
            // handling.
            count++;
            if (count > 1)
            {
                // count is not reset here, so further presses before the timer fires also go
                // straight to the default handling.
                super.onBackPressed();
            } else
            {
                Utility.showToast(MainActivity.this, "Press again to exit application", MainActivity.this.getResources().getDrawable(R.mipmap.exit), 0);
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        count = 0;
                    }
                }, 3 * 1000);
            }
        } else
        {
            // A back press from edit profile never counts toward exit. It reloads the profile
            // instead.
            isEditProfiel = false;
            LoadProfileFragment();
        }
    }

    //hide keyboard
    public static void hideKeyBoard(EditText et, Context c)
    {
        // The EditText only supplies the window token. HIDE_NOT_ALWAYS leaves the keyboard up if
        // it was shown with SHOW_FORCED.
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The snackbar is first drawn from stored data. The server is asked only when the status
        // is "1", and its reply redraws the snackbar through updateViews.
        showSnackBar();
        SharedPreferences pref = new SharedPreferences(MainActivity.this);
        if(pref.getUser()[5].equals("1")){
            checkStatus(); // check status of vetting
        }
    }

    void showSnackBar(){
        final SharedPreferences pref = new SharedPreferences(MainActivity.this);
        String data[] = pref.getUser();
        // Three states by the sixth user field: "0" invites an application, "1" shows pending
        // approval, and any other value hides the snackbar area.
        if(data[5].equals("0")){
            // Height 0 with a weight lets the weight set the container's height. It is 7 while the
            // snackbar shows and 8 when it is gone, so the container gets more room.
            LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            parm.weight = 7;
            ll_main.setLayoutParams(parm);
            coordinatorLayout.setVisibility(View.VISIBLE);
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, "Apply for vetting!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Apply", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The Apply action opens Activity_Vitting.
                            Intent i = new Intent(MainActivity.this, Activity_Vitting.class);
                            startActivity(i);
                        }
                    });

            snackbar.setActionTextColor(Color.BLUE);

            View sbView = snackbar.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.golden));
            // The text view is found by the design library's snackbar id so its text can be made
            // white on the golden bar.
            TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }else if(data[5].equals("1")){
            LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            parm.weight = 7;
            ll_main.setLayoutParams(parm);
            coordinatorLayout.setVisibility(View.VISIBLE);
            Snackbar snackbar = Snackbar
                    .make(coordinatorLayout, "Verifying vetting!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("pending approval", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping pending approval reapplies the same layout and asks the
                            // server again. The reply comes back to updateViews.
                            LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
                            parm.weight = 7;
                            ll_main.setLayoutParams(parm);
                            coordinatorLayout.setVisibility(View.VISIBLE);
                            checkStatus();
                        }
                    });

            snackbar.setActionTextColor(Color.GREEN);

            View sbView = snackbar.getView();
            sbView.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.golden));
            TextView textView = (TextView) sbView.findViewById(android.support.design.R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
        else {
            LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0);
            parm.weight = 8;
            ll_main.setLayoutParams(parm);
            // GONE, unlike INVISIBLE, also frees the area the snackbar took.
            coordinatorLayout.setVisibility(View.GONE);
        }
    }

    void checkStatus(){
        SharedPreferences pref = new SharedPreferences(MainActivity.this);
        String data[] = pref.getUser();
        HashMap<String,String> map = new HashMap<>();
        // Only the first user field is sent, as freelancer_id.
        map.put("freelancer_id",data[0]);
        // This activity, which implements UpdateInterface, is handed to WebService, and the JSON
        // reply is handled in updateViews.
        WebService servic = new WebService(MainActivity.this, MainActivity.this, map, Utility.url+"freelancer_get_vetting_status_service.php");
        servic.getData();
    }

    @Override
    public void updateViews(JSONObject obj) {
        // A null reply is ignored. A reply without vetting_status throws JSONException, which is
        // printed, and the stored status and snackbar stay as they were.
        if(obj != null){
            try {
                String status = obj.getString("vetting_status");
                SharedPreferences pref = new SharedPreferences(MainActivity.this);
                // Must come before showSnackBar, which reads the status back from preferences
                // rather than from this reply.
                pref.setVettingStatus(status);
                showSnackBar();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void cancelPrograss() {

    }
}
