/*
 * Shows a TMS push as an alert-style activity over the lock screen. onCreate raises the badge
 * count and parses the PushMsg from the launching intent. It keeps the title, message, link (the l
 * field of the JSON data) and image URL in fields and prepares the read report. It then either
 * downloads the image through PopupImageTask or calls showPopup directly. showPopup fills the
 * dialog_ssg_alert views and wires the two buttons: cancel only closes, while detail sends the
 * read report and opens DotComActivity with the push data.
 */
package com.cylevo.dotcom.tms;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylevo.dotcom.DotComActivity;
import com.cylevo.dotcom.R;
import com.cylevo.dotcom.util.AppHelper;
import com.cylevo.dotcom.util.DebugLog;
import com.cylevo.dotcom.util.PreferenceStore;
import com.tms.sdk.api.request.ReadMsg;
import com.tms.sdk.bean.PushMsg;
import com.tms.sdk.common.util.TMSUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushPopupActivity extends Activity {
    private final String tag = "PushPopupActivity";
    private Context context = null;
    private Bitmap image = null;
    private String imageUrl = null;
    private String title;
    private String message;
    private String action;
    private TextView titleView = null;
    private TextView messageView = null;
    private ImageView contentsView = null;
    private Button cancelButton = null;
    private Button detailButton = null;
    /**
     * Built in onCreate from the message id. It stays null if onCreate fails before that point,
     * and markMessageRead then sends nothing.
     */
    public JSONArray readParams = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.write("ERROR-LOG", "PushPopupActivity Start");
        setContentView(R.layout.dialog_ssg_alert);
        context = this;
        try {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            //BADGE 자동증가 작업
            int useBadgeCount = PreferenceStore.getInt(context, "badgeCount");
            if (useBadgeCount < 0) useBadgeCount = 0;
            useBadgeCount++;
            PreferenceStore.putInt(context, "badgeCount", useBadgeCount);
            AppHelper.setBadgeCount(context, useBadgeCount, context.getPackageName(), "DotComActivity");

            PushMsg pushMsg = new PushMsg(getIntent().getExtras());
            // pushMsg.data must be a JSON object, and a missing l key also throws. A JSONException
            // ends onCreate before showPopup fills in any text or wires the buttons.
            JSONObject obj = new JSONObject(pushMsg.data);

            readParams = new JSONArray();
            readParams.put(TMSUtil.getReadParam(pushMsg.msgId));
            DebugLog.print("test = " + readParams);

            title = pushMsg.notiTitle;
            message = pushMsg.notiMsg;
            action = obj.getString("l");
            imageUrl = pushMsg.notiImg;

            DebugLog.d(tag, "TMS Push title : " + title);
            DebugLog.d(tag, "TMS Push msg : " + message);
            DebugLog.d(tag, "TMS Push action : " + action);
            DebugLog.d(tag, "TMS Push url : " + imageUrl);

            // The push is dropped only when both title and message are empty; a title with an
            // empty message still shows.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
                DebugLog.d(tag, "TMS Push is empty");
                return;
            }

            // An empty URL counts as no image.
            if (imageUrl != null && !("").equals(imageUrl)) {
                PopupImageTask task = new PopupImageTask();
                // 웹 서버에다가 요청을 해서, 정보를 가져옴
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrl);
            } else {
                showPopup(null);
            }

        } catch (JSONException e) {
            DebugLog.write("ERROR-LOG", e.toString());
        } catch (Exception e) {
            DebugLog.write("ERROR-LOG", e.toString());
        }
    }

    /**
     * Downloads the image on a pool thread, then scales it and calls showPopup on the main thread.
     * A failed download still shows the popup, without the picture.
     */
    public class PopupImageTask extends AsyncTask<String, Integer, Bitmap> {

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
            showPopup(bp);
        }

        protected Bitmap downloadBitmap(String... urls) {
            return PushPopupActivity.this.downloadBitmap(urls[0]);
        }
    }

    /**
     * Closes the stream and disconnects in finally. It returns null when the request fails or the
     * body isn't a decodable image.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL aURL = new URL(url);
            conn = (HttpURLConnection) aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Sends readParams through ReadMsg. Only the detail button calls this, so cancelling does not
     * report the message as read.
     */
    public void markMessageRead(Context context) {
        if (readParams != null) {
            ReadMsg readMsg = new ReadMsg(context);
            readMsg.request(readParams, null);
        }
    }

    /**
     * Runs on the main thread, called either from onCreate or from onPostExecute. result may be
     * null, and the image view is then hidden.
     */
    public void showPopup(Bitmap result) {

        titleView = (TextView) findViewById(R.id.title_text);
        messageView = (TextView) findViewById(R.id.push_text);
        contentsView = (ImageView) findViewById(R.id.contents_view);
        cancelButton = (Button) findViewById(R.id.btn_alert_cancel);
        detailButton = (Button) findViewById(R.id.btn_alert_detail);

        titleView.setText(title);
        messageView.setText(message);
        if (result == null) {
            contentsView.setVisibility(View.GONE);
        } else {
            contentsView.setVisibility(View.VISIBLE);
            contentsView.setImageBitmap(result);
        }

        // 팝업 취소 버튼 클릭
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Looks only at the single top task. When its base is DotComActivity, that
                // activity's static skipIntentHandling flag is cleared before closing.
                ActivityManager.RunningTaskInfo info = AppHelper.getRunningTask(context, 1);
                if (info != null && info.baseActivity.getClassName().equals("com.cylevo.dotcom.DotComActivity")) {
                    DotComActivity.skipIntentHandling = false;
                }
                finish();
            }
        });

        // 상세 버튼 클릭
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The read report is sent before the popup leaves for DotComActivity.
                markMessageRead(PushPopupActivity.this);

                // 다이얼로그를 닫고, 공지 내용 상세페이지로 이동
                Intent intent = new Intent(PushPopupActivity.this, DotComActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("msg", message);
                intent.putExtra("action", action);
                startActivity(intent);
                finish();

            }
        });
    }
}
