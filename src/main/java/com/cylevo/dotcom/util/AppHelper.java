package com.cylevo.dotcom.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/** Launcher badge and running-task helpers of the legacy shell and its push pop-ups. */
public final class AppHelper {
    private AppHelper() {
    }

    /**
     * Sets the launcher's badge on the activity activityName of packageName (the launchers' badge
     * broadcast, as AppUtils.updateBadgeCount sends it).
     */
    public static void setBadgeCount(Context context, int count, String packageName, String activityName) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", packageName);
        intent.putExtra("badge_count_class_name", packageName + "." + activityName);
        context.sendBroadcast(intent);
    }

    /** The top one of the first maxNum running tasks, or null when there is none. */
    @SuppressWarnings("deprecation")
    public static ActivityManager.RunningTaskInfo getRunningTask(Context context, int maxNum) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(maxNum);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0);
    }
}
