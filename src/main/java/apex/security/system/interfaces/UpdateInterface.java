package apex.security.system.interfaces;

import org.json.JSONObject;

/**
 * Callback of WebService. updateViews gets the parsed reply, or null when the reply is not JSON or
 * the request failed.
 */
public interface UpdateInterface {
    void updateViews(JSONObject obj);

    void cancelPrograss();
}
