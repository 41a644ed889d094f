/*
 * Lets the user attach, view, replace and delete images for eight titled documents, keeping their
 * state in the documentsList of the host Activity_Vitting's v object. onCreateView binds the
 * buttons, adds a blank entry for each title missing from the list, then sets each row's icons
 * from whether its entry holds a file. Uploads start from the gallery picker and onActivityResult;
 * deletes start from a choice dialog. Replies for both arrive in updateViews, which reads fields
 * set before the request (req_code, file_path, isDeleted, deleteingIndex), updates the entry and
 * refreshes the icons.
 */
package apex.security.system.Fragment;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import apex.security.system.R;
import apex.security.system.activities.Activity_Vitting;
import apex.security.system.dialog.FullScreenImageDilog;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.Utility;
import apex.security.system.utils.Vitting;
import apex.security.system.webservice.WebService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request context is kept in fields rather than carried with the request, so updateViews acts on
 * whichever request set them last; the non-cancelable progress dialog holds the screen while one
 * is pending.
 */
public class Vitting_Document_fragment  extends Fragment implements UpdateInterface {

    /**
     * Root of the inflated layout; every button field below is looked up from it.
     */
    View view;
/**
 * View buttons: each opens the stored image of one title and is visible only while that title has
 * a file.
 */
ImageButton btn_viewdrivingLicense,btn_viewpassport,btn_viewutility_bill,btn_viewUK_visa;
    ImageButton btn_viewsia_licens,btn_viewni_number,btn_viewsia_application_refrence,btn_viewsito_certificate;
    /**
     * Upload buttons: each picks a new image when its title has no file and otherwise offers Edit
     * or Delete; UpdateImageButton switches its icon between add and edit.
     */
    ImageButton btn_drivingLicense,btn_passport,btn_utility_bill,btn_UK_visa;
    ImageButton btn_sia_licens,btn_ni_number,btn_sia_application_refrence,btn_sito_certificate;

    /**
     * User id taken from element 0 of the stored user array; sent with every upload and delete.
     */
    String Id;

        /**
         * List position of the entry being deleted, captured in ShowDilog before the request so
         * updateViews clears the right entry.
         */
        int  deleteingIndex;
        /**
         * Tells updateViews which kind of request the reply answers: set true by deleteOnserver
         * and false by PickImage.
         */
        boolean isDeleted;
    /**
     * Path of the file being uploaded; it is written to the matching entry only once the server
     * reports success.
     */
    String file_path;

    /**
     * The one progress dialog on screen, replaced by showProgress and dismissed when a reply
     * arrives.
     */
    ProgressDialog progress;

        /**
         * Request code (1 to 8) of the last picked image, read by updateViews to find which title
         * the upload was for.
         */
        int req_code;
        /**
         * Order matters: controls are bound first, then missing entries are added so every title
         * has a list position, and only then are icons set from those entries. Any exception along
         * the way is printed and the view is still returned, possibly with only part of the setup
         * done.
         */
        @Override
        public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
            view=inflater.inflate(R.layout.vitting_document_fragment,container,false);

            try {
                initilizeControl(view);
                updateMisingTitle();
                updateView();
            }
            catch (NullPointerException ex){
                ex.printStackTrace();
            }
            catch ( Exception ex){
                ex.printStackTrace();
            }





return view;
        }


        /**
         * Binds the sixteen buttons and wires them in pairs by title; the title strings and
         * request codes 1 to 8 used here must match those in updateMisingTitle, onActivityResult
         * and updateViews exactly, since lookups use case-sensitive equals.
         */
        void initilizeControl(View v){
            btn_drivingLicense=(ImageButton)v.findViewById(R.id.btn_drivingLicense);
            btn_passport=(ImageButton)v.findViewById(R.id.btn_passport);
            btn_utility_bill=(ImageButton)v.findViewById(R.id.btn_utility_bill);
            btn_UK_visa=(ImageButton) v.findViewById(R.id.btn_UK_visa);
            btn_sia_licens=(ImageButton) v.findViewById(R.id.btn_sia_licens);
            btn_ni_number=(ImageButton) v.findViewById(R.id.btn_ni_number);
            btn_sia_application_refrence=(ImageButton) v.findViewById(R.id.btn_sia_application_refrence);
            btn_sito_certificate=(ImageButton) v.findViewById(R.id.btn_sito_certificate);



          btn_viewdrivingLicense=(ImageButton) v.findViewById(R.id.btn_viewdrivingLicense);
            btn_viewpassport=(ImageButton)v.findViewById(R.id.btn_viewpassport);
            btn_viewutility_bill=(ImageButton)v.findViewById(R.id.btn_viewutility_bill);
            btn_viewUK_visa=(ImageButton) v.findViewById(R.id.btn_viewUK_visa);
            btn_viewsia_licens=(ImageButton) v.findViewById(R.id.btn_viewsia_licens);
            btn_viewni_number=(ImageButton) v.findViewById(R.id.btn_viewni_number);
            btn_viewsia_application_refrence=(ImageButton) v.findViewById(R.id.btn_viewsia_application_refrence);
            btn_viewsito_certificate=(ImageButton) v.findViewById(R.id.btn_viewsito_certificate);

            btn_viewdrivingLicense.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the entry by title and passes its file and isLocal to showImage, so
                    // an image uploaded in this session is opened with local set to true.
                    int index=GetListIndex("driving_license");

                    showImage(((Activity_Vitting)getActivity()).v.documentsList.get(index).file,
                            ((Activity_Vitting)getActivity()).v.documentsList.get(index).isLocal);

                }
            });
    // Same lookup and display for each of the other seven titles, differing only in the title
    // string.
    btn_viewpassport.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index=GetListIndex("passport");

            showImage(((Activity_Vitting)getActivity()).v.documentsList.get(index).file,
                    ((Activity_Vitting)getActivity()).v.documentsList.get(index).isLocal);
        }
    });
            btn_viewutility_bill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index=GetListIndex("utility_bill");
                    showImage(((Activity_Vitting)getActivity()).v.documentsList.get(index).file,
                            ((Activity_Vitting)getActivity()).v.documentsList.get(index).isLocal);
                }
            });
            btn_viewUK_visa.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    int index=GetListIndex("uk_visa");
                    showImage(((Activity_Vitting)getActivity()).v.documentsList.get(index).file,
                            ((Activity_Vitting)getActivity()).v.documentsList.get(index).isLocal);
                }
            });
            btn_viewsia_licens.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    int index=GetListIndex("sia_license");
                    showImage(((Activity_Vitting)getActivity()).v.documentsList.get(index).file,
                            ((Activity_Vitting)getActivity()).v.documentsList.get(index).isLocal);
                }
            });
            btn_viewni_number.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    int index=GetListIndex("ni_number");
                    showImage(((Activity_Vitting)getActivity()).v.documentsList.get(index).file,
                            ((Activity_Vitting)getActivity()).v.documentsList.get(index).isLocal);
                }
            });
            btn_viewsia_application_refrence.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    int index=GetListIndex("sia_application");
                    showImage(((Activity_Vitting)getActivity()).v.documentsList.get(index).file,
                            ((Activity_Vitting)getActivity()).v.documentsList.get(index).isLocal);
                }
            });
            btn_viewsito_certificate.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    int index=GetListIndex("sito_certeficate");
                    showImage(((Activity_Vitting)getActivity()).v.documentsList.get(index).file,
                            ((Activity_Vitting)getActivity()).v.documentsList.get(index).isLocal);
                }
            });



            btn_drivingLicense.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
              // With no file for the title the gallery opens at once; with a file the user chooses
              // between replacing and deleting. Request code 1 here is turned back into
              // driving_license in onActivityResult.
              if(!hasDoc("driving_license"))
                    PickImage(1);
              else{
                  ShowDilog(1,"driving_license");
              }
                }
            });
            btn_passport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!hasDoc("passport"))
                        PickImage(2);
                    else{
                        ShowDilog(2,"passport");
                    }
                }
            });
            btn_utility_bill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!hasDoc("utility_bill"))
                    PickImage(3);
                else{
                        ShowDilog(3,"utility_bill");
                    }                }
            });
            btn_UK_visa.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!hasDoc("uk_visa"))
                        PickImage(4);
                    else{
                        ShowDilog(4,"uk_visa");
                    }                    }
            });
            btn_sia_licens.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!hasDoc("sia_license"))
                        PickImage(5);
                    else{
                        ShowDilog(5,"sia_license");
                    }
                }
            });
            btn_ni_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!hasDoc("ni_number"))
                        PickImage(6);
                    else{
                        ShowDilog(6,"ni_number");
                    }
                }
            });
            btn_sia_application_refrence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!hasDoc("sia_application"))
                        PickImage(7);
                    else{
                        ShowDilog(7,"sia_application");
                    }
                }
            });
            btn_sito_certificate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!hasDoc("sito_certeficate"))
                        PickImage(8);
                    else{
                        ShowDilog(8,"sito_certeficate");
                    }
                }
            });
    // Id is only read by requests started from click handlers, which run after this method
    // returns, so setting it last still gives them the value.
    SharedPreferences pref = new SharedPreferences(getActivity());
    String[] user = pref.getUser();
    Id = user[0];
        }
       /**
        * Clears isDeleted so the next reply is handled as an upload, then opens the gallery
        * picker; req comes back as requestCode in onActivityResult.
        */
       void PickImage(int req){
           isDeleted=false;
           Intent i = new Intent(
                   Intent.ACTION_PICK,
                   android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

           startActivityForResult(i, req);
       }

        /**
         * Appends a blank entry taken from a new Vitting(true) for each of the eight titles not
         * yet in the list, so GetListIndex later finds every title. Titles already present are
         * left alone, so repeated calls add no duplicates. Nothing is added while v is null.
         */
        void updateMisingTitle(){
            // driving_license | passport | utility_bill | uk_visa | sia_license | ni_number | sia_application| sito_certeficate

       if(((Activity_Vitting) getActivity()).v != null) {
           Vitting.AttachDocument doc;
           if (!hasTitle("driving_license")) {
                doc = new Vitting(true).objDoc;

               doc.Title="driving_license";
               ((Activity_Vitting) getActivity()).v.documentsList.add(doc);
           }
           if (!hasTitle("passport")) {
               doc = new Vitting(true).objDoc;

               doc.Title="passport";
               ((Activity_Vitting) getActivity()).v.documentsList.add(doc);
           }
           if (!hasTitle("utility_bill")) {
                doc = new Vitting(true).objDoc;

               doc.Title="utility_bill";
               ((Activity_Vitting) getActivity()).v.documentsList.add(doc);
           }
           if (!hasTitle("uk_visa")) {
                doc = new Vitting(true).objDoc;

               doc.Title="uk_visa";
               ((Activity_Vitting) getActivity()).v.documentsList.add(doc);
           }
           if (!hasTitle("sia_license")) {
                doc = new Vitting(true).objDoc;

               doc.Title="sia_license";
               ((Activity_Vitting) getActivity()).v.documentsList.add(doc);
           }
           if (!hasTitle("ni_number")) {
               doc = new Vitting(true).objDoc;

               doc.Title="ni_number";
               ((Activity_Vitting) getActivity()).v.documentsList.add(doc);
           }
           if (!hasTitle("sia_application")) {
                doc = new Vitting(true).objDoc;

               doc.Title="sia_application";
               ((Activity_Vitting) getActivity()).v.documentsList.add(doc);
           }
           if (!hasTitle("sito_certeficate")) {
                doc = new Vitting(true).objDoc;

               doc.Title="sito_certeficate";
               ((Activity_Vitting) getActivity()).v.documentsList.add(doc);
           }
       }
        }

        /**
         * Sets both buttons of each row from hasDoc: with a file the view button shows and the
         * upload icon becomes edit; without one the view button hides and the icon becomes add.
         * Runs on create and after every non-null server reply.
         */
        void updateView(){
            if(!hasDoc("driving_license"))
            UpdateImageButton(btn_viewdrivingLicense,btn_drivingLicense,false);
            else{
                UpdateImageButton(btn_viewdrivingLicense,btn_drivingLicense,true);

            }
            if(!hasDoc("passport"))
                UpdateImageButton(btn_viewpassport,btn_passport,false);
            else{
                UpdateImageButton(btn_viewpassport,btn_passport,true);

            }

            if(!hasDoc("utility_bill"))
                UpdateImageButton(btn_viewutility_bill,btn_utility_bill,false);
            else{
                UpdateImageButton(btn_viewutility_bill,btn_utility_bill,true);

            }

            if(!hasDoc("uk_visa"))
                UpdateImageButton(btn_viewUK_visa,btn_UK_visa,false);
            else{
                UpdateImageButton(btn_viewUK_visa,btn_UK_visa,true);
            }

            if(!hasDoc("sia_license"))
                UpdateImageButton(btn_viewsia_licens,btn_sia_licens,false);
            else{
                UpdateImageButton(btn_viewsia_licens,btn_sia_licens,true);
            }

            if(!hasDoc("ni_number"))
                UpdateImageButton(btn_viewni_number,btn_ni_number,false);
            else{
                UpdateImageButton(btn_viewni_number,btn_ni_number,true);
            }

            if(!hasDoc("sia_application"))
                UpdateImageButton(btn_viewsia_application_refrence,btn_sia_application_refrence,false);
            else{
                UpdateImageButton(btn_viewsia_application_refrence,btn_sia_application_refrence,true);
            }
            if(!hasDoc("sito_certeficate"))
                UpdateImageButton(btn_viewsito_certificate,btn_sito_certificate,false);
            else{
                UpdateImageButton(btn_viewsito_certificate,btn_sito_certificate,true);
            }

        }


        /**
         * True when any entry has exactly this title, whether or not it holds a file. It reads v
         * without a null check, so it is only called from inside updateMisingTitle's v != null
         * block.
         */
        boolean hasTitle(String title) {

            for (int i = 0; i < ((Activity_Vitting) getActivity()).v.documentsList.size(); i++) {
                if (((Activity_Vitting) getActivity()).v.documentsList.get(i).Title.equals(title)) {
                    return true;
                }
            }
            return false;
        }
        /**
         * Unlike hasTitle, returns true only when the first entry with this title has a non-empty
         * file; for example a passport entry whose file is "" gives false, and so does a title
         * with no entry at all.
         */
        boolean hasDoc(String title) {
            // With no v there is no document.
            if (((Activity_Vitting) getActivity()).v == null) {
                return false;
            }
            for (int i = 0; i < ((Activity_Vitting) getActivity()).v.documentsList.size(); i++) {
                if (((Activity_Vitting) getActivity()).v.documentsList.get(i).Title.equals(title)) {
                    return !((Activity_Vitting) getActivity()).v.documentsList.get(i).file.isEmpty();
                }
            }
            return false;
        }
        /**
         * Returns the position of the first entry with this title, or -1 when none has it; callers
         * index documentsList with the result directly, relying on updateMisingTitle having added
         * every title.
         */
        int GetListIndex(String title) {

            for (int i = 0; i < ((Activity_Vitting) getActivity()).v.documentsList.size(); i++) {
                if (((Activity_Vitting) getActivity()).v.documentsList.get(i).Title.equals(title)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * INVISIBLE rather than GONE keeps the hidden view button's space, so the row layout stays
         * the same in both states.
         */
        void UpdateImageButton(ImageButton viewbtn,ImageButton uploadbtn,boolean show){
if(show){
    viewbtn.setVisibility(View.VISIBLE);
    uploadbtn.setImageResource(R.mipmap.edit_experience_btn);
}
            else{
    viewbtn.setVisibility(View.INVISIBLE);
                uploadbtn.setImageResource(R.mipmap.ic_note_add_black_24dp);
}
        }
        /**
         * Turns the picked content Uri into a file path through the MediaStore DATA column, then
         * uploads it under the title that matches requestCode. A pick that returns no intent
         * throws NullPointerException at getData, which the catch below swallows, so nothing is
         * uploaded.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode,
                                     Intent imageReturnedIntent) {
            super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

            try {
                // A null Uri means no image came back; the whole block is skipped.
                if(imageReturnedIntent.getData()!=null) {
                    Uri selectedImage = imageReturnedIntent.getData();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    // Asks only for the DATA column, which holds the image's file path on the
                    // device.
                    Cursor cursor = getActivity().getContentResolver()
                            .query(selectedImage, filePathColumn, null, null, null);
                    // Reads only the first row. The picked Uri is expected to refer to a single
                    // image. An empty cursor or one without the data column gives no path, and
                    // nothing is uploaded.
                    boolean hasRow = cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();
                    if (picturePath == null) {
                        return;
                    }

                    // Recorded so updateViews can tell which title the reply belongs to; for
                    // example requestCode 3 uploads as utility_bill and, on success, fills the
                    // utility_bill entry.
                    req_code = requestCode;
                    if (requestCode == 1) {
                        // driving_license
                        saveDocuments("driving_license", picturePath);
                    } else if (requestCode == 2) {
                        saveDocuments("passport", picturePath);

                // passport
            } else if (requestCode == 3) {
                // utility_bill
                saveDocuments("utility_bill", picturePath);

            } else if (requestCode == 4) {
                // uk_visa
                saveDocuments("uk_visa", picturePath);

            } else if (requestCode == 5) {
                // sia_license
                saveDocuments("sia_license", picturePath);

            } else if (requestCode == 6) {
                // ni_number
                saveDocuments("ni_number", picturePath);

            } else if (requestCode == 7) {
                // sia_application
                saveDocuments("sia_application", picturePath);

            } else if (requestCode == 8) {
                // sito_certeficate
                saveDocuments("sito_certeficate", picturePath);

            }
                }
            }catch(NullPointerException e){

                 }
        }
    //region Show Full Screen Dild
    void showImage(String url,boolean local){
        // Any dialog already tagged fullscreen is removed in the same transaction that shows the
        // new one, so only one full-screen image is open at a time. This uses the platform
        // fragment manager, not the support one that hosts this fragment.
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        android.app.Fragment prev =  getActivity().getFragmentManager().findFragmentByTag("fullscreen");
        if (prev != null) {
            ft.remove(prev);
        }
        FullScreenImageDilog  newFragment = FullScreenImageDilog.newInstance(1,url,local);
        newFragment.show(ft, "fullscreen");
    }
    //endregion
    //region Save documents on server
    void saveDocuments(String Title,String filePath){
        // The spinner stays up until updateViews or cancelPrograss dismisses it; file_path is kept
        // so updateViews can write it to the entry once the upload succeeds.
        showProgress();
        file_path=filePath;
        // The fragment passes itself as the UpdateInterface callback, which is how the reply
        // reaches updateViews.
        WebService servic = new WebService(getActivity(), this, null, Utility.url+"freelancer_save_documents_service.php");
        servic.uploadFile(Title, filePath, Id);
    }
    //endregion
    //region Progress
    void showProgress()
    {
        // Dismisses any earlier dialog first so two spinners never stack; setCancelable(false)
        // keeps the user from closing it before the reply.
        cancelProgress();
        progress = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
    }
    /**
     * Does nothing while progress is null, that is before the first request.
     */
    void cancelProgress(){
        if(progress!=null)
            progress.dismiss();
    }

    //endregion
void deleteOnserver(String  title){
    // Sends title and freelancer_id as request parameters; isDeleted is set before the request so
    // the reply takes the delete branch of updateViews.
    showProgress();
    HashMap<String, String> map = new HashMap<String, String>();
    map.put("title",title);
    map.put("freelancer_id",Id);
    isDeleted=true;
    WebService servic = new WebService(getActivity(), this, map, Utility.url + "freelancer_delete_documents_service.php");
    servic.getData();
    }

    //region Overriden Method
    @Override
    public void updateViews(JSONObject obj) {
        // Dismisses the spinner for every reply, and a null reply changes nothing, not even the
        // icons. The isDeleted branch clears the file at deleteingIndex when status is "true";
        // getString throws JSONException when status is absent, which is printed and leaves the
        // entry as it was. Any other reply is treated as an upload result.
        cancelProgress();
if(obj != null) {
    if (isDeleted){
        try {
            if(obj.getString("status").equals("true")){
                ((Activity_Vitting) getActivity()).v.documentsList.get(deleteingIndex).file="";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
else if (obj.optString("status").equals("true")) {
        // Only an upload the server reports as stored ("true") is shown as done; any other reply
        // leaves the entry unchanged.
        Utility.showToast(getActivity(), "success", getActivity().getResources().getDrawable(R.mipmap.success), 1);
        // req_code selects the title: for example req_code 2 finds the passport entry, stores
        // file_path as its file and sets isLocal, so showImage later passes local as true for it.
        if (req_code == 1) {
            // driving_license
            int index = GetListIndex("driving_license");
            ((Activity_Vitting) getActivity()).v.documentsList.get(index).file = file_path;
            ((Activity_Vitting) getActivity()).v.documentsList.get(index).isLocal = true;
        } else if (req_code == 2) {
            //  passport
            int index = GetListIndex("passport");
            ((Activity_Vitting) getActivity()).v.documentsList.get(index).file = file_path;
            ((Activity_Vitting) getActivity()).v.documentsList.get(index).isLocal = true;

        } else if (req_code == 3) {
            // utility_bill
            int index = GetListIndex("utility_bill");
            ((Activity_Vitting) getActivity()).v.documentsList.get(index).file = file_path;
            ((Activity_Vitting) getActivity()).v.documentsList.get(index).isLocal = true;

        } else if (req_code == 4) {
            // uk_visa
            int index = GetListIndex("uk_visa");
            ((Activity_Vitting) getActivity()).v.documentsList.get(index).file = file_path;
            ((Activity_Vitting) getActivity()).v.documentsList.get(index).isLocal = true;

        } else if (req_code == 5) {
            // sia_license
            int index = GetListIndex("sia_license");
            ((Activity_Vitting) getActivity()).v.documentsList.get(index).file = file_path;
            ((Activity_Vitting) getActivity()).v.documentsList.get(index).isLocal = true;

        } else if (req_code == 6) {
            // ni_number
            int index = GetListIndex("ni_number");
            ((Activity_Vitting) getActivity()).v.documentsList.get(index).file = file_path;
            ((Activity_Vitting) getActivity()).v.documentsList.get(index).isLocal = true;

        } else if (req_code == 7) {
            // sia_application
            int index = GetListIndex("sia_application");
            ((Activity_Vitting) getActivity()).v.documentsList.get(index).file = file_path;
            ((Activity_Vitting) getActivity()).v.documentsList.get(index).isLocal = true;

        } else if (req_code == 8) {
            // sito_certeficate
            int index = GetListIndex("sito_certeficate");
            ((Activity_Vitting) getActivity()).v.documentsList.get(index).file = file_path;
            ((Activity_Vitting) getActivity()).v.documentsList.get(index).isLocal = true;

        }
    }
   // Runs after either branch so the row icons follow the updated file values; for example after a
   // successful delete hasDoc turns false and the view button hides.
   updateView();
}
    }

    /**
     * Lets the request side dismiss the spinner without going through updateViews, so list entries
     * and icons stay as they are.
     */
    @Override
    public void cancelPrograss() {
        cancelProgress();
    }
    //endregion
    private void ShowDilog(final int requestCode,final String title){
        // Only reached for a title that already has a file. Edit reuses the same request code, so
        // after a successful upload the new image replaces the entry's file; Delete records the
        // entry's position before calling deleteOnserver, so the reply clears that entry.
        android.app.AlertDialog.Builder builder = new  android.app.AlertDialog.Builder(getActivity());

        builder.setMessage("Choose Action");

        builder.setPositiveButton("Edit", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                PickImage(requestCode);

                dialog.dismiss();
            }

        });

        builder.setNegativeButton("Delete", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
    deleteingIndex = GetListIndex(title);
    deleteOnserver(title);
                dialog.dismiss();
            }
        });

        android.app.AlertDialog alert = builder.create();
        alert.show();

    }
}
