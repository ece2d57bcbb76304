package com.cylevo.dotcom.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** The legacy shell's runtime-permission check. */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the permission. */
    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
