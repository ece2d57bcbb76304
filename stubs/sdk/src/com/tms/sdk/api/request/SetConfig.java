// Stand-in for the TMS push SDK (com.tms.sdk), which isn't served by any registry here. It keeps
// state on the device only and never talks to a push server.
package com.tms.sdk.api.request;

import android.content.Context;

import com.tms.sdk.common.util.DataKeyUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores both flags ("Y"/"N") and answers SUCCESS with the stored notiFlag and mktFlag, as the
 * app reads them back from the result.
 */
public class SetConfig extends BaseRequest {
    public SetConfig(Context context) {
        super(context);
    }

    public void request(String notiFlag, String mktFlag, Callback callback) {
        DataKeyUtil.setDBKey(context, DataKeyUtil.NOTI_FLAG, notiFlag);
        DataKeyUtil.setDBKey(context, DataKeyUtil.MKT_FLAG, mktFlag);
        JSONObject json = success();
        try {
            json.put("notiFlag", DataKeyUtil.getDBKey(context, DataKeyUtil.NOTI_FLAG));
            json.put("mktFlag", DataKeyUtil.getDBKey(context, DataKeyUtil.MKT_FLAG));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(callback, json);
    }
}
