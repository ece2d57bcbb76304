// Stand-in for the TMS push SDK (com.tms.sdk), which isn't served by any registry here. It keeps
// state on the device only and never talks to a push server.
package com.tms.sdk.bean;

import org.json.JSONObject;

/** The answer handed to a ReadMsg callback: result code and body. */
public class APIResult {
    public final String code;
    public final JSONObject json;

    public APIResult(String code, JSONObject json) {
        this.code = code;
        this.json = json;
    }

    @Override
    public String toString() {
        return "APIResult{code=" + code + ", json=" + json + "}";
    }
}
