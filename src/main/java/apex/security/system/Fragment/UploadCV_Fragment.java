/*
 * Lets a freelancer pick a CV file and upload it, and opens the vetting screen. Tapping the file
 * label starts ChooseFile with request code 1000. onActivityResult stores the returned path in
 * selectedFile, and the upload button goes ahead only once that is set. upload_file sends the file
 * with the freelancer id through WebService, which reports to updateViews or cancelPrograss, and
 * both close the progress dialog.
 */
package apex.security.system.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import apex.security.system.R;
import apex.security.system.activities.Activity_Vitting;
import apex.security.system.activities.ChooseFile;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.Utility;
import apex.security.system.webservice.WebService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.json.JSONObject;

public class UploadCV_Fragment extends Fragment implements UpdateInterface, Serializable {

    View view;
    Button btn_vetting, btn_Upload;
    private File selectedFile;
    ProgressDialog progress;
    SharedPreferences pref;
    TextView tv_filename;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.upload_cv, container, false);
        btn_vetting = (Button) view.findViewById(R.id.btn_browse);
        btn_Upload = (Button) view.findViewById(R.id.btn_upload);
        tv_filename = (TextView) view.findViewById(R.id.tv_browse);
        pref = new SharedPreferences(getActivity());

        String data[]=pref.getUser();

        // Any value other than "0" in the sixth entry of the stored user array switches the
        // vetting button to its edit background.
        if(!data[5].equals("0")){
            btn_vetting.setBackgroundResource(R.drawable.btn_edit_vetting_bg);
        }
        btn_vetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent vettingIntent = new Intent(getActivity(), Activity_Vitting.class);
               startActivity(vettingIntent);
            }
        });

        tv_filename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), ChooseFile.class), 1000);
            }
        });
        btn_Upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if(selectedFile != null) {
                     upload_file();
                 } else {
                     Utility.showToast(getActivity(),"Please chosse file first",getResources().getDrawable(R.mipmap.fail),2);
                 }
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled results, other request codes and replies without a file_path extra, so
        // any earlier selection is kept.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 1000) {
                if (data.hasExtra("file_path")) {
                    selectedFile = new File(data.getStringExtra("file_path"));
                    tv_filename.setText(selectedFile.getPath());
                }
            }
        }
    }

    private void upload_file() {
        String add = Utility.url+"freelancer_add_cv_service.php";
        progress = new ProgressDialog(getActivity(),R.style.MyTheme);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        pref = new SharedPreferences(getActivity());
        // The first entry of the stored user array is sent as the freelancer id.
        String data[] = pref.getUser();
        WebService uploadCv = new WebService(getActivity(),this,null,add);
        uploadCv.uploadFile(selectedFile,data[0]);
    }


    @Override
    public void updateViews(JSONObject obj) {
        // Only logs the reply and closes the dialog. No status is checked and nothing else on
        // screen changes.
        Log.i("response",obj.toString());
        progress.dismiss();
    }

    @Override
    public void cancelPrograss() {

        if(progress != null)
            progress.dismiss();

    }

    /**
     * Reads the whole file into memory and Base64-encodes it with DEFAULT flags, which break the
     * output into lines.
     */
    private String encodeFileToBase64Binary(File yourFile) throws IOException {
        byte[] bytes = loadFile(yourFile);
        String encodedString = Base64.encodeToString(bytes, Base64.DEFAULT);
        return encodedString;
    }
    private static byte[] loadFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        long length = file.length();
        // The buffer is sized from the file's length at this moment, cast to int.
        byte[] bytes = new byte[(int)length];

        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked for, so the loop keeps reading from offset until
        // the buffer is full or read returns -1. For example, a 10-byte file read as 6 and then 4
        // bytes ends with offset 10. If the stream ends early, offset stays short and an
        // IOException is thrown.
        while (offset < bytes.length
                && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
            offset += numRead;
        }

        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "+file.getName());
        }

        is.close();
        return bytes;
    }
}
