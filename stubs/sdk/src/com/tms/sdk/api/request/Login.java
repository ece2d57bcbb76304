// Stand-in for the TMS push SDK (com.tms.sdk), which isn't served by any registry here. It keeps
// state on the device only and never talks to a push server.
package com.tms.sdk.api.request;

import android.content.Context;

import com.tms.sdk.common.util.DataKeyUtil;

import org.json.JSONObject;

/** Keeps the login id on the device and answers SUCCESS. userData is not used by the stand-in. */
public class Login extends BaseRequest {
    public Login(Context context) {
        super(context);
    }

    public void request(String custId, JSONObject userData, Callback callback) {
        DataKeyUtil.setDBKey(context, DataKeyUtil.LOGIN_ID, custId);
        answer(callback, success());
    }
}
