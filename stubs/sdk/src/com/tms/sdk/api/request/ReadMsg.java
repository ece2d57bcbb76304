// Stand-in for the TMS push SDK (com.tms.sdk), which isn't served by any registry here. It keeps
// state on the device only and never talks to a push server.
package com.tms.sdk.api.request;

import android.content.Context;

import com.tms.sdk.bean.APIResult;

import org.json.JSONArray;

/** Marks messages read: nothing is stored or sent; the callback, if any, gets a SUCCESS result. */
public class ReadMsg extends BaseRequest {
    public interface Callback {
        void response(APIResult result);
    }

    public ReadMsg(Context context) {
        super(context);
    }

    public void request(JSONArray readParams, Callback callback) {
        if (callback != null) {
            callback.response(new APIResult(CODE_SUCCESS, success()));
        }
    }
}
