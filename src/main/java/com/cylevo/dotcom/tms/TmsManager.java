package com.cylevo.dotcom.tms;

import android.app.Activity;
import android.content.DialogInterface;

import com.cylevo.dotcom.R;
import com.cylevo.dotcom.dialog.DialogHelper;
import com.cylevo.dotcom.util.DebugLog;
import com.tms.sdk.TMS;
import com.tms.sdk.api.request.DeviceCert;
import com.tms.sdk.api.request.Login;
import com.tms.sdk.api.request.Logout;
import com.tms.sdk.api.request.SetConfig;
import com.tms.sdk.common.util.DataKeyUtil;
import com.tms.sdk.common.util.StringUtil;
import com.tms.sdk.common.util.TMSUtil;

import org.json.JSONObject;

import app.serverconfig.ServerEnvironment;
import app.util.AppPreferences;

/**
 * The legacy shell's TMS push set-up, one per shell activity: the SDK's set-up and device
 * registration, the push ("push") and marketing ("ad") flags the shell shows its page ("Y"/"N"),
 * their agreement questions, and the TMS login of the page's member. Each flag is kept on the
 * device (savePushState/saveAdState) once the TMS server has taken it; one never set reads "N".
 */
public class TmsManager {
    static final String PUSH_STATE_KEY = "tms_push_on_off";
    static final String AD_STATE_KEY = "tms_ad_on_off";

    private final Activity activity;
    private TMS tms;

    public TmsManager(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        tms = TMS.getInstance(activity);
    }

    /** The SDK's server, app key and sender id, as this version's tms.TmsManager sets them. */
    public void setUp() {
        tms.setDebugEnabled(false);
        tms.setPrivateEnabled(false);
        tms.setFirebaseSenderId(activity.getString(R.string.txt_firebase_sender_id));
        tms.setServerAppKey(activity.getString(R.string.txt_network_server_app_key));
        tms.setServerUrl(ServerEnvironment.TMS.getUrl());
    }

    /** True until the device has been registered with TMS (it then has a TMS device id). */
    public boolean needsStart() {
        return StringUtil.isEmpty(TMSUtil.getUUID(activity));
    }

    /** Registers the device with TMS. */
    public void start() {
        new DeviceCert(activity).request(new DeviceCert.Callback() {
            @Override
            public void response(String code, JSONObject result) {
                DebugLog.info("TmsManager", "device registration: " + result.optString("msg"));
            }
        });
    }

    public String getPushOnOff() {
        return readState(PUSH_STATE_KEY);
    }

    public String getAdOnOff() {
        return readState(AD_STATE_KEY);
    }

    public void savePushState(String flag) {
        new AppPreferences(activity).putString(PUSH_STATE_KEY, flag);
    }

    public void saveAdState(String flag) {
        new AppPreferences(activity).putString(AD_STATE_KEY, flag);
    }

    /** Sends the push flag with the current ad flag to TMS, and keeps it once TMS has taken it. */
    public void setPushOnOff(final String flag) {
        new SetConfig(activity).request(flag, getAdOnOff(), new SetConfig.Callback() {
            @Override
            public void response(String code, JSONObject result) {
                if ("SUCCESS".equals(result.optString("msg"))) {
                    savePushState(result.optString("notiFlag", flag));
                } else {
                    DebugLog.info("TmsManager", "push flag not set: " + result);
                }
            }
        });
    }

    /** Sends the ad flag with the current push flag to TMS, and keeps it once TMS has taken it. */
    public void setAdOnOff(final String flag) {
        new SetConfig(activity).request(getPushOnOff(), flag, new SetConfig.Callback() {
            @Override
            public void response(String code, JSONObject result) {
                if ("SUCCESS".equals(result.optString("msg"))) {
                    saveAdState(result.optString("mktFlag", flag));
                } else {
                    DebugLog.info("TmsManager", "ad flag not set: " + result);
                }
            }
        });
    }

    public void askPushAgreement(DialogInterface.OnClickListener onAgree, DialogInterface.OnClickListener onRefuse) {
        DialogHelper.showConfirm(activity, activity.getString(R.string.push_popup_title),
                activity.getString(R.string.push_popup_desc), activity.getString(R.string.push_popup_allow),
                activity.getString(R.string.push_popup_deny), onAgree, onRefuse);
    }

    public void askAdAgreement(DialogInterface.OnClickListener onAgree, DialogInterface.OnClickListener onRefuse) {
        DialogHelper.showConfirm(activity, activity.getString(R.string.marketing_agree_title),
                activity.getString(R.string.marketing_agree_message), activity.getString(R.string.push_popup_allow),
                activity.getString(R.string.push_popup_deny), onAgree, onRefuse);
    }

    /** Logs the page's member (its TMS mapping id) in to TMS. */
    public void login(String mappingId) {
        new Login(activity).request(mappingId, null, new Login.Callback() {
            @Override
            public void response(String code, JSONObject result) {
                DebugLog.info("TmsManager", "login: " + result.optString("msg"));
            }
        });
    }

    public void logout() {
        new Logout(activity).request(new Logout.Callback() {
            @Override
            public void response(String code, JSONObject result) {
                DebugLog.info("TmsManager", "logout: " + result.optString("msg"));
            }
        });
    }

    /** True while a member is logged in to TMS on this device. */
    public boolean isLoggedIn() {
        return !StringUtil.isEmpty(DataKeyUtil.getDBKey(activity, DataKeyUtil.LOGIN_ID));
    }

    private String readState(String key) {
        String flag = new AppPreferences(activity).getString(key, "N");
        return "Y".equals(flag) ? "Y" : "N";
    }
}
