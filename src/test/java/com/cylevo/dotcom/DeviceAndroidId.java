package com.cylevo.dotcom;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/**
 * The test device's Android id: every phone has one, Robolectric's device has none. This shadow of Settings.Secure, which
 * src/test/resources/robolectric.properties gives every test, answers ANDROID_ID with the device's id when no test has put
 * one, also on a thread that runs on after its test ended and Robolectric cleared the settings (the TMS device certificate,
 * Banner.generateUuid, reads it on TmsManager's IO scope). The other settings are Robolectric's.
 */
@Implements(Settings.Secure.class)
public class DeviceAndroidId extends ShadowSettings.ShadowSecure {

    @Implementation
    protected static String getString(ContentResolver resolver, String name) {
        return getStringForUser(resolver, name, 0);
    }

    @Implementation
    protected static String getStringForUser(ContentResolver resolver, String name, int user) {
        String value = ShadowSettings.ShadowSecure.getStringForUser(resolver, name, user);
        return value == null && Settings.Secure.ANDROID_ID.equals(name) ? "0123456789abcdef" : value;
    }
}
