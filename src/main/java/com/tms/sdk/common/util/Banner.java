/*
 * Static device and app helpers: OS version, model, connectivity by network type, app version
 * name, screen size, locale language and country, and a stored UUID. refreshUuid is the only
 * method that writes state: it reads the UUID kept by TMSUtil and, only when that value is blank
 * or one character long, derives a new one from ANDROID_ID through generateUuid and stores it.
 * Lookups that can throw return "" or "unknown" instead of propagating.
 */
package com.tms.sdk.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.UUID;

public class Banner {
    public static boolean isSupported() {
        return true;
    }

    /**
     * Returns the OS release string, or "" if reading it throws an Exception.
     */
    public static String getOsVersion() {
        try {
            new Build.VERSION();
            return Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }


    /**
     * A connecting mobile network counts as connected; returns false when the system reports no
     * NetworkInfo for the mobile type.
     */
    public static boolean isMobileConnected(Context context) {
        boolean isConnected = false;

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null) {
            isConnected = mobile.isConnectedOrConnecting();
        }
        return isConnected;
    }


    /**
     * Same rule as isMobileConnected, applied to the Wi-Fi network type.
     */
    public static boolean isWifiConnected(Context context) {
        boolean isConnected = false;

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null) {
            isConnected = wifi.isConnectedOrConnecting();
        }
        return isConnected;
    }


    /**
     * Reads versionName of this app's own package; on NameNotFoundException the result is
     * "unknown".
     */
    public static String getAppVersion(Context context) {
        String strAppVersion;

        try {
            PackageInfo info;
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            strAppVersion = info.versionName;
            return strAppVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            strAppVersion = "unknown";
        }

        return strAppVersion;
    }


    /**
     * Returns {width, height} of the activity's default display in pixels, taken from the
     * deprecated Display getters.
     */
    @SuppressWarnings("deprecation")
    public static int[] getScreenSize(Activity app) {
        int[] size = new int[2];
        Display display = app.getWindowManager().getDefaultDisplay();
        size[0] = display.getWidth();
        size[1] = display.getHeight();
        return size;
    }


    /**
     * Returns true only when a new UUID was written. An existing value is kept if its trimmed
     * length exceeds 1, so a stored 36-character UUID returns false without regenerating; "" or "
     * " leads to generation, and the new value is stored only if it differs from the old one.
     */
    public static boolean refreshUuid(Context context) {
        boolean isChanged;
        String strOldUUID = TMSUtil.getUUID(context);

        if (strOldUUID.trim().length() > 1) {
            CLog.i("strOldUUID is exists, strOldUUID : " + strOldUUID);
            isChanged = false;
        } else {
            String strNewUUID = generateUuid(context);

            if (strOldUUID.equals(strNewUUID)) {
                isChanged = false;
            } else {
                CLog.i("ChangeNewUUID : " + strNewUUID);
                TMSUtil.setUUID(context, strNewUUID);
                isChanged = true;
            }
        }

        return isChanged;
    }


    /**
     * Language code of the best-matching locale; "" if the lookup throws an Exception.
     */
    public static String getLanguage2(Context context) {
        String strReturn = "";
        try {
            strReturn = getBestLocale(context).getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strReturn;
    }


    /**
     * Country code of the best-matching locale; "" if the lookup throws an Exception.
     */
    public static String getCountry3(Context context) {
        String strReturn = "";
        try {
            strReturn = getBestLocale(context).getCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strReturn;
    }

    @SuppressWarnings("deprecation")
    private static Locale getLocale(Context context) {
        Locale locale;
        Resources res = context.getResources();
        locale = res.getConfiguration().locale;
        return locale;
    }

    /**
     * Picks the first locale in the device's configured list that matches a locale the app's
     * assets provide; Configuration.getLocales needs API level 24 (N).
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Locale getBestLocale(Context context) {
        Locale locale;

        locale = context.getResources().getConfiguration().getLocales().getFirstMatch(context.getResources().getAssets().getLocales());

        return locale;
    }


    /**
     * Builds a name-based (MD5, version 3) UUID from the UTF-8 bytes of ANDROID_ID, so the same
     * device ID always yields the same UUID; returns "" if encoding fails.
     */
    private static String generateUuid(Context context) {
        String strAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String strNewUUID;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            UUID uuid = UUID.nameUUIDFromBytes(strAndroidID.getBytes("utf8"));
            if (uuid != null) {
                // Shortfall from 36 characters; a standard UUID string is 36 characters long,
                // which gives 0 and no padding.
                int length = 36 - uuid.toString().length();

                stringBuilder.append(uuid.toString());
                // pad with zeros up to 36 characters
                for (int i = 0; i < length; i++) {
                    stringBuilder.append("0");
                }

                strNewUUID = stringBuilder.toString();
            } else {
                strNewUUID = "";
            }

        } catch (UnsupportedEncodingException e) {
            e.getStackTrace();
            strNewUUID = "";
        }
        return strNewUUID;
    }
}
