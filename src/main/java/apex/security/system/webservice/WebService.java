/*
 * Sends form POSTs and multipart uploads through the request queue from VolleySingleton and
 * reports each outcome to an UpdateInterface callback. Every public method first checks
 * connectivity, and when offline it shows a toast and calls cancelPrograss without queuing
 * anything. When online, getData posts the stored map and passes parsed JSON to updateViews. The
 * three upload methods each build a MultiPartRequest for the stored path, then either show a toast
 * or pass parsed JSON back. Results arrive later through the listeners, so the callback object
 * must stay usable until then.
 */
package apex.security.system.webservice;

import android.content.Context;
import android.util.Log;

import apex.security.system.R;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.utils.Utility;
import apex.security.system.volleysingleton.VolleySingleton;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class WebService {
    Context context;
    String path;

    /**
     * Used only by getData, where it becomes the POST form fields. The upload methods ignore it.
     */
    Map<String, String> map;
    RequestQueue requestQueue;
    UpdateInterface fragment;

    /**
     * The constructor holds on to context, callback, parameters and URL for every later request.
     * It also takes the request queue from the singleton.
     */
    public WebService(Context context, UpdateInterface fragment, Map<String, String> map, String path) {

        this.fragment = fragment;
        this.context = context;
        this.map = map;
        this.path = path;
        requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        requestQueue.cancelAll(this);


    }


    /**
     * The callback receives parsed JSON, or null when the body is not JSON, updateViews throws, or
     * the request fails. When the response string is null, neither callback runs.
     */
    public void getData() {

        if (!Utility.isConnectingToInternet(context)) {
            Utility.showToast(context, "Internet connection error", context.getResources().getDrawable(R.mipmap.network_fail), 2);
            fragment.cancelPrograss();

        } else {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, path,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            if (response != null) {

                                Utility.logCatMsg(response);

                                try {

                                    JSONObject rootObj = new JSONObject(response);
                                    Utility.logCatMsg("in try after Obj");
                                    fragment.updateViews(rootObj);
                                    Utility.logCatMsg("in try after end");

                                } catch (Exception e) {
                                    Utility.logCatMsg("In Catech");
                                    Utility.logCatMsg("Exception in onResponse: " + e.getMessage());
                                    // If the first updateViews call threw part way through,
                                    // updateViews runs a second time here, now with null.
                                    fragment.updateViews(null);
                                }
                            }

                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Utility.logCatMsg("Data Sync Failure, Possible Cause: " + volleyError.getMessage());
                            fragment.updateViews(null);
                        }
                    }) {
                // Volley calls getParams to build the form body, so the constructor's map supplies
                // the POST fields exactly as given.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return map;
                }
            };

            requestQueue.add(stringRequest);
        }
    }

    /**
     * On success, the raw server response is shown as a toast and progress is cancelled.
     * updateViews is not called on this path, and on failure it only gets a failure toast.
     */
    public void uploadFile(File pathFile, String freelancerId) {

        if (!Utility.isConnectingToInternet(context)) {
            Utility.showToast(context, "Internet connection error", context.getResources().getDrawable(R.mipmap.network_fail), 2);
            fragment.cancelPrograss();

        } else {
            // Only the file's path string is passed on, together with the id, so MultiPartRequest
            // reads the file itself.
            MultiPartRequest multipartRequest = new MultiPartRequest(path, freelancerId, pathFile.getPath(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        Log.i("Response", response);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Utility.showToast(context, response, context.getResources().getDrawable(R.mipmap.success), 1);
                    fragment.cancelPrograss();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Utility.showToast(context, "Fail to upload cv", context.getResources().getDrawable(R.mipmap.fail), 2);
                    fragment.cancelPrograss();

                }
            });

            requestQueue.add(multipartRequest);
        }
    }

    /**
     * Unlike getData, a body that is not JSON does not produce updateViews(null). Progress is
     * simply cancelled, so callers must treat cancelPrograss as the failure signal.
     */
    public void uploadFile(String title, String pathFile, String id) {

        if (!Utility.isConnectingToInternet(context)) {
            Utility.showToast(context, "Internet connection error", context.getResources().getDrawable(R.mipmap.network_fail), 2);
            fragment.cancelPrograss();

        } else {

            MultiPartRequest multipartRequest = new MultiPartRequest(path, id, pathFile, title, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        // The log line runs only if parsing and updateViews succeed. An exception
                        // from either ends in cancelPrograss.
                        fragment.updateViews(new JSONObject(response));
                        Log.i("Response", response);

                    } catch (Exception e) {
                        e.printStackTrace();
                        fragment.cancelPrograss();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Utility.showToast(context, "Fail to upload cv", context.getResources().getDrawable(R.mipmap.fail), 2);
                    fragment.cancelPrograss();

                }
            });

            requestQueue.add(multipartRequest);
        }
    }

    byte[] multipartBody;

    /**
     * The File object itself is passed, and the response is logged before parsing. A parse failure
     * or an exception in updateViews ends in cancelPrograss.
     */
    public void uploadPicture(final File file, String freelancerId) {

        if (!Utility.isConnectingToInternet(context)) {
            Utility.showToast(context, "Internet connection error", context.getResources().getDrawable(R.mipmap.network_fail), 2);
            fragment.cancelPrograss();

        } else {

            MultiPartRequest multipartRequest = new MultiPartRequest(path, file, freelancerId, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        Log.i("Response", response);
                        fragment.updateViews(new JSONObject(response));

                    } catch (Exception e) {
                        e.printStackTrace();
                        fragment.cancelPrograss();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Utility.showToast(context, "Fail to upload cv", context.getResources().getDrawable(R.mipmap.fail), 2);
                    fragment.cancelPrograss();

                }
            });

            requestQueue.add(multipartRequest);
        }
    }

    /**
     * Writes one multipart section: a boundary line, a Content-Disposition header for a field
     * named cv with the given file name, a blank line, the file bytes, and a closing CRLF. No
     * closing boundary is written here.
     */
    private void buildPart(DataOutputStream dataOutputStream, byte[] sdCardFile, String fileName) throws IOException {

        String twoHyphens = "--";
        String lineEnd = "\r\n";

        // The boundary is built from the current time and stays local to this call, so two calls
        // produce different boundaries.
        String boundary = "apiclient-" + System.currentTimeMillis();
        int bytesRead, bytesAvailable, bufferSize;
        byte[] buffer;
        int maxBufferSize = 1024 * 1024 * 1;

        dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"cv\"; filename=\"" + fileName + "\"" + lineEnd);
        dataOutputStream.writeBytes(lineEnd);

        // create a buffer of maximum size
        ByteArrayInputStream fileInputStream = new ByteArrayInputStream(sdCardFile);
        bytesAvailable = fileInputStream.available();

        // Each chunk is capped at 1 MiB. For example, a 2.5 MiB array is written as 1 MiB, 1 MiB
        // and then 0.5 MiB. After that, available() is 0 and the next read returns 0 or -1, which
        // ends the loop.
        bufferSize = Math.min(bytesAvailable, maxBufferSize);
        buffer = new byte[bufferSize];

        // read file and write it into form...
        bytesRead = fileInputStream.read(buffer, 0, bufferSize);

        // For an empty array, the first read returns 0 or -1, so the loop never runs. The header
        // and the trailing CRLF are still written.
        while (bytesRead > 0) {

            // With a ByteArrayInputStream, a read of bufferSize bytes, where bufferSize is at most
            // available(), fills the buffer completely. Writing bufferSize bytes therefore matches
            // bytesRead.
            dataOutputStream.write(buffer, 0, bufferSize);
            bytesAvailable = fileInputStream.available();
            bufferSize = Math.min(bytesAvailable, maxBufferSize);
            bytesRead = fileInputStream.read(buffer, 0, bufferSize);

        }

        // send multipart form data necessary after file data...
        dataOutputStream.writeBytes(lineEnd);
    }
}
