/*
 * Lets the signed-in freelancer edit first name, last name and phone, and replace the profile
 * photo, starting from the values that Profile_View_Fragment last loaded into its static fields.
 * The text update and the photo upload both go through WebService, with this fragment as the
 * UpdateInterface callback. The token field records which request was sent last, so updateViews
 * can read the reply the right way. A photo comes from the gallery or the camera through
 * startActivityForResult. onActivityResult turns either result into a file path and hands it to
 * UploadPicture. Each request shows a spinner that cannot be cancelled and that only updateViews
 * or cancelPrograss close.
 */
package apex.security.system.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import apex.security.system.R;
import apex.security.system.activities.MainActivity;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.Utility;
import apex.security.system.volleysingleton.VolleySingleton;
import apex.security.system.webservice.WebService;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class EditProfile_Fragment extends Fragment implements UpdateInterface {
    EditText et_firstName, et_lastName, et_MobileNo;
    Button btn_Update, btn_Cancel;
    View view;
    ProgressDialog progress;
    SharedPreferences pref;
    NetworkImageView img_Profile;
    /**
     * Last picked image. It is shown in img_Profile only after the server confirms the upload.
     */
    Bitmap photo;
    /**
     * Set to "update" or "uploadPic" just before each request is sent. updateViews branches on it,
     * so it always describes whichever request went out last.
     */
    String token;
    ImageButton img_edit;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.edit_profile_fragment, container, false);
        // Must run before the listeners below, because they are attached to the views it looks up.
        initilizeControl();
        btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.hideKeyBoard(et_MobileNo, getActivity());
                // The request is refused only when all three fields are empty. With first name "A"
                // and the others blank it is still sent, carrying an empty last_name and an empty
                // phone.
                if (et_firstName.getText().toString().equals("") && et_lastName.getText().toString().equals("")
                        && et_MobileNo.getText().toString().equals("")) {
                    Utility.showToast(getActivity(), "Please enter information for updation", getResources().getDrawable(R.mipmap.fail), 2);
                } else {
                    UpdateDataOnServer();
                }
            }
        });

        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.hideKeyBoard(et_MobileNo, getActivity());
                ((MainActivity) getActivity()).LoadProfileFragment();
            }
        });

        img_Profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImagePickerDilog();
            }
        });

        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showImagePickerDilog();
            }
        });


        return view;
    }

    private void initilizeControl() {
        et_firstName = (EditText) view.findViewById(R.id.et_first_name);
        et_lastName = (EditText) view.findViewById(R.id.et_last_name);
        et_MobileNo = (EditText) view.findViewById(R.id.et_mobile_no);
        btn_Update = (Button) view.findViewById(R.id.btn_update);
        btn_Cancel = (Button) view.findViewById(R.id.btn_cancel);
        // Pre-filled from the static fields of Profile_View_Fragment, so the form shows whatever
        // that screen last loaded.
        et_firstName.setText(Profile_View_Fragment._fname);
        et_lastName.setText(Profile_View_Fragment._lname);
        et_MobileNo.setText(Profile_View_Fragment._phone);

        img_Profile = (NetworkImageView) view.findViewById(R.id.img_profile);
        img_edit = (ImageButton) view.findViewById(R.id.button);
        ImageLoader mImageLoader = VolleySingleton.getInstance(getActivity()).getImageLoader();
        // Volley's ImageLoader fetches the current photo by its URL and caches it.
        img_Profile.setImageUrl(Profile_View_Fragment._img_url, mImageLoader);

    }

    private void UpdateDataOnServer() {
        // Marks the coming reply as a profile update before the request can complete.
        token = "update";
        pref = new SharedPreferences(getActivity());
        String[] userData = pref.getUser();
        HashMap<String, String> map = new HashMap<>();
        // Index 0 of the stored user record is sent as the freelancer id, here and in
        // UploadPicture.
        map.put("freelancer_id", userData[0]);
        map.put("first_name", et_firstName.getText().toString());
        map.put("last_name", et_lastName.getText().toString());
        map.put("phone", et_MobileNo.getText().toString());

        Utility.logCatMsg(userData[0]);
        String path = Utility.url + "freelancer_update_profile_service.php";
        progress = new ProgressDialog(getActivity(), R.style.MyTheme);
        // Not cancellable, so the user cannot leave the form while the request is running.
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        WebService service = new WebService(getActivity(), this, map, path);
        service.getData();
    }


    /**
     * Serves as the WebService callback for both requests, and the spinner is dismissed before
     * anything else. For a photo, success shows the locally held bitmap instead of reloading the
     * image from its URL. For a profile update, success returns to the profile screen, and the
     * server message is toasted either way. Any JSON error is only logged.
     */
    @Override
    public void updateViews(JSONObject obj) {
        try {
            progress.dismiss();
            if (token.equals("uploadPic")) {

                // getString turns a JSON boolean true into "true", so this check matches either
                // form of the status.
                if (obj.getString("status").equals("true") ) {
                    img_Profile.setImageBitmap(photo);
                    Utility.showToast(getActivity(), "Updated",
                            getActivity().getResources().getDrawable(R.mipmap.success), 1);
                } else {
                    Utility.showToast(getActivity(), obj.getString("message"),
                            getActivity().getResources().getDrawable(R.mipmap.fail), 2);
                }
            } else {
                try {
                    Log.i("ChangePassword", obj.toString());
                    String message = obj.getString("message");

                    if (obj.getString("status").equals("true") ) {
                        ((MainActivity) getActivity()).LoadProfileFragment();
                    }
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Utility.logCatMsg(e.getMessage());
                }
            }

        } catch (Exception e) {
            Utility.logCatMsg(e.getMessage());
        }
    }


    private void resetForm() {
        et_firstName.setText("");
        et_lastName.setText("");
        et_MobileNo.setText("");
    }

    /**
     * Dismisses the spinner if a request ever created one; progress stays null until the first
     * request.
     */
    @Override
    public void cancelPrograss() {

        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void onPause() {
        // Closes the keyboard tied to the phone field so it does not stay open over the next
        // screen.
        MainActivity.hideKeyBoard(et_MobileNo, getActivity());
        super.onPause();
    }

    /**
     * Shows a two-button chooser. The request code picked here (1 for gallery, 0 for camera)
     * selects the branch in onActivityResult.
     */
    private void showImagePickerDilog() {
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
        alertDialog.show();
        final Window win = alertDialog.getWindow();
        // Set after show(), because the AlertDialog installs its own layout when first shown and
        // would replace a view set earlier.
        win.setContentView(R.layout.image_picker_dilog);

        ImageButton gallery_btn = (ImageButton) win.findViewById(R.id.gallary);
        gallery_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(
                        new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);

                alertDialog.dismiss();
            }
        });


        ImageButton camera_btn = (ImageButton) win.findViewById(R.id.cammera);
        camera_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an output URI the camera returns only a small bitmap in the extra
                // "data", which is what case 0 reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
                alertDialog.dismiss();
            }
        });



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        try {
            // Cleared first, so a later upload reply never shows a bitmap from an earlier pick. A
            // cancelled picker delivers no intent, and the NullPointerException that follows is
            // caught below without any upload; a pick that yields no file shows the fail toast.
            photo = null;
            switch (requestCode) {
                case 0:
                    // The camera bitmap has no file behind it. It is first saved into MediaStore,
                    // and its file path is read back before the upload.
                    photo = (Bitmap) imageReturnedIntent.getExtras().get("data");
                    if (photo != null) {
                        Uri tempUri = getImageUri(getActivity(), photo);
                        File finalFile = new File(getRealPathFromURI(tempUri));
                        UploadPicture(finalFile);
                    }
                    break;
                case 1:

                    if (imageReturnedIntent.getData() != null) {
                        Uri selectedImage = imageReturnedIntent.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // The DATA column gives the image's path on disk, which both decodeFile
                        // and UploadPicture need.
                        Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);
                        cursor.close();
                        // Decoded now so that updateViews can show the image without reading the
                        // file again.
                        photo = BitmapFactory.decodeFile(picturePath);
                        UploadPicture(new File(picturePath));
                    }
                    break;
            }
        } catch (NullPointerException e) {
            // This handler also covers a cancelled picker. The toast appears only when the picker
            // reported RESULT_OK.
            if (resultCode == Activity.RESULT_OK) {
                Utility.showToast(getActivity(), "Failed to get picture", getResources().getDrawable(R.mipmap.fail), 2);
            }
        }

    }

    /**
     * Posts the file together with the user id through WebService.uploadPicture. No field map is
     * built, so the constructor receives null.
     */
    void UploadPicture(File image) {
        // Set before the spinner and the request, so the reply is read as a photo upload.
        token = "uploadPic";
        progress = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        String path = Utility.url + "freelancer_change_photo_service.php";
        WebService service = new WebService(getActivity(), this, null, path);

        pref = new SharedPreferences(getActivity());
        String[] userData = pref.getUser();
        service.uploadPicture(image, userData[0]);

    }

    /**
     * Encodes a bitmap as PNG bytes in memory.
     */
    byte[] createByteArr(Bitmap bmp) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, stream);
        return stream.toByteArray();
    }

    /**
     * Saves the bitmap as a new MediaStore image and returns the content URI that insertImage
     * reports. If insertImage reports null, Uri.parse throws a NullPointerException, which the
     * handler in onActivityResult catches.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row returned for the URI, so the URI is expected to name
     * a single MediaStore image.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }
}
