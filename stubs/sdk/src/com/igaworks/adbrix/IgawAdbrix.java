// Stand-in for IGAWorks' Adbrix event API (com.igaworks.adbrix), which no registry here serves.
// Only what DotComActivity calls: firstTimeExperience. It sends nothing: it writes the event to
// android.util.Log.
package com.igaworks.adbrix;

import android.util.Log;

public class IgawAdbrix {
    private IgawAdbrix() {
    }

    public static void firstTimeExperience(String activityName) {
        Log.d("IgawAdbrix", "first time experience " + activityName);
    }
}
