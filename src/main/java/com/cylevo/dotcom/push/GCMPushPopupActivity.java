/*
 * Displays a push message sent by GCMIntentService on top of whatever is on screen. It reads the
 * title, msg, action, notification id, lock state and an optional bitmap from the launching intent
 * and inflates one layout for them. When isLock is Y, meaning the screen was off, the layout goes
 * into a dialog with close and detail buttons, and the activity stays until one of them is
 * pressed. Otherwise the layout is shown as a long centred toast and the activity finishes at
 * once. Both closing paths clear DotComActivity.skipIntentHandling when DotComActivity is the base
 * of the top task.
 */
package com.cylevo.dotcom.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylevo.dotcom.DotComActivity;
import com.cylevo.dotcom.R;
import com.cylevo.dotcom.dialog.DialogHelper;
import com.cylevo.dotcom.util.AppHelper;
import com.cylevo.dotcom.util.DebugLog;

public class GCMPushPopupActivity extends Activity {
    private Context context = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = null;
        DebugLog.write("ERROR-LOG", "PushPopupActivity Start");

        context = this;
        try {

            // These flags let the activity wake the screen, appear above the lock screen, dismiss
            // a non-secure keyguard and keep the screen on while it is shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // 잠금 설정 체크 extra, isLock
            intent = getIntent();
            final Bundle extras = intent.getExtras();
            // With no extras, nothing is shown.
            if (extras != null) {
                final String title = extras.getString("title");
                final String msg = extras.getString("msg");
                final String action = extras.getString("action");
                // getInt gives 0 when the key is missing.
                final int notificationId = extras.getInt("gcmNotificationId");
                final String isLock = extras.getString("isLock");
                // When there is no bitmap this is null, and the image view is hidden below.
                final Bitmap result = extras.getParcelable("bitmap");

                LayoutInflater inflater = getLayoutInflater();
                // The same inflated layout serves both the dialog and the toast.
                View layout = inflater.inflate(R.layout.dialog_ssg_toast, (ViewGroup) findViewById(R.id.toast_layout_root));

                TextView titleText = (TextView) layout.findViewById(R.id.title_text);
                titleText.setText(extras.getString("title"));

                TextView messageText = (TextView) layout.findViewById(R.id.push_text);
                messageText.setText(extras.getString("msg"));

                if (result != null) {
                    ((ImageView) layout.findViewById(R.id.contents_view)).setVisibility(View.VISIBLE);
                    ((ImageView) layout.findViewById(R.id.contents_view)).setImageBitmap(result);
                } else {
                    ((ImageView) layout.findViewById(R.id.contents_view)).setVisibility(View.GONE);
                }

                DebugLog.write("DEBUG-LOG", "isLock : " + isLock);

                if (isLock.equals("Y")) {

                    DialogHelper.showDialog(this.context, layout
                            , getString(R.string.close)
                            , getString(R.string.detail)
                            , new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Looks only at the single top task. When its base activity is
                                    // DotComActivity, that activity's static skipIntentHandling
                                    // flag is cleared before the popup closes.
                                    ActivityManager.RunningTaskInfo info = AppHelper.getRunningTask(context, 1);
                                    if (info != null && info.baseActivity.getClassName().equals("com.cylevo.dotcom.DotComActivity")) {
                                        DotComActivity.skipIntentHandling = false;
                                    }
                                    finish();
                                }
                            }
                            , new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The detail button opens DotComActivity with the push data
                                    // and notification id so it can follow the action; the popup
                                    // then finishes.
                                    final Intent intent = new Intent(GCMPushPopupActivity.this, DotComActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("msg", msg);
                                    intent.putExtra("action", action);
                                    intent.putExtra("gcmNotificationId", notificationId);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                    // Returning keeps the activity alive behind the dialog, and finish happens in
                    // the button handlers.
                    return;
                } else {
                    Toast toast = new Toast(context);
                    // The toast uses a custom view, so it needs the standard toast frame as its
                    // background.
                    layout.setBackgroundResource(android.R.drawable.toast_frame);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    // The toast is shown by the system, so it stays on screen after finish()
                    // below.
                    toast.show();

                    // Applies the same top-task check as the dialog's close button.
                    ActivityManager.RunningTaskInfo info = AppHelper.getRunningTask(context, 1);
                    if (info != null && info.baseActivity.getClassName().equals("com.cylevo.dotcom.DotComActivity")) {
                        DebugLog.write("ERROR-LOG", "SET DISABLE RECEVIER PUSH : " + info.baseActivity.getClassName());
                        DotComActivity.skipIntentHandling = false;
                    }
                    finish();
                }
            }
        } catch (Exception e) {
            DebugLog.write("ERROR-LOG", e.toString());
        }
    }
}
