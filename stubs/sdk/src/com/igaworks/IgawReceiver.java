// Stand-in for IGAWorks' install-referrer receiver (com.igaworks.IgawReceiver, part of the IGAWorks
// attribution SDK), which no registry here serves. Only what receiver.InstallReferrerReceiver calls:
// the receiver's onReceive. It keeps no app key and sends nothing; it writes the referrer to the log.
package com.igaworks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IgawReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("IgawReceiver", "install referrer " + intent.getStringExtra("referrer"));
    }
}
