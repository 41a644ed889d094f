/*
 * Shows the signed-in freelancer's profile. It reads the stored user id, posts it to the profile
 * service, and when the JSON reply comes back through updateViews it fills a Profile and builds
 * the personal-info and education tables in code. The shared token field records which request is
 * in flight, so updateViews can tell a profile load from a delete reply. Edit and delete icons
 * carry ids derived from each entry's index, and onClick maps them back to entries. After a
 * successful delete the fragment replaces itself with a new instance, so the tables are rebuilt
 * from a fresh load.
 */
package apex.security.system.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import apex.security.system.R;
import apex.security.system.activities.MainActivity;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.EducationInfo;
import apex.security.system.utils.Profile;
import apex.security.system.utils.Utility;
import apex.security.system.volleysingleton.VolleySingleton;
import apex.security.system.webservice.WebService;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Profile_View_Fragment extends Fragment implements UpdateInterface,View.OnClickListener {


    /**
     * Static, so these values outlive any one instance of the fragment. updateViews sets the name,
     * phone and picture from the first record, and the education fields from each later record in
     * turn, so they end up holding the last one. onClick overwrites the education fields and _id
     * with the entry the user chose to edit.
     */
    public static String _fname,_lname,_phone,_img_url,_attended,_insitute,_diploma,_id,_description;
    public static ArrayList<EducationInfo> ListEducation = new ArrayList<>();

    View view;
    /**
     * Running height in dp used by updateUI to size the table rows. updateUI resets it before use,
     * so the initial 50 is never read by the size calculations.
     */
    int hight=50;
    /**
     * Either "getData" or "deleteEdu". It must be set before each WebService call, because
     * updateViews treats any value other than "getData" as a delete reply.
     */
    String token;
    /**
     * Replaced by a new spinner on every request and dismissed in updateViews or cancelPrograss.
     * Only the most recent dialog is held here.
     */
    ProgressDialog progress;
    TableLayout tblPersonalInfo,tbledu;
    TableRow inforow,edurow;
    ImageButton btn_Edit_Personal_info,btn_Add_Education;
    Profile objProfile;
    SharedPreferences pref;
    NetworkImageView img_Profile ;

    /**
     * Inflates the layout, binds the views, wires the two header buttons and starts the profile
     * request. The tables stay empty until the reply arrives in updateViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.profile_view_fragment, container, false);

        // Must run before the listeners below are set, because it assigns the button fields they
        // use.
        InitilizeWeigt();

        // Editing personal info is delegated to the hosting activity, so this cast assumes the
        // fragment sits inside MainActivity.
        btn_Edit_Personal_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity)getActivity()).LoadEditProfileFragment();

            }
        });
        // Adding education swaps a different fragment into the PROFILE page of the shared pager
        // adapter.
        btn_Add_Education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LoadAddEdu_Fragment();

            }
        });


        // Asynchronous: the view is returned right away, and the rows are added later by updateUI.
        getServiceData();


        return  view;
    }


    /**
     * Swaps in the education editor. It relies on onClick having already copied the chosen entry
     * into the static fields.
     */
    private void LoadEditEdu_Fragment() {

        Profile_Fragment.adapter.replaceFragment(new EditEducationInfo_Fragment(), Utility.PROFILE);
        Profile_Fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Replacing the page's fragment only takes effect once the adapter is told its data changed,
     * hence the notifyDataSetChanged call.
     */
    private void LoadAddEdu_Fragment() {

        Profile_Fragment.adapter.replaceFragment(new AddEducationFragment(), Utility.PROFILE);
        Profile_Fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the screen by putting a brand-new instance of this fragment on the PROFILE page.
     * The new instance calls getServiceData again, so the tables are filled from scratch instead
     * of being appended to.
     */
    private void Refresh_Fragment() {

        Profile_Fragment.adapter.replaceFragment(new Profile_View_Fragment(), Utility.PROFILE);
        Profile_Fragment.adapter.notifyDataSetChanged();
    }


    /**
     * Looks up every view that later code touches. It has to run after inflation, because view is
     * read here.
     */
    private void InitilizeWeigt() {

         tblPersonalInfo =view.findViewById(R.id.tbl_personalinfo);
         tbledu =view.findViewById(R.id.tbl_edu);
         inforow =view.findViewById(R.id.inforow);
         edurow =view.findViewById(R.id.edurow);
        img_Profile =view.findViewById(R.id.img_profile);
         btn_Edit_Personal_info = view.findViewById(R.id.btn_edit_personal_info);
        btn_Add_Education = view.findViewById(R.id.img_add);
    }


    /**
     * Loads the profile for the stored user. index 0 of pref.getUser() is sent as freelancer_id,
     * so the user record must already be saved.
     */
    private void getServiceData() {

        token="getData";
        objProfile = new Profile();
        pref = new SharedPreferences(getActivity());
        String[] userData = pref.getUser();


        HashMap<String, String> map = new HashMap<>();
        map.put("freelancer_id", userData[0]);
        Utility.logCatMsg(userData[0]);

        String path = Utility.url+"freelancer_profile_page_service.php";

        // The dialog is not cancelable, so it blocks the screen until updateViews or
        // cancelPrograss dismisses it.
        progress = new ProgressDialog(getActivity(),R.style.MyTheme);

        progress.setCancelable(false);

        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progress.show();

        // Passes this fragment as the UpdateInterface, so the reply is handled by updateViews and
        // a cancelled request by cancelPrograss.
        WebService service = new WebService(getActivity(), Profile_View_Fragment.this, map, path);
        service.getData();

    }


    /**
     * ID is the record_id of the education entry, as passed in by the confirmation dialog. Setting
     * token to "deleteEdu" sends the reply to the else branch of updateViews.
     */
    private void DeleteEduInfo(String ID) {

        token="deleteEdu";
        HashMap<String, String> map = new HashMap<>();
        map.put("record_id", ID);

        String path = Utility.url+"freelancer_delete_education_service.php";

        progress = new ProgressDialog(getActivity(),R.style.MyTheme);

        progress.setCancelable(false);

        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progress.show();

        WebService service = new WebService(getActivity(), Profile_View_Fragment.this, map, path);
        service.getData();

    }



    /**
     * Handles both kinds of reply, branching on token. Any JSON failure, such as a missing key,
     * lands in the outer catch and is only logged, with the spinner already dismissed.
     */
    @Override
    public void updateViews(JSONObject obj) {

        try {
            // Dismissed first, so the spinner goes away even if parsing below throws.
            progress.dismiss();

            if(token.equals("getData")){

                Log.i("MyProfile",obj.toString());

                // A load counts as successful only when message equals "Records found" exactly.
                // Any other message shows the network-failure toast.
                if(obj.getString("message").equals("Records found")){

                    JSONArray dataArray = obj.getJSONArray("data");
                    // Clears earlier entries so a repeat load does not duplicate them. objProfile
                    // is created fresh in getServiceData anyway.
                    objProfile.ListInfo.clear();

                    // The first record holds the personal info, the rest are education entries
                    for (int i=0 ;i<dataArray.length();i++)
                    {
                        // Each record is parsed inside its own try. A bad record is logged and
                        // skipped while the loop goes on, so one broken education entry does not
                        // hide the others.
                        try {
                            JSONObject dataObj =dataArray.getJSONObject(i);

                        if(i==0){

                            objProfile.setEmail(dataObj.getString("email"));
                            objProfile.setFirstName(dataObj.getString("first_name"));
                            objProfile.setLastName(dataObj.getString("last_name"));
                            objProfile.setMobileNo(dataObj.getString("phone"));

                            _fname = dataObj.getString("first_name");
                            _lname = dataObj.getString("last_name");
                            _phone = dataObj.getString("phone");
                            _img_url = dataObj.getString("picture");

                            // The picture URL is fetched asynchronously through Volley's shared
                            // ImageLoader.
                            ImageLoader mImageLoader = VolleySingleton.getInstance(getActivity()).getImageLoader();

                            img_Profile.setImageUrl(_img_url, mImageLoader);

                        }
                        else
                        {
                            EducationInfo objInfo = new EducationInfo();
                            // The date range is combined into one display string, for example
                            // start_date "2015" and end_date "2019" give "2015 to 2019".
                            objInfo.setAttended(dataObj.getString("start_date")+" to "+dataObj.getString("end_date"));
                            _attended = objInfo.getAttended();
                            objInfo.setInsitute(dataObj.getString("institution"));
                            _insitute = objInfo.getInsitute();
                            objInfo.setDiploma(dataObj.getString("degree"));
                            _diploma = objInfo.getDiploma();
                            objInfo.setDetail(dataObj.getString("detail"));
                            _description = objInfo.getDetail();

                            // record_id is kept so that a later delete or edit can name this entry
                            // to the server.
                            objInfo.setID(dataObj.getString("record_id"));

                            objProfile.ListInfo.add(objInfo);
                        }


                        }
                        catch (Exception ex)
                        {
                            Utility.logCatMsg(ex.getMessage());
                        }
                    }
                    // Runs once, after all records are parsed, and only on a successful load.
                    updateUI();

                }
                else
                {
                    Utility.showToast(getActivity(),"Failed to get Data .. Please check your Internet Connection",getResources().getDrawable(R.mipmap.network_fail),2);
                }
            }
            else
            {

                // A delete reply with status "true" shows the server's message and reloads. Any
                // other status shows a fixed failure toast.
                if(obj.getString("status").equals("true")){

                    Utility.showToast(getActivity(),obj.getString("message"),getResources().getDrawable(R.mipmap.success),1);
                    Refresh_Fragment();
                }
                else
                {
                    Utility.showToast(getActivity(),"Fail to delete education info",getResources().getDrawable(R.mipmap.network_fail),2);
                }
            }

        } catch (Exception e) {

            Utility.logCatMsg(e.getMessage());
        }

    }


    /**
     * Builds the table rows in code. Four label/value rows go into the personal-info table, then
     * three rows per education entry go into the education table. Rows are only ever appended, so
     * a refresh is done by replacing the fragment instead of calling this again. The running hight
     * total sets the minimum heights of the container rows.
     */
    private void updateUI() {

        // Personal-info height starts at 0 and grows by 25 dp per row.
        hight=0;
        TableRow tr = new TableRow(getActivity());
        TableRow.LayoutParams para = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT);
        tr.setLayoutParams(para);
        /** Creating a TextView to add to the row **/
        TextView firstNameLabel = new TextView(getActivity());
        firstNameLabel.setText("First Name");
        firstNameLabel.setTypeface( null , Typeface.BOLD);
        firstNameLabel.setPadding(2, 0, 10, 5);

        firstNameLabel.setTextColor(Color.BLACK);
        firstNameLabel.setTypeface(null, Typeface.BOLD);
        tr.addView(firstNameLabel);

        /** Creating a TextView to add to the row **/
        TextView firstNameValue = new TextView(getActivity());
        firstNameValue.setText(objProfile.getFirstName());
        firstNameValue.setTextColor(Color.GRAY);
        tr.addView(firstNameValue);

        tblPersonalInfo.addView(tr, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

        hight=hight+25;

        /** Create a TableRow **/
        TableRow tr1 = new TableRow(getActivity());
        tr1.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

        /** Creating a TextView to add to the row **/
        TextView lastNameLabel = new TextView(getActivity());
        lastNameLabel.setText("Last Name");
        lastNameLabel.setTypeface( null , Typeface.BOLD);
        lastNameLabel.setPadding(2, 0, 10, 5);

        lastNameLabel.setTextColor(Color.BLACK);
        lastNameLabel.setTypeface(null, Typeface.BOLD);
        tr1.addView(lastNameLabel);

        /** Creating a TextView to add to the row **/
        TextView lastNameValue = new TextView(getActivity());
        lastNameValue.setText(objProfile.getLastName());
        lastNameValue.setTextColor(Color.GRAY);
        tr1.addView(lastNameValue);

        tblPersonalInfo.addView(tr1, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

        hight=hight+25;




        /** Create a TableRow **/
        TableRow tr2 = new TableRow(getActivity());
        tr2.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

        /** Creating a TextView to add to the row **/
        TextView mobileLabel = new TextView(getActivity());
        mobileLabel.setText("Mobile No");
        mobileLabel.setTypeface( null , Typeface.BOLD);
        mobileLabel.setPadding(2, 0, 10, 5);

        mobileLabel.setTextColor(Color.BLACK);
        mobileLabel.setTypeface(null, Typeface.BOLD);
        tr2.addView(mobileLabel);

        /** Creating a TextView to add to the row **/
        TextView mobileValue = new TextView(getActivity());
        mobileValue.setText(objProfile.getMobileNo());
        mobileValue.setTextColor(Color.GRAY);
        tr2.addView(mobileValue);

        tblPersonalInfo.addView(tr2, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

        hight=hight+25;


        /** Create a TableRow **/
        TableRow tr3 = new TableRow(getActivity());
        tr3.setLayoutParams(new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

        /** Creating a TextView to add to the row **/
        TextView emailLabel = new TextView(getActivity());
        emailLabel.setText("Email");
        emailLabel.setTypeface( null , Typeface.BOLD);
        emailLabel.setPadding(2, 0, 10, 5);

        emailLabel.setTextColor(Color.BLACK);
        emailLabel.setTypeface(null, Typeface.BOLD);
        tr3.addView(emailLabel);

        /** Creating a TextView to add to the row **/
        TextView emailValue = new TextView(getActivity());
        emailValue.setText(objProfile.getEmail());
        emailValue.setTextColor(Color.GRAY);
        tr3.addView(emailValue);

        tblPersonalInfo.addView(tr3, new TableLayout.LayoutParams(
                TableLayout.LayoutParams.WRAP_CONTENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

        hight=hight+25;


        // Converts dp to pixels and rounds to the nearest one. With four rows hight is 100 dp, and
        // at density 2.0 this gives (int)(100*2.0+0.5) = 200 px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        int pixels = (int) (hight * scale + 0.5f);

        inforow.setMinimumHeight(pixels);

        // The education height starts from a 25 dp base, separate from the personal-info total.
        hight=25;

        // Each entry adds three rows of 28 dp, so two entries give 25+84+84 = 193 dp, which is 386
        // px at density 2.0. If there are no entries, edurow's minimum height is never set.
        for (int i=0;i<objProfile.ListInfo.size();i++){


            /** Create a TableRow **/
            TableRow tr4 = new TableRow(getActivity());
            tr4.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.FILL_PARENT,TableRow.LayoutParams.WRAP_CONTENT));

            tr4.setLayoutParams(para);

        /** Creating a TextView to add to the row **/
            TextView diplomaLabel = new TextView(getActivity());
            diplomaLabel.setText("Diploma");
            diplomaLabel.setTypeface( null , Typeface.BOLD);
            diplomaLabel.setPadding(2, 0, 10, 5);
            // Two lines tall, so the label lines up with the edit icon placed in the same row.
            diplomaLabel.setLines(2);
            diplomaLabel.setTextColor(Color.BLACK);
            diplomaLabel.setTypeface(null, Typeface.BOLD);

            TableRow.LayoutParams lp4=new TableRow.LayoutParams();
            // Bottom gravity keeps both the label and the value lined up with the bottom of the
            // row.
            lp4.gravity= Gravity.BOTTOM;
            diplomaLabel.setLayoutParams(lp4);
            tr4.addView(diplomaLabel);

        /** Creating a TextView to add to the row **/
            TextView diplomaValue = new TextView(getActivity());
            diplomaValue.setText(objProfile.ListInfo.get(i).getDiploma());
            diplomaValue.setTextColor(Color.GRAY);
            TableRow.LayoutParams lp41=new TableRow.LayoutParams();
            lp41.gravity= Gravity.BOTTOM;
            diplomaValue.setLayoutParams(lp41);
            tr4.addView(diplomaValue);


        // Edit button; its id is the entry index
        ImageView img = new ImageView(getActivity());
        img.setImageResource(R.mipmap.edit_experience_btn);
        // The id is the plain index, for example entry 2 gets id 2. onClick compares against this
        // to find the entry to edit.
        img.setId(i);
        img.setOnClickListener(this);
        tr4.addView(img);

            tbledu.addView(tr4, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));


             // Each of the three rows for an entry adds 28 dp to the height total.
             hight=hight+28;


            /** Create a TableRow **/
            TableRow tr5 = new TableRow(getActivity());
            tr5.setLayoutParams(para);

        /** Creating a TextView to add to the row **/
            TextView instituteLabel = new TextView(getActivity());
            instituteLabel.setText("Insitude");
            instituteLabel.setTypeface( null , Typeface.BOLD);
            instituteLabel.setPadding(2, 0, 10, 5);
            instituteLabel.setTextColor(Color.BLACK);

              instituteLabel.setTypeface(null, Typeface.BOLD);
            tr5.addView(instituteLabel);

        /** Creating a TextView to add to the row **/
            TextView instituteValue = new TextView(getActivity());
            instituteValue.setText(objProfile.ListInfo.get(i).getInsitute());
            instituteValue.setTextColor(Color.GRAY);
            tr5.addView(instituteValue);


            // Delete button; its id is the entry index plus 1000
            ImageView delete = new ImageView(getActivity());
            delete.setImageResource(R.mipmap.appex_del_icon);
            // Offsetting by 1000 keeps delete ids apart from edit ids, for example entry 2's
            // delete icon has id 1002.
            delete.setId(i+1000);
            delete.setOnClickListener(this);

            tr5.addView(delete);

            tbledu.addView(tr5, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));


            hight=hight+28;


            /** Create a TableRow **/
            TableRow tr6 = new TableRow(getActivity());
            tr6.setLayoutParams(new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

        /** Creating a TextView to add to the row **/
            TextView attendedLabel = new TextView(getActivity());
            attendedLabel.setText("Attended");
            attendedLabel.setTypeface( null , Typeface.BOLD);
            // Extra bottom padding of 25 separates this entry's last row from the next entry.
            attendedLabel.setPadding(2, 0, 10, 25);
            attendedLabel.setTextColor(Color.BLACK);
            attendedLabel.setTypeface(null, Typeface.BOLD);
            tr6.addView(attendedLabel);

        /** Creating a TextView to add to the row **/
            TextView attendedValue = new TextView(getActivity());
            attendedValue.setText(objProfile.ListInfo.get(i).getAttended());
            attendedValue.setTextColor(Color.GRAY);

            tr6.addView(attendedValue);

            tbledu.addView(tr6, new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            hight=hight+28;

            // Recomputed after every entry, so after the loop edurow holds the height for all
            // entries.
            scale =  getContext().getResources().getDisplayMetrics().density;
            pixels = (int) (hight * scale + 0.5f);

            edurow.setMinimumHeight(pixels);
        }


    }

    /**
     * Called from outside this fragment when a request ends without a reply to show. The null
     * check covers the case where no request has started yet.
     */
    @Override
    public void cancelPrograss() {

        if(progress!=null) {
            progress.dismiss();
        }
    }

    /**
     * Only passes the call on to the superclass; it adds no behaviour of its own.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {

        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Handles only the icons created in updateUI. An id equal to an index opens the editor for
     * that entry, and an id equal to index plus 1000 asks to delete it. Other ids match nothing
     * and are ignored.
     */
    @Override
    public void onClick(final View v) {

        for(int i=0;i<objProfile.ListInfo.size();i++){

           if(v.getId()==i){

                // The editor fragment reads the chosen entry from these static fields, so they are
                // set before the fragment is swapped in.
                _insitute=objProfile.ListInfo.get(i).getInsitute();
                _diploma = objProfile.ListInfo.get(i).getDiploma();
                _attended = objProfile.ListInfo.get(i).getAttended();
                _id = objProfile.ListInfo.get(i).getID();
               _description = objProfile.ListInfo.get(i).getDetail();


               LoadEditEdu_Fragment();
            }

            else if(v.getId()==i+1000){

                // Deletes are confirmed first. Only the record_id is passed on.
                ShowDilog(objProfile.ListInfo.get(i).getID());
            }

        }

    }


    /**
     * Lets the user choose between the gallery (request code 1) and the camera (request code 0).
     * The results arrive in onActivityResult.
     */
    private void showImagePickerDilog() {

        final AlertDialog alertDialog=new AlertDialog.Builder(getActivity()).create();

        // The dialog is shown before its content is set, since setContentView is called on the
        // window the shown dialog provides.
        alertDialog.show();

        Window win = alertDialog.getWindow();

        win.setContentView(R.layout.image_picker_dilog);

        ImageButton gallery_btn = (ImageButton) win.findViewById(R.id.gallary);

        gallery_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the external image store so the user can pick a picture. The chosen
                // picture's URI comes back in the result intent's data.
                Intent i = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 1);

                alertDialog.dismiss();

            }
        });

        ImageButton camera_btn = (ImageButton) win.findViewById(R.id.cammera);

        camera_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The camera returns a small bitmap in the "data" extra, which is read under case
                // 0 below.
                Intent i =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(i, 0);

                alertDialog.dismiss();

            }
        });


    }

    /**
     * Shows the picked or captured image in the profile view without checking resultCode. A null
     * intent, such as when the user cancels, throws a NullPointerException here, which is caught
     * and ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch(requestCode) {
            case 0:
                try {

                    Bitmap photo = (Bitmap) imageReturnedIntent.getExtras().get("data");
                    if(photo!=null){
                        img_Profile.setImageBitmap(photo);
                    }

                }
                catch (NullPointerException nex){

                }
                break;

            case 1:
                try {
                    if (imageReturnedIntent.getData()!=null)
                    {
                        img_Profile.setImageURI(imageReturnedIntent.getData());
                    }
                }
                catch (NullPointerException nex){

                }
                break;
        }
    }


    /**
     * Asks for confirmation. The delete request is sent only when the user taps YES, while NO just
     * closes the dialog.
     */
    private void ShowDilog(final String ID){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Set the alert dialog message
        builder.setMessage("Are you sure?");

        // Set a positive button and its click listener on alert dialog
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                DeleteEduInfo(ID);

                dialog.dismiss();

            }
        });


        // Set a negative button and its click listener on alert dialog
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });


        // Finally, make the alert dialog using builder
        AlertDialog alert = builder.create();

        // Display the alert dialog on app interface
        alert.show();

    }


}
