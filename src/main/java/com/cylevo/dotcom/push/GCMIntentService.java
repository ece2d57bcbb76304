/*
 * Turns Google Cloud Messaging intents into an on-screen popup and a status-bar notification.
 * onHandleIntent sorts each intent by message type and passes its extras to handleNotification.
 * handleNotification URL-decodes the title, msg, action and banner into instance fields, raises
 * the stored badge count and the static notificationId, and then shows the message either at once
 * or after GCMImageTask has fetched the banner image. showNotification reads those fields, so they
 * must be set before it runs; when there is a banner it runs later, from onPostExecute. The
 * wakeful intent is completed as soon as handleNotification returns, without waiting for the image
 * task.
 */
package com.cylevo.dotcom.push;

import androidx.core.app.NotificationCompat;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.cylevo.dotcom.DotComActivity;
import com.cylevo.dotcom.R;
import com.cylevo.dotcom.util.AppHelper;
import com.cylevo.dotcom.util.DebugLog;
import com.cylevo.dotcom.util.PreferenceStore;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class GCMIntentService extends IntentService {
    private final String tag = "GCMIntentService";
    /**
     * These hold the latest push. A key missing from a later push leaves the earlier value in
     * place. They are fields so that showNotification can still read them after the asynchronous
     * image download.
     */
    private String title;
    private String message;
    private String action;
    private String banner = null;
    private Context context = null;
    /**
     * A static counter kept only in memory, raised once for each shown message. It is both the
     * NotificationManager id and the PendingIntent request code. It starts at 0, so the first
     * message uses id 1.
     */
    public static int notificationId;

    public GCMIntentService() {
        super("GCMIntentService");
        // The service itself serves as the context for the preference, badge and notification
        // calls.
        this.context = this;
    }

    /**
     * Downloads the banner on a pool thread, then scales it and calls showNotification on the main
     * thread. A failed download still produces a notification, just without the picture.
     */
    public class GCMImageTask extends AsyncTask<String, Integer, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            scaleAndShow(result);
        }

        protected void scaleAndShow(Bitmap result) {
            // 이미지를 받지 못한 경우 이미지 없이 표시
            Bitmap bp = result != null ? Bitmap.createScaledBitmap(result, 360, 200, false) : null;
            showNotification(bp);
        }

        protected Bitmap downloadBitmap(String... urls) {
            // Only the first URL is used, and handleNotification passes exactly one.
            return GCMIntentService.this.downloadBitmap(urls[0]);
        }
    }

    /**
     * messageType is the label ERROR, DELETED or MESSAGE chosen by onHandleIntent. ERROR and
     * DELETED only build a message text and show nothing. MESSAGE needs at least one of the four
     * keys; otherwise the push is dropped before the badge or the id changes.
     */
    private void handleNotification(Bundle extras, String messageType) {
        try {
            if (messageType == "ERROR")
                message = "RECEIVE ERROR : " + extras.toString();
            else if (messageType == "DELETED")
                message = "DELETED MESSAGE ON SERVER : " + extras.toString();
            else {

                if (extras.containsKey("title") || extras.containsKey("msg") || extras.containsKey("action") || extras.containsKey("banner")) {
                    if (extras.containsKey("title"))
                        title = URLDecoder.decode(extras.getString("title"), "UTF-8");
                    if (extras.containsKey("msg"))
                        message = URLDecoder.decode(extras.getString("msg"), "UTF-8");
                    if (extras.containsKey("action"))
                        action = URLDecoder.decode(extras.getString("action"), "UTF-8");
                    // Of the four fields, only banner is cleared when its key is absent, so an
                    // earlier push's image URL is not reused.
                    if (extras.containsKey("banner"))
                        banner = URLDecoder.decode(extras.getString("banner"), "UTF-8");
                    else
                        banner = null;
                } else {
                    DebugLog.d(tag, "GCM Push is empty");
                    return;
                }

                //BADGE 자동증가 작업
                int useBadgeCount = PreferenceStore.getInt(context, "badgeCount");
                // A stored value below zero counts as zero before this push is added, so -1
                // becomes 1 after the increment.
                if (useBadgeCount < 0) useBadgeCount = 0;
                useBadgeCount++;
                PreferenceStore.putInt(context, "badgeCount", useBadgeCount);
                AppHelper.setBadgeCount(context, useBadgeCount, context.getPackageName(), "DotComActivity");

                // Raised before the branch, so the direct path and the image path both read the
                // new id.
                notificationId++;

                DebugLog.write("DEBUG-LOG", "SEND NOTIFICATION ID : " + notificationId);
                DebugLog.write("DEBUG-LOG", "banner : " + banner);

                // An empty banner string is treated the same as no banner.
                if (banner != null && !banner.equals("")) {
                    GCMImageTask task = new GCMImageTask();
                    // 웹 서버에다가 요청을 해서, 정보를 가져옴
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, banner);
                } else {
                    showNotification(null);
                }
            }
        } catch (Exception e) {
            DebugLog.write(tag, e.toString());
        }
    }

    /**
     * Opens the URL, decodes the response body with BitmapFactory and disconnects in finally. It
     * returns null when the connection fails, when the URL is malformed (MalformedURLException is
     * an IOException) or when the data isn't a decodable image.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            URL aURL = new URL(url);
            conn = (HttpURLConnection) aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
        }
        return bitmap;
    }

    /**
     * result may be null, and then the popup has no image and the notification uses the plain
     * style.
     */
    public void showNotification(Bitmap result) {
        try {
            // 팝업 실행!!!!!
            Intent push = new Intent(getApplicationContext(), GCMPushPopupActivity.class);
            // NEW_TASK is required when an activity is started from a service context.
            push.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            push.putExtra("title", title);
            push.putExtra("msg", message);
            push.putExtra("action", action);
            push.putExtra("gcmNotificationId", notificationId);

            if (result != null) {
                push.putExtra("bitmap", result);
            }

            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            // isLock is Y when the screen is off and N when it is on. GCMPushPopupActivity shows a
            // dialog for Y and a toast for N.
            push.putExtra("isLock", (pm.isScreenOn()) ? "N" : "Y");

            startActivity(push);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(message);
            // Waits 0 ms, then vibrates for 1500 ms.
            mBuilder.setVibrate(new long[]{0, 1500});
            mBuilder.setSmallIcon(R.drawable.icon72);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon72));
            mBuilder.setAutoCancel(true);
            if (result != null) {
                NotificationCompat.BigPictureStyle bigPic = new NotificationCompat.BigPictureStyle();
                bigPic.bigLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon72));
                bigPic.bigPicture(result);
                bigPic.setBigContentTitle(title);
                bigPic.setSummaryText(message);
                mBuilder.setStyle(bigPic);
            }
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

            Intent notifyIntent = new Intent(context, DotComActivity.class);
            notifyIntent.putExtra("title", title);
            notifyIntent.putExtra("msg", message);
            notifyIntent.putExtra("action", action);
            // With CLEAR_TOP and SINGLE_TOP, an existing DotComActivity is reused instead of a new
            // one being stacked.
            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Each message gets its own request code, so FLAG_UPDATE_CURRENT only refreshes extras
            // for that same id and never overwrites an earlier message's extras.
            PendingIntent pi = PendingIntent.getActivity
                    (context, notificationId, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pi);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting again with an id already in use replaces that notification.
            mNotificationManager.notify(notificationId, mBuilder.build());
        } catch (Exception e) {
            DebugLog.write(tag, e.toString());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

            String messageType = gcm.getMessageType(intent);

            // An intent with no extras is skipped, but it still reaches completeWakefulIntent
            // below.
            if (!extras.isEmpty()) {
                // Message types other than these three are ignored.
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
                    handleNotification(extras, "ERROR");
                else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
                    handleNotification(extras, "DELETED");
                else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
                    handleNotification(extras, "MESSAGE");
            }
            // Completes the wakeful intent whether or not anything was shown.
            GCMBroadcastReceiver.completeWakefulIntent(intent);
        } catch (Exception e) {
            DebugLog.write(tag, e.toString());
        }
    }
}
