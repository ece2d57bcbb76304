// Stand-in for the TMS push SDK (com.tms.sdk), which isn't served by any registry here. It keeps
// state on the device only and never talks to a push server.
package com.tms.sdk.api.request;

import android.content.Context;

import com.tms.sdk.common.util.DataKeyUtil;

/** Clears the stored login id and answers SUCCESS. */
public class Logout extends BaseRequest {
    public Logout(Context context) {
        super(context);
    }

    public void request(Callback callback) {
        DataKeyUtil.setDBKey(context, DataKeyUtil.LOGIN_ID, "");
        answer(callback, success());
    }
}
