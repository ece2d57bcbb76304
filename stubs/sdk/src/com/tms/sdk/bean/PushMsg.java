// Stand-in for the TMS push SDK (com.tms.sdk), which isn't served by any registry here. It keeps
// state on the device only and never talks to a push server.
package com.tms.sdk.bean;

import android.os.Bundle;

/**
 * One push, read from the extras PushReceiver hands on (one string extra per payload key).
 * Absent keys read as null; a null bundle gives all nulls.
 */
public class PushMsg {
    public final String msgId;
    public final String notiTitle;
    public final String notiMsg;
    public final String notiImg;
    /** The payload's own JSON text (the app reads its "l" action from it). */
    public final String data;

    public PushMsg(Bundle extras) {
        Bundle bundle = extras != null ? extras : new Bundle();
        msgId = bundle.getString("msgId");
        notiTitle = bundle.getString("notiTitle");
        notiMsg = bundle.getString("notiMsg");
        notiImg = bundle.getString("notiImg");
        data = bundle.getString("data");
    }

    @Override
    public String toString() {
        return "PushMsg{msgId=" + msgId + ", notiTitle=" + notiTitle + ", notiMsg=" + notiMsg
                + ", notiImg=" + notiImg + ", data=" + data + "}";
    }
}
