/*
 * Builds a Volley POST whose body is multipart/form-data: the text fields first, then the whole
 * file read into memory as one octet-stream part, then the closing boundary. The three public
 * constructors differ only in the file part's name and whether a title field is added, and all
 * pass through the private constructor. When Volley sends the request it calls getBodyContentType
 * and getBody. It then runs parseNetworkResponse on its worker thread and deliverResponse on the
 * main thread with the decoded reply text.
 */
package apex.security.system.webservice;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * POSTs one file and its form fields as multipart/form-data and hands the reply text to the
 * listener. Parts: CV "cv" + "freelancer_id"; document "document" + "freelancer_id" + "title";
 * photo "picture" + "freelancer_id".
 */
public class MultiPartRequest extends Request<String> {
    /**
     * Fixed per request object, so the boundary in the Content-Type header and every separator
     * written in getBody match.
     */
    private final String boundary = "apiclient-" + System.currentTimeMillis();
    private final Response.Listener<String> listener;
    private final String fileField, id;
    private final File file;
    private String title;

    /** CV upload. */
    public MultiPartRequest(String url, String freelancerId, String filePath, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        this(url, "cv", new File(filePath), freelancerId, listener, errorListener);
    }

    /** Vetting document upload. */
    public MultiPartRequest(String url, String id, String filePath, String title, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        this(url, "document", new File(filePath), id, listener, errorListener);
        // Set after the delegating call, so only this constructor leaves title non-null, and only
        // then does getBody add a "title" part.
        this.title = title;
    }

    /** Profile picture upload. */
    public MultiPartRequest(String url, File file, String freelancerId, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        this(url, "picture", file, freelancerId, listener, errorListener);
    }

    private MultiPartRequest(String url, String fileField, File file, String id, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.fileField = fileField;
        this.file = file;
        this.id = id;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // For a document upload the parts come out as freelancer_id, title, then document with
            // the file's name; a CV upload has only freelancer_id and cv.
            writeField(bos, "freelancer_id", id);
            if (title != null) {
                writeField(bos, "title", title);
            }
            write(bos, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            FileInputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of file, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                bos.write(buffer, 0, read);
            }
            in.close();
            // The leading CRLF ends the file bytes, and the trailing "--" marks this as the last
            // boundary.
            write(bos, "\r\n--" + boundary + "--\r\n");
        } catch (IOException e) {
            // Volley hands this to the error listener.
            throw new AuthFailureError("Cannot read " + file, e);
        }
        return bos.toByteArray();
    }

    private void writeField(ByteArrayOutputStream bos, String name, String value) throws IOException {
        write(bos, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + value + "\r\n");
    }

    private void write(ByteArrayOutputStream bos, String text) throws IOException {
        // Every header line and field value is encoded as UTF-8.
        bos.write(text.getBytes("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            // The charset comes from the reply's Content-Type header; if Java does not support
            // that name, the platform default charset is used instead.
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            text = new String(response.data);
        }
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
