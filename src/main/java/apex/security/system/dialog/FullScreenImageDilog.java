/*
 * Full-screen dialog whose image view is built in code, not from a layout. newInstance puts the
 * path or URL and a local flag in the arguments. onCreate picks a full-screen theme without a
 * title. onCreateView then either decodes a local file into an ImageView or lets a
 * NetworkImageView load the URL through the shared Volley image loader.
 */
package apex.security.system.dialog;

import android.app.DialogFragment;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import apex.security.system.volleysingleton.VolleySingleton;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Shows one vetting document full screen: a local file path, or a URL loaded through Volley.
 */
public class FullScreenImageDilog extends DialogFragment {

    public static FullScreenImageDilog newInstance(int num, String url, boolean isLocal) {
        FullScreenImageDilog dialog = new FullScreenImageDilog();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("isLocal", isLocal);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must be called before the dialog is created, so it sits here and not in
        // onCreateView.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String url = getArguments().getString("url");
        if (getArguments().getBoolean("isLocal")) {
            ImageView image = new ImageView(getActivity());
            // decodeFile returns null when the file can't be decoded, and the view then shows
            // nothing.
            image.setImageBitmap(BitmapFactory.decodeFile(url));
            return image;
        }
        NetworkImageView image = new NetworkImageView(getActivity());
        // The image loader comes from the app-wide VolleySingleton, so it uses the singleton's
        // shared queue.
        image.setImageUrl(url, VolleySingleton.getInstance(getActivity()).getImageLoader());
        return image;
    }
}
