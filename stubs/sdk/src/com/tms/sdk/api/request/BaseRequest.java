// Stand-in for the TMS push SDK (com.tms.sdk), which isn't served by any registry here. It keeps
// state on the device only and never talks to a push server.
package com.tms.sdk.api.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Common part of the stand-in requests: each answers locally with a success, never over the network. */
public abstract class BaseRequest {
    public static final String CODE_SUCCESS = "000";

    public interface Callback {
        void response(String code, JSONObject json);
    }

    protected final Context context;

    protected BaseRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    /** {"msg":"SUCCESS"} */
    protected static JSONObject success() {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", "SUCCESS");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    protected static void answer(Callback callback, JSONObject json) {
        if (callback != null) {
            callback.response(CODE_SUCCESS, json);
        }
    }
}
