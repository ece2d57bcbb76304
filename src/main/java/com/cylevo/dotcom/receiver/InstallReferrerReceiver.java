/*
 * Handles the install referrer broadcast. When a referrer extra is present, it reopens the app
 * through its own custom-scheme URL. In every case it also forwards the same intent to
 * IgawReceiver.
 */
package com.cylevo.dotcom.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.igaworks.IgawReceiver;

public class InstallReferrerReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if(null != referrer) {

            Log.d("cylevo", "referrer = " + referrer);

            // The referrer is appended unescaped as the query string of that URL.
            String customUrl = "cylevo://dotcom.cylevo.com?" + referrer;
            Intent startIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(customUrl));
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startIntent);
        }

        try {
            IgawReceiver igawReceiver = new IgawReceiver();
            igawReceiver.onReceive(context, intent);
        } catch (Exception e) { }
	}
}
