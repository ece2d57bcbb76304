// Stand-in for the TMS push SDK (com.tms.sdk), which isn't served by any registry here. It keeps
// state on the device only and never talks to a push server.
package com.tms.sdk.api.request;

import android.content.Context;

import com.tms.sdk.common.util.Banner;

/** Device registration: the stand-in only makes sure the device UUID exists, then answers SUCCESS. */
public class DeviceCert extends BaseRequest {
    public DeviceCert(Context context) {
        super(context);
    }

    public void request(Callback callback) {
        Banner.refreshUuid(context);
        answer(callback, success());
    }
}
