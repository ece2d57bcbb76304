package com.cylevo.dotcom;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.cylevo.dotcom.dialog.DialogHelper;
import com.cylevo.dotcom.fingerprint.FingerprintHandler;
import com.cylevo.dotcom.task.InitTask;
import com.cylevo.dotcom.tms.TmsManager;
import com.cylevo.dotcom.tracking.AdTracker;
import com.cylevo.dotcom.util.AppHelper;
import com.cylevo.dotcom.util.DebugLog;
import com.cylevo.dotcom.util.FacebookEventTracker;
import com.cylevo.dotcom.util.PermissionChecker;
import com.cylevo.dotcom.util.PreferenceStore;
import com.cylevo.dotcom.util.WebViewConfigurator;
import com.cylevo.dotcom.view.FallingSnowView;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.tms.sdk.TMS;
import com.tms.sdk.common.util.StringUtil;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DotComActivity extends Activity implements View.OnTouchListener {

    /**
     * Created on the thread that builds the activity, which is the main thread, so anything posted
     * here runs on the UI thread. JsBridge methods and showAlertDialog depend on this, because
     * they may be called from other threads.
     */
    private final Handler mainHandler = new Handler();
    private String lastUrl = null;
    protected Context appContext = null;

    /**
     * Store code for the build. It replaces [$appMarket$] in the page URL templates, and
     * openIntentUrl and launchHanaManager compare it with "T", "O" and "N" to pick a store page
     * other than the default Google Play link.
     */
    public String appMarket = "G";
    public String pendingValue = "";
    public String launchUrl = null;

    protected final String logTag = "DotComActivity";

    public static final String FIRST_START_KEY = "first_start";
    public static final String FIRST_LOGIN_KEY = "first_login";
    public static final String REGISTER_HNT_KEY = "register_hnt";
    /**
     * Preference key for the launcher badge count. onResume and the exit dialog reset it to 0, and
     * handleIncomingIntent lowers it by one when the stored value is above zero.
     */
    public static final String BADGE_COUNT_KEY = "badgeCount";
    /**
     * Request code given to the Play services error dialog. onActivityResult does not look at
     * request codes; it acts only on pendingIspResult.
     */
    public static final int PLAY_SERVICES_REQUEST_CODE = 9000;
    /**
     * URL template read from R.string.contentWebUrl in initServices. It is kept with its
     * placeholders intact, so each loadMainPage call fills them again with the current push and ad
     * state.
     */
    private String contentUrl = null;

    private GoogleCloudMessaging gcmClient = null;
    public TmsManager tmsManager = null;
    /**
     * Holds 11, the one request code that onRequestPermissionsResult checks.
     */
    private static int permissionRequestCode = 11;

    private FacebookEventTracker fbEventTracker = null;
    public WebView contentWebView = null;
    /**
     * True until the chatbot page has been loaded. setChatbotVisible loads the page on the first
     * opening and then sets this to false, so later openings keep the chat page and its state.
     */
    private boolean chatbotLoaded = true;
    private WebView chatbotWebView = null;
    private RelativeLayout chatbotLayout;
    private TextView chatbotTitle;
    private RelativeLayout mainLayout;

    String memberId;
    /**
     * Set to 1 just before the ISP app is started for a result, and to 0 when that app is missing.
     * onActivityResult calls the page's post_submit only while it is 1.
     */
    int pendingIspResult;
    private HorizontalScrollView splashLayout;
    private ImageView launcherImage;
    private ImageView splashBackground;
    private ImageView splashForeground;
    private LinearLayout fallingLayout;
    private ImageButton backButton;
    private ImageButton reloadButton;

    /**
     * Built only on API 23 and later, so it stays null on older devices. shouldOverrideUrlLoading
     * uses the same version check before calling it and otherwise falls back to
     * handleFingerprintUrl.
     */
    private FingerprintHandler fingerprintHandler;

    public WebViewConfigurator chatbotConfigurator = null;
    public WebViewConfigurator contentConfigurator = null;

    /**
     * Cleared when a payment URL starts loading or is overridden, and set back to true at the
     * start of every shouldOverrideUrlLoading call. While it is false, the hardware back key does
     * not step back in the content WebView.
     */
    private boolean backNavigationEnabled = true;

    // false 이면 다음 인텐트 처리를 한 번 건너뜀
    public static Boolean skipIntentHandling = true;

    /**
     * Opens or closes the chatbot panel with a slide animation. The panel's enabled flag, not its
     * visibility, stores whether it is open. Opening checks that it is closed, loads the chat page
     * the first time, reads the member id from the content cookies, and after the slide-up passes
     * that id to the page's mIdSetting and scrolls to the bottom. Closing clears the flag at once
     * and hides the panel only when the slide-down ends. Asking for the state the panel is already
     * in does nothing.
     */
    @SuppressWarnings("deprecation")
    private void setChatbotVisible(boolean visible) {
        if (visible) {
            if (!chatbotLayout.isEnabled()) {
                if (chatbotLoaded) {
                    chatbotWebView.loadUrl(getString(R.string.chatbotWebUrl));
                    chatbotLoaded = false;
                }
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_up);
                chatbotLayout.setVisibility(View.VISIBLE);
                chatbotLayout.setEnabled(true);
                // Read at each opening, not cached, so a login or logout in the content view since
                // the last opening is picked up.
                memberId = getMemberId();
                DebugLog.printError("mId = " + memberId);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        // Backslashes are escaped first and single quotes second, so the id fits
                        // inside the single-quoted JavaScript string. For example, O'Neil becomes
                        // O\'Neil; escaping the quotes first would let the second replace double
                        // the backslash it had just added.
                        String escapedId = memberId.replace("\\", "\\\\").replace("'", "\\'");
                        chatbotWebView.loadUrl("javascript:mIdSetting('" + escapedId + "');");
                        // Runs after mIdSetting so the view ends at the latest chat message; it
                        // uses the $ function of the chat page.
                        chatbotWebView.loadUrl("javascript:$('html,body').scrollTop($(document).height());");
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {}
                });
                chatbotLayout.startAnimation(anim);
            }
        } else if (chatbotLayout.isEnabled()) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_down);
            // Cleared before the animation starts, so a second close call skips this branch and an
            // open call during the slide-down treats the panel as closed.
            chatbotLayout.setEnabled(false);
            anim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    // If the panel was opened again while sliding down, the flag is true again and
                    // the panel stays visible.
                    if (!chatbotLayout.isEnabled()) {
                        chatbotLayout.setVisibility(View.GONE);
                    }
                    hideSoftKeyboard();
                }

                public void onAnimationRepeat(Animation animation) {}
                public void onAnimationStart(Animation animation) {}
            });
            chatbotLayout.startAnimation(anim);
        }
    }

    /** Limits an intent from a web page to what a browser may open: no set component or selector. */
    private static Intent browsable(Intent intent) {
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * Opens an intent: URI after limiting it with browsable. When no app can take it, shows an
     * install message and picks a store page from the package name found in the lowercased URL.
     * The URL is matched in order, so one containing com.cylevo.hanafreeair takes the second
     * branch even though it also contains com.cylevo.hanafree. Every path returns true, so the
     * WebView does not try to load the intent URI itself, and a URI that fails to parse is only
     * logged.
     */
    private boolean openIntentUrl(String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            browsable(intent);
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            DialogHelper.showMessage(appContext, "해당 모듈이 설치 되어 있지 않습니다. 설치하시기 바랍니다.", Toast.LENGTH_LONG);
            if (url.toLowerCase(Locale.US).contains("com.cylevo.pack01")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri
                    .parse("https://play.google.com/store/apps/details?id=com.cylevo.pack01"));
                startActivity(intent);
            } else if (url.toLowerCase(Locale.US).contains("com.cylevo.hanafreeair")) {
                String str1 = "https://play.google.com/store/apps/details?id=com.cylevo.hanafreeair";
                // Only this package has a separate store page when appMarket is "T"; the other
                // branches use the Google Play link for every market.
                if (appMarket.equals("T")) {
                    str1 = "http://m.onestore.co.kr/mobilepoc/apps/appsDetail.omp?prodId=0000644513&scYn=Y";
                }
                Intent intent = new Intent("android.intent.action.VIEW", Uri
                    .parse(str1));
                startActivity(intent);
                return true;
            } else if (url.toLowerCase(Locale.US).contains("kr.co.alocan.cylevo03")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri
                    .parse("https://play.google.com/store/apps/details?id=kr.co.alocan.cylevo03"));
                startActivity(intent);
            } else if (url.toLowerCase(Locale.US).contains("com.cylevo.hanafree")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri
                    .parse("https://play.google.com/store/apps/details?id=com.cylevo.hanafree"));
                startActivity(intent);
            } else if (url.toLowerCase(Locale.US).contains("com.mobilehanafreedh")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri
                    .parse("https://play.google.com/store/apps/details?id=com.MobileHanaFreeDH"));
                startActivity(intent);
            } else if (url.toLowerCase(Locale.US).contains("com.hana.freeticket")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri
                    .parse("https://play.google.com/store/apps/details?id=com.hana.freeticket"));
                startActivity(intent);
            }
        } catch (URISyntaxException e) {
            DebugLog.info(logTag, e.toString());
        }
        return true;
    }

    private void openKakaoLink(String url) {
        String kakaoUrl = url.trim();
        if (kakaoUrl.toLowerCase(Locale.US).startsWith("intent:")){
            kakaoUrl = kakaoUrl.substring("intent:".length());
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(kakaoUrl));
        try {
            startActivity(intent);
        }catch (ActivityNotFoundException e) {
            // 카카오톡 미설치 -> 스토어로 이동
            DialogHelper.showMessage(appContext, "카카오톡을 설치하시기 바랍니다.", Toast.LENGTH_LONG);
            intent = new Intent("android.intent.action.VIEW", Uri
                    .parse("https://play.google.com/store/apps/details?hl=ko&id=com.kakao.talk"));
            startActivity(intent);
        }
    }

    /**
     * Shows a one-button alert whose button only closes the dialog. The dialog is posted to
     * mainHandler, so any thread may call this. onJsAlert confirms the JsResult before the user
     * sees the dialog.
     */
    private void showAlertDialog(final String message) {
        try {
            mainHandler.post(new Runnable() {
                public void run() {
                    DebugLog.info("DEBUG-LOG", "=========" + message);
                    DialogHelper.showAlert(appContext, null, message, getString(R.string.cofirm),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                }
            });
        } catch (Exception e) {
            DebugLog.info(logTag, e.toString());
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. A recoverable error shows the system
     * fix-up dialog with request code 9000. Any other error shows a toast and finishes the
     * activity. Both error cases return false, and pushOnOff and adOnOff then show their own
     * notSupportPush alert as well.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_REQUEST_CODE).show();
            } else {
                DialogHelper.showMessage(appContext, "해당 장비는 알림 기능을 지원하지 않습니다!",
                        Toast.LENGTH_LONG);
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Decides whether the falling-snow layer is shown. The current date in the default time zone
     * is formatted as MMdd, so 24 December gives "1224". Only 1223, 1224 and 1225 count, and the
     * URL must equal one of the listed pages exactly: a query string or a missing trailing slash
     * makes it a different URL.
     */
    private boolean isSnowfallPage(String url) {
        Date today = new Date();
        SimpleDateFormat format = new SimpleDateFormat("MMdd");
        String month = format.format(today);
        DebugLog.print("falling snow = " + month);
        boolean flag = (month.equals("1223") || month.equals("1224") || month.equals("1225"));
        return flag && (url.equals("http://m.trip.example/")
                || url.equals("http://m.trip.example/package/main.hnt")
                || url.equals("http://mair.trip.example/")
                || url.equals("http://mdom.trip.example/partner/ht/air_main_02.asp")
                || url.equals("http://mair.trip.example/event/specialprice_list.hnt")
                || url.equals("http://m.trip.example/hotel/hotel.hnt")
                || url.equals("http://mdom.trip.example/dhn/dh_index.asp")
                || url.equals("http://m.trip.example/hotel/specialprice.hnt")
                || url.equals("http://m.trip.example/domestic/main.hnt")
                || url.equals("http://m.trip.example/contents/info.hnt"));
    }

    /**
     * Starts the services the pages rely on and then loads the main page. The order matters: the
     * URL template is read first, TMS is initialised and set up before needsStart is checked, and
     * the cookie sync manager is created before any getInstance call in onResume, onPause or
     * handleBackPress. Any exception is logged and skips the steps after it, loadMainPage
     * included.
     */
    @SuppressLint({ "SetJavaScriptEnabled", "ClickableViewAccessibility" })
    private void initServices() {

        try {

            contentUrl = getString(R.string.contentWebUrl);
            // A template that starts with the test host prefix shows a toast, so a test build can
            // be told apart on the device.
            if (contentUrl.startsWith("http://mdev.")) {
                DialogHelper.showMessage(this, "테스트 앱 : " + contentUrl, 4);
            }

            tmsManager = new TmsManager(this);

            tmsManager.init();
            tmsManager.setUp();

            // init and setUp must run before needsStart is asked, which decides whether start is
            // called for this launch.
            if(tmsManager.needsStart()) {
                tmsManager.start();
            }
            fbEventTracker = new FacebookEventTracker(this);

            IgawCommon.startApplication(this);
            IgawAdbrix.firstTimeExperience("== [AdBrix] App First Run ==");

            CookieSyncManager.createInstance(this);

            AdTracker.getInstance(appContext).start();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fingerprintHandler = new FingerprintHandler(this, contentWebView);
            }
            // Runs last because the URL it builds reads push and ad state from the tmsManager set
            // up above.
            loadMainPage();

        } catch (Exception e) {
            DebugLog.info(logTag, "initComponent error : " + e.toString());
        }
    }

    /**
     * Builds the main page URL from contentUrl and loads it in the content view. Each call reads
     * the current values, so a template such as "...?m=[$appMarket$]&p=[$pushOnOff$]" with market
     * "G" and push "Y" becomes "...?m=G&p=Y". The home tab button also calls this, so it always
     * rebuilds the URL with fresh values.
     */
    private void loadMainPage() {
        String url = contentUrl
                .replace("[$appMarket$]", appMarket)
                .replace("[$pushOnOff$]", tmsManager.getPushOnOff())
                .replace("[$adOnOff$]", tmsManager.getAdOnOff());
        DebugLog.info(logTag, "START LOADING URL : " + url);

        contentWebView.loadUrl(url);
    }

    /**
     * Only logs whether fine location permission is granted; it requests nothing.
     */
    private void logLocationPermission() {

        int permissionCheck = PermissionChecker.check(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            DebugLog.print("###### DENIE");
        } else {
            DebugLog.print("###### GRANT");
        }
    }

    /**
     * Returns true when the GPS provider is on. Otherwise it shows a yes/no dialog offering the
     * location settings screen and returns false at once, without waiting for the answer. An
     * exception also returns false. turnOnGPS is the only caller here and ignores the result.
     */
    private boolean isGpsEnabled() {
        try {
            final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return true;
            }
            DialogHelper.showConfirm(appContext, getString(R.string.app_name), getString(R.string.turnOnGPSMessage),
                    getString(R.string.cofirmYes), getString(R.string.cofirmNo),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            Intent localIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(localIntent);
                        }
                    }, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                            paramDialogInterface.cancel();
                        }
                    });

            return false;
        } catch (Exception localException) {
            DebugLog.info(logTag, localException.toString());
        }
        return false;
    }

    /**
     * Starts the installed manager app through its launch intent. If that start throws for any
     * reason, including when the package has no launch intent, the code falls through to open a
     * store page chosen from appMarket, with Google Play as the default. A failure to open the
     * store page is also ignored.
     */
    private void launchHanaManager() {

        Intent intent = appContext.getPackageManager().getLaunchIntentForPackage("air.com.cylevo.hanamanager");
        try {
            startActivity(intent);
            return;
        } catch (Exception e1) {
        }

        String str1 = "https://play.google.com/store/apps/details?id=air.com.cylevo.hanamanager";
        if (appMarket.equals("T")) {
            str1 = "http://tstore/0000411567";
        }
        if (appMarket.equals("O")) {
            str1 = "http://market.olleh.com/appDetail?ptype=C&pid=51200017599537";
        }
        if (appMarket.equals("N")) { // 네이버 스토어
            str1 = "http://nstore.naver.com/appstore/web/detail.nhn?productNo=1533057";
        }

        intent = new Intent("android.intent.action.VIEW", Uri.parse(str1));

        try {
            startActivity(intent);
        } catch (Exception e1) {
        }
    }

    /**
     * Returns the value of one cookie for a URL, or null when there is no cookie string, no cookie
     * of that name, or no '=' in it. Each part is split only at its first '=', so "a=1; b=x=y"
     * asked for "b" gives "x=y". If the name appears more than once, the last one wins.
     */
    @SuppressWarnings("deprecation")
    public String getCookieValue(String url, String name) {
        String cookieString = CookieManager.getInstance().getCookie(url);
        String tmpValue = null;
        if (cookieString != null) {
            String[] cookies = cookieString.split(";");
            for (int i = 0; i < cookies.length; i++) {
                String[] pair = cookies[i].trim().split("=", 2);
                if (pair[0].equals(name) && pair.length > 1) {
                    tmpValue = pair[1];
                }
            }
        }
        return tmpValue;
    }

    /**
     * Plays the launch splash and then shows the main layout. It sets views directly, so it must
     * be called on the main thread. With any of the three inputs null, the scrolling splash is
     * hidden and the launcher image is swapped for the main layout after 1.5 seconds. Otherwise
     * the launcher image fades out, the background bitmap slides, and 1.5 seconds later the splash
     * is replaced by the main layout. Any exception falls back to the same 1.5-second switch.
     */
    @SuppressWarnings("deprecation")
    public void showSplashImages(Bitmap bitmap1, Bitmap bitmap2, final TranslateAnimation slideAnimation) {

        try {
            if (bitmap1 == null || bitmap2 == null || slideAnimation == null) {
                DebugLog.info(logTag, "START Default SplashImage");
                splashLayout.setVisibility(View.GONE);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        launcherImage.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                    }
                }, 1500L);
            } else {
                DebugLog.info(logTag, "START Animation SplashImage");
                splashForeground.setImageBitmap(bitmap1);
                splashBackground.setImageBitmap(bitmap2);

                Animation fadeAnimation = AnimationUtils.loadAnimation(appContext, R.anim.fadeout_splash);
                fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation animation) {
                        launcherImage.setVisibility(View.GONE);
                        splashBackground.startAnimation(slideAnimation);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                splashLayout.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);
                            }
                        }, 1500L);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                    }
                });
                launcherImage.startAnimation(fadeAnimation);
            }
        } catch (Exception e) {
            DebugLog.info(logTag, "ERROR SplashImage = " + e.toString());
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    launcherImage.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                }
            }, 1500L);
        }
    }

    /**
     * Fingerprint handling for devices below API 23. It reads the state query parameter and
     * answers the page's callbacks with empty strings or 'N'. The "success" and "delete" states
     * get no answer.
     */
    @SuppressWarnings("deprecation")
    public void handleFingerprintUrl(String url) {

        Uri parsedUri = Uri.parse(url);
        String state = parsedUri.getQueryParameter("state");
        if (state.equals("ready")) {
            contentWebView.loadUrl("javascript:fingerprintValueFromDevice('','');");
        } else if (state.equals("verify")) {
            contentWebView.loadUrl("javascript:verifyDeviceSupportFromDevice('N');");
        } else if (state.equals("register") || state.equals("auth")) {
            contentWebView.loadUrl("javascript:verifyRegisteredFingerprintFromDevice('N');");
        } else if (state.equals("success")) {

        } else if (state.equals("delete")) {

        }
    }

    /**
     * Links or unlinks the TMS user. On login it reads the mhana_tms_info cookie of the content
     * view's current URL and passes it to tmsManager.login only when it is not empty. On logout it
     * calls logout only if TMS reports a logged-in user, so a repeated logout does nothing.
     */
    @SuppressWarnings("deprecation")
    public void updateLoginState(boolean isLogin) {
        String tmsUserValue;
        if (isLogin) {
            DebugLog.info("LOGIN_OUT_TEST", "=========== login ===========");
            tmsUserValue = getCookieValue(contentWebView.getUrl(), "mhana_tms_info");
            if (!StringUtil.isEmpty(tmsUserValue)) {
                tmsManager.login(tmsUserValue);
                DebugLog.info("LOGIN_OUT_TEST", "login : mappingId = " + tmsUserValue);
            } else {
                DebugLog.info("LOGIN_OUT_TEST", "login : mappingId = null");
            }
        } else {
            DebugLog.info("LOGIN_OUT_TEST", "=========== logout =========== TMS is login? = " + tmsManager.isLoggedIn());
            if (tmsManager.isLoggedIn()){
                tmsManager.logout();
                DebugLog.info("LOGIN_OUT_TEST", "TMS logout");
            }
        }
    }

    /**
     * Handles the hardware back key and returns true in every case. Cookies are synced first. A
     * null or empty current URL does nothing. With history, it goes back only while
     * backNavigationEnabled is true, so the key does nothing on payment pages. Without history, it
     * ends the analytics session and asks whether to quit. Yes clears the badge and kills the
     * process; No restarts the session.
     */
    public boolean handleBackPress() {

        CookieSyncManager.getInstance().sync();

        String currentUrl = contentWebView.getUrl();

        if (currentUrl != null) {
            if ("".equals(currentUrl)) {
                return true;
            } else {

                DebugLog.info(logTag, "CURRENT URL = " + currentUrl + " : " + currentUrl.split("/").length);

                if (!contentWebView.canGoBack()) {

                    IgawCommon.endSession();

                    DialogHelper.showConfirm(appContext, getString(R.string.app_name),
                            getString(R.string.cofirmFinishApp), getString(R.string.cofirmYes),
                            getString(R.string.cofirmNo),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface paramDialogInterface,
                                                    int paramInt) {

                                    AppHelper.setBadgeCount(appContext, 0, appContext.getPackageName(),
                                            "DotComActivity");
                                    PreferenceStore.putInt(appContext, BADGE_COUNT_KEY, 0);

                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface paramDialogInterface,
                                                    int paramInt) {

                                    IgawCommon.startSession(appContext);
                                }
                            });

                } else {
                    if (backNavigationEnabled) {
                        contentWebView.goBack();
                    }
                }
            }
        }
        return true;
    }

    public String classifyUrl(String url) {
        Pattern webUrlPattern = Pattern.compile("^(https?):\\/\\/([^:\\/\\s]+)(/?)");
        Matcher matcher = webUrlPattern.matcher(url);
        if (matcher.find()) {
            return "WEB";
        } else if (url.startsWith("javascript:")) {
            return "JAVASCRIPT";
        } else if (url.startsWith("about:blank")){
            return "BLANK";
        } else{
            return "APP";
        }
    }

    /**
     * Handles the intent the activity was started or resumed with, then replaces it with an empty
     * intent so the next onResume does not handle it again. A cylevo-scheme deep link is reported
     * to AdTracker. It is then either passed to handleCriteoLink or turned into a dynamicWebUrl
     * page. Extras, usually from a push, are handled next. A false skipIntentHandling drops them
     * once; otherwise they lower the badge count and load an http(s) "action" URL in the content
     * view.
     */
    public void handleIncomingIntent() {

        Intent intent = getIntent();
        setIntent(new Intent());
        // 저장된 인텐트는 한 번만 처리되므로 건너뛸 인텐트가 없으면 다시 true 로 초기화
        if (intent != null && intent.getExtras() == null) {
            skipIntentHandling = true;
        }

        if (intent != null) {
            if (intent != null) {
                // deep link
                if (intent.getDataString() != null && intent.getScheme() != null
                        && intent.getScheme().equals("cylevo")) {
                    // A link containing svc=criteo goes to AdTracker.handleCriteoLink; any other
                    // link with a query is opened as a page in the app.
                    String value = intent.getDataString();
                    AdTracker.getInstance(appContext).trackDeepLink(value);
                    if (value.contains("svc=criteo")) {
                        AdTracker.getInstance(appContext).handleCriteoLink(contentWebView, value);
                    } else {
                        value = intent.getDataString();
                        DebugLog.info(logTag, "scheme : " + intent.getScheme());
                        DebugLog.info(logTag, "value : " + value);
                        if ((value != null) && (value.contains("?"))) {
                            String[] arrayOfString = value.split("\\?");
                            String url = getString(R.string.dynamicWebUrl)
                                    .replace("[$appMarket$]", appMarket)
                                    .replace("[$pushOnOff$]", tmsManager.getPushOnOff())
                                    .replace("[$adOnOff$]", tmsManager.getAdOnOff())
                                    + "?" + arrayOfString[1];

                            DebugLog.info(logTag, "LOADING Deep Link : " + url);
                            contentWebView.loadUrl(url);
                        }
                    }
                }
            }

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String action = bundle.getString("action");
                // The flag is set back to true before returning, so it drops exactly one set of
                // extras, and the badge count is left as it was.
                if (skipIntentHandling != true) {
                    skipIntentHandling = true; // 다시 true 로 초기화
                    return;
                }
                int badgeCount = PreferenceStore.getInt(appContext, BADGE_COUNT_KEY);
                // 푸시로 열린 경우 badgeCount 감소
                if(badgeCount > 0){
                    badgeCount--;
                    AppHelper.setBadgeCount(appContext, badgeCount, appContext.getPackageName(), "DotComActivity");
                    PreferenceStore.putInt(appContext, BADGE_COUNT_KEY, badgeCount);
                }

                if (action == null) {
                    return;
                }
                String actionScheme = Uri.parse(action.trim()).getScheme();
                if (actionScheme == null
                        || !(actionScheme.equalsIgnoreCase("http") || actionScheme.equalsIgnoreCase("https"))) {
                    DebugLog.info(logTag, "IGNORE push : " + action);
                    return;
                }
                // Closes the chatbot panel so the page opened by the push is not left hidden
                // behind it.
                setChatbotVisible(false);

                DebugLog.info(logTag, "LOADING push : " + action);

                contentWebView.loadUrl(action);
            }
        }
    }

    /**
     * Looks up the layout views, adds the snow view to fallingLayout, and gives all six tab
     * buttons and the chatbot close button this activity's onTouch. Each WebView gets its own
     * CustomWebViewClient, CustomChromeClient and JsBridge, and the bridge is named
     * htmlEventHandler in both. Only the content view gets the download listener. initServices is
     * called last because it uses contentWebView and loads a page into it.
     */
    public void initViews() {

        splashLayout = (HorizontalScrollView) findViewById(R.id.splashLayout);
        mainLayout = (RelativeLayout) findViewById(R.id.mainActivity);
        launcherImage = (ImageView) findViewById(R.id.launcherImageView);
        splashBackground = (ImageView) findViewById(R.id.splashBackgroundViewer);
        splashForeground = (ImageView) findViewById(R.id.splashForegroundViewer);

        FallingSnowView fallingSnowView = new FallingSnowView(this);
        fallingSnowView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        fallingLayout = (LinearLayout) findViewById(R.id.fallingLayout);
        fallingLayout.addView(fallingSnowView);

        backButton = (ImageButton) findViewById(R.id.tabBarImageButton01);
        ImageButton forwardButton = (ImageButton) findViewById(R.id.tabBarImageButton02);
        ImageButton homeButton = (ImageButton) findViewById(R.id.tabBarImageButton03);
        reloadButton = (ImageButton) findViewById(R.id.tabBarImageButton04);
        ImageButton shareButton = (ImageButton) findViewById(R.id.tabBarImageButton05);
        ImageButton chatButton = (ImageButton) findViewById(R.id.tabBarImageButton06);
        backButton.setOnTouchListener(this);
        forwardButton.setOnTouchListener(this);
        homeButton.setOnTouchListener(this);
        reloadButton.setOnTouchListener(this);
        shareButton.setOnTouchListener(this);
        chatButton.setOnTouchListener(this);
        contentWebView = (WebView) findViewById(R.id.contentWebView);
        chatbotWebView = (WebView) findViewById(R.id.chatbotWebView);
        chatbotLayout = (RelativeLayout) findViewById(R.id.chatbotMainView);
        chatbotTitle = (TextView) findViewById(R.id.lb_chatbot_title);
        ImageButton chatbotCloseButton = (ImageButton) findViewById(R.id.chatbotCloseButton);
        chatbotCloseButton.setOnTouchListener(this);
        chatbotTitle.setPaintFlags(chatbotTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        // Disabled means closed for setChatbotVisible, so the panel must start disabled for the
        // first opening to run its animation.
        chatbotLayout.setEnabled(false);
        chatbotLayout.setVisibility(View.GONE);

        contentConfigurator = new WebViewConfigurator();
        contentConfigurator.configure(appContext, contentWebView, appMarket);
        contentWebView.setWebViewClient(new CustomWebViewClient());

        contentWebView.setWebChromeClient(new CustomChromeClient());
        contentWebView.addJavascriptInterface(new JsBridge(), "htmlEventHandler");

        chatbotConfigurator = new WebViewConfigurator();
        chatbotConfigurator.configure(appContext, chatbotWebView, appMarket);
        chatbotWebView.setWebViewClient(new CustomWebViewClient());
        chatbotWebView.setWebChromeClient(new CustomChromeClient());
        chatbotWebView.addJavascriptInterface(new JsBridge(), "htmlEventHandler");

        // Passes content-view downloads to the system DownloadManager. The request carries the
        // current page's cookies, the WebView's user agent and a fixed Referer, and it saves to
        // the public Downloads folder with a notification on completion. If building or queueing
        // the request throws while write permission is missing, the permission is asked for with
        // request code 110. The download is not started again afterwards, and
        // onRequestPermissionsResult has no case for 110.
        contentWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                try {
                    DownloadManager.Request request = new DownloadManager.Request(
                            Uri.parse(url));
                    request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(contentWebView.getUrl()));
                    request.addRequestHeader("User-Agent", userAgent);
                    request.addRequestHeader("Referer", "http://minfo.trip.example");
                    request.setDescription(getString(R.string.filedownload));
                    // Removes every double quote from the guessed name, so a Content-Disposition
                    // name such as "report.pdf" written with quotes becomes report.pdf.
                    String filename = URLUtil.guessFileName(url, contentDisposition, mimetype).replaceAll("\"", "");
                    request.setTitle(filename);
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

                    DownloadManager download = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE));
                    download.enqueue(request);

                    Toast.makeText(getApplicationContext(), getString(R.string.filedownloading),
                            Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    // 저장권한 요청(Android 6.0부터 Runtime
                    // permission)
                    if (ContextCompat.checkSelfPermission(DotComActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                        if (ActivityCompat.shouldShowRequestPermissionRationale(DotComActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions(DotComActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
                        } else {
                            ActivityCompat.requestPermissions(DotComActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
                        }
                    }
                }
            }
        });
        this.initServices();
    }

    /**
     * Uses the chatbot panel's window token, so the keyboard opened by the chat input is closed.
     * It does nothing while chatbotLayout is still null, before initViews has run.
     */
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (chatbotLayout != null)
            imm.hideSoftInputFromWindow(chatbotLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Reads the member id from the mhana3_cust_info cookie of the content view's current URL. The
     * value is URL-decoded twice, so "mid%253Dabc" becomes "mid%3Dabc" and then "mid=abc". It is
     * then split on '&', and the part containing "mid=" loses its first four characters, so
     * "name=x&mid=abc" gives "abc". A missing cookie makes the decode throw, which is caught, and
     * the method returns an empty string.
     */
    public String getMemberId() {
        String mid = "";
        try {
            String customer = URLDecoder.decode(
                    URLDecoder.decode(getCookieValue(contentWebView.getUrl(), "mhana3_cust_info"), "UTF-8"), "UTF-8");
            DebugLog.print("custId = " + customer);

            String[] splitCustomer = customer.split("&");
            for (int i = 0; i < splitCustomer.length; i++) {
                if (splitCustomer[i].contains("mid=")) {
                    mid = splitCustomer[i].substring(4);
                    return mid;
                }
            }

        } catch (Exception errorMsg) {
            DebugLog.printError("getMid error = " + errorMsg.getMessage());
        }
        return mid;
    }

    /**
     * Called when any started activity returns; the request and result codes are not checked.
     * While pendingIspResult is 1, the page's post_submit is called so the payment form continues
     * after the ISP app returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.printError("### onActivityResult ###");

        if (pendingIspResult == 1) {
            contentWebView.loadUrl("javascript:post_submit()");
        }
    }

    /**
     * super is not called, so back never finishes the activity directly; handleBackPress decides
     * between stepping back and asking whether to quit.
     */
    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        DebugLog.info(logTag, "#### onCreate ####");

        // Must come before setContentView, because Android rejects window feature requests after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.main);
        // Set before initViews, because the configurators, dialogs and services started from there
        // read appContext.
        appContext = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initViews();

        InitTask initTask = new InitTask(this);
        // The thread pool executor lets InitTask run next to other AsyncTasks instead of waiting
        // in the default serial queue.
        initTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,null);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.info(logTag, "#### onDestory #####");

        TMS.clear();
    }

    /**
     * Only stores the new intent. onResume, which follows onNewIntent, handles it through
     * handleIncomingIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.info(logTag, "#### onNewIntent ####");

        setIntent(intent);
    }

    /**
     * Ends the analytics sessions and flushes cookies to storage before stopping sync, so a login
     * made on the pages survives if the process is killed in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        DebugLog.info(logTag, "#### onPause ####");

        AppEventsLogger.deactivateApp(this);
        IgawCommon.endSession();
        if (CookieSyncManager.getInstance() != null) {
            CookieSyncManager.getInstance().sync();
            CookieSyncManager.getInstance().stopSync();
        }
    }

    /**
     * Only request code 11 is handled, and only by logging the grant result; other codes, such as
     * 110 from the download listener, do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 11: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    DebugLog.print("##### 13");
                }else{
                    DebugLog.print("##### 14");
                }
                return;
            }
        }
    }

    /**
     * On every resume, clears the badge on the launcher and in preferences, restarts cookie sync
     * and the analytics sessions, and then handles any pending intent.
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugLog.info(logTag, "#### onResume ####");

        AppHelper.setBadgeCount(appContext, 0, appContext.getPackageName(), "DotComActivity");
        PreferenceStore.putInt(appContext, BADGE_COUNT_KEY, 0);

        CookieSyncManager.getInstance().startSync();
        AppEventsLogger.activateApp(this);
        IgawCommon.startSession(this);
        handleIncomingIntent();


    }

    /**
     * Runs the tab bar and chatbot close actions when a finger lifts. It returns false so the
     * buttons still get their normal press handling. Android does not call a touch listener on a
     * disabled view, so the back and reload buttons greyed out on payment pages do not reach this
     * method.
     */
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {

        int id;
        if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP) {

            id = paramView.getId();

            switch (id) {
                case R.id.chatbotCloseButton:
                    chatbotWebView.loadUrl("javascript:Chat.closeConfirm();");
                    break;

                case R.id.tabBarImageButton01:
                    // Unlike handleBackPress, this does not check backNavigationEnabled; the
                    // disabled button is what blocks it on payment pages.
                    contentWebView.goBack();
                    break;
                case R.id.tabBarImageButton02:
                    contentWebView.goForward();
                    break;

                case R.id.tabBarImageButton03:
                    loadMainPage();
                    break;

                case R.id.tabBarImageButton04:
                    contentWebView.reload();
                    break;
                case R.id.tabBarImageButton05:
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    // Shares the content view's current URL as plain text through the system
                    // chooser.
                    intent.putExtra(Intent.EXTRA_TEXT, contentWebView.getUrl());
                    intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.app_name));
                    intent.setType("text/plain");
                    startActivity(Intent.createChooser(intent, getString(R.string.share)));
                    break;

                case R.id.tabBarImageButton06:
                    setChatbotVisible(true);
                    break;

                default:
                    break;

            }
        }
        return false;
    }

    /**
     * One instance is set on each WebView, so methods compare view with chatbotWebView when a rule
     * applies to only one of them.
     */
    @SuppressWarnings("deprecation")
    public final class CustomWebViewClient extends WebViewClient {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // Sends the form data again without asking the user whenever the WebView wants to
            // re-post a page.
            resend.sendToTarget();
        }

        public void onPageFinished(WebView view, String url) {

            DebugLog.info("DEBUG-LOG", "LOADING FINISH : " + url);

            // Runs for both WebViews, so a page finishing in the chatbot view also sets the snow
            // layer from the chatbot URL.
            fallingLayout.setVisibility(isSnowfallPage(url) ? View.VISIBLE : View.GONE);
            // Flushed after each page so cookies set by the page, such as login cookies, are
            // written to storage.
            CookieSyncManager.getInstance().sync();
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            DebugLog.info("DEBUG-LOG", "onPageStarted : " + url);

            if (view == chatbotWebView) {

                if (url.contains("chatbot://close")) {
                    view.stopLoading();
                }

                if (url.contains("chatbot://link?url=")) {
                    view.stopLoading();
                }
            }

            if (url.contains("/payment/execute.hnt") || url.contains("kspay.ksnet.to")) {
                reloadButton.setEnabled(false);
                reloadButton.setAlpha(0.3f);
                backButton.setEnabled(false);
                backButton.setAlpha(0.3f);
                backNavigationEnabled = false;
            }
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            DebugLog.debug(logTag, "ssl error = " + error.toString());
            super.onReceivedSslError(view, handler, error);
            handler.cancel();
            // The error page is loaded in the content view even when the SSL error came from the
            // chatbot view.
            contentWebView.loadUrl("http://m.trip.example/SSL_ERROR/massage.hnt");
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            DebugLog.info("DEBUG-LOG", "shouldOverrideUrlLoading : " + url);

            String urlLoaded = url.trim();

            // Everything is re-enabled on each navigation before the payment check below, so
            // leaving a payment page restores the buttons.
            reloadButton.setEnabled(true);
            reloadButton.setAlpha(1.0f);
            backButton.setEnabled(true);
            backButton.setAlpha(1.0f);
            backNavigationEnabled = true;

            if (urlLoaded.contains("/payment/execute.hnt") || urlLoaded.contains("kspay.ksnet.to")){
                reloadButton.setEnabled(false);
                reloadButton.setAlpha(0.3f);
                backButton.setEnabled(false);
                backButton.setAlpha(0.3f);
                backNavigationEnabled = false;
            }

            if (view == chatbotWebView) {
                if (urlLoaded.contains("chatbot://close")) {
                    setChatbotVisible(false);
                    return true;
                }
                if (urlLoaded.contains("chatbot://link?url=")) {
                    DebugLog.info("DEBUG-LOG", "link1 : " + urlLoaded);

                    String str = urlLoaded.substring(19, urlLoaded.length());
                    DebugLog.info("DEBUG-LOG", "link2 : " + str);

                    contentWebView.loadUrl(str);

                    setChatbotVisible(false);
                    return true;
                }
                if (urlLoaded.contains("chatbot://post?url=")) {
                    String[] strs = urlLoaded.split("&param=");

                    String url1 = strs[0].substring(19, strs[0].length());
                    String url2 = "param=" + strs[1];
                    contentWebView.postUrl(url1, url2.getBytes());

                    setChatbotVisible(false);
                    return true;
                }
            }

            // Uses the same API-23 check as initServices, so fingerprintHandler is only used on
            // devices where it was created.
            if (urlLoaded.contains("dotcom://finger")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    fingerprintHandler.handleUrl(urlLoaded);
                } else {
                    handleFingerprintUrl(urlLoaded);
                }
                return true;
            }

            // Sends the current push and ad settings to the page through its setter functions;
            // nothing is loaded.
            if (urlLoaded.contains("dotcom://push")) {
                contentWebView.loadUrl("javascript:setPushOnOff('" + tmsManager.getPushOnOff() + "')");
                contentWebView.loadUrl("javascript:setAdOnOff('" + tmsManager.getAdOnOff() + "')");
                return true;
            }

            if (urlLoaded.contains("chatbot://callView")) {
                setChatbotVisible(true);
                return true;
            }

            // Matches "kakaolink" anywhere in the URL, whatever the case.
            if (urlLoaded.trim().toLowerCase(Locale.US).contains("kakaolink")) {
                openKakaoLink(urlLoaded);
                return true;
            }


            // Blog pages open in an outside app. If nothing can take them, false lets the WebView
            // load the page itself.
            if (urlLoaded.toLowerCase(Locale.US).contains("blog.trip.example")) {
                Uri uri = Uri.parse(urlLoaded);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                try {
                    startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException localActivityNotFoundException2) {
                    return false;
                }
            }

            if (urlLoaded.toLowerCase(Locale.US).startsWith("intent://cylevo")) {
                return openIntentUrl(urlLoaded);
            }

            if (urlLoaded.startsWith("about:blank")){
                return true;
            }

            // The ISP payment app is started for a result, so that onActivityResult can resume the
            // form. If the app is missing, the flag is reset and its download page opens instead.
            if (urlLoaded.startsWith("ispmobile")) {
                Uri uri = Uri.parse(urlLoaded);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                try {
                    pendingIspResult = 1;
                    startActivityForResult(intent, 0);
                    return true;
                } catch (ActivityNotFoundException localActivityNotFoundException1) {
                    DialogHelper.showMessage(appContext, "ISP인증 모듈을 설치하시기 바랍니다.", Toast.LENGTH_LONG);
                    pendingIspResult = 0;
                    Intent intentISP = new Intent("android.intent.action.VIEW",
                            Uri.parse("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp"));
                    startActivity(intentISP);
                    return true;
                }
            }

            if (!urlLoaded.contains("market://") && !urlLoaded.contains("intent://") && !urlLoaded.endsWith(".apk") && !urlLoaded.contains("http://market.android.com")
                    && !urlLoaded.contains("vguard") && !urlLoaded.contains("v3mobile") && !urlLoaded.contains("ansimclick") && !urlLoaded.contains("smhyundaiansimclick://")
                    && !urlLoaded.contains("smshinhanansimclick://") && !urlLoaded.contains("smshinhancardusim://") && !urlLoaded.contains("hanaansim://")
                    && !urlLoaded.contains("citiansimmobilevaccine://") && !urlLoaded.contains("droidxantivirus") && !urlLoaded.contains("market://details?id=com.shcard.smartpay")
                    && !urlLoaded.contains("shinhan-sr-ansimclick://") && !urlLoaded.contains("lottesmartpay") && !urlLoaded.contains("com.ahnlab.v3mobileplus")
                    && !urlLoaded.contains("mvaccine") && !urlLoaded.contains("cpy") && !urlLoaded.contains("http://m.ahnlab.com/kr/site/download")
                    && !urlLoaded.contains("com.lotte.lottesmartpay") && !urlLoaded.contains("com.lcacApp") && !urlLoaded.contains("lotteappcard://")
                    && !urlLoaded.contains("kb-acp") && !urlLoaded.contains("cloudpay")) {

                if (urlLoaded.trim().toLowerCase(Locale.US).contains("com.kdmt.hanatourmanager")) {
                    launchHanaManager();
                    return true;
                } else if (urlLoaded.toLowerCase(Locale.US).indexOf("android_asset") > 0) {
                    DebugLog.debug("DEBUG-LOG", "android_asset url= " + urlLoaded);
                    return true;
                } else if (urlLoaded.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(urlLoaded));
                    startActivity(intent);
                    return true;
                } else if (urlLoaded.toLowerCase(Locale.US).contains("mailto")) {
                    DebugLog.debug("DEBUG-LOG", "mailto url= " + urlLoaded);
                    String strs[] = urlLoaded.split(":");

                    Intent it = new Intent(Intent.ACTION_SEND);
                    it.setType("plain/text");
                    String[] tos = {strs[strs.length - 1]};
                    it.putExtra(Intent.EXTRA_EMAIL, tos);
                    startActivity(Intent.createChooser(it, "Send mail..."));
                    return true;

                } else if(urlLoaded.startsWith("fbevent://")){
                    fbEventTracker.logEvent(urlLoaded);
                    return true;

                } else if(urlLoaded.startsWith("crtevent://")){
                    AdTracker.getInstance(appContext).trackEvent(urlLoaded);
                    return true;

                } else{
                    // The default WebViewClient returns false here, so the WebView loads the URL
                    // itself.
                    return super.shouldOverrideUrlLoading(view, urlLoaded);
                }
            } else {
                Intent intent = null;
                try {
                    // If the URI does not parse, intent stays null; the classification below uses
                    // only the URL text.
                    try {
                        DebugLog.info("URL ==>", urlLoaded);
                        intent = Intent.parseUri(urlLoaded, Intent.URI_INTENT_SCHEME);

                        DebugLog.info("get Scheme1 ==>", intent.getScheme());
                        DebugLog.info("get Scheme2 ==>", intent.getDataString());
                    } catch (URISyntaxException ex) {
                        DebugLog.info("Browser", "Bad URI " + urlLoaded + ":" + ex.getMessage());
                    }

                    String urlType = classifyUrl(urlLoaded);

                    if(urlType.equals("BLANK")){
                        return true;
                    } else if(urlType.equals("JAVASCRIPT")){
                        return true;
                    } else if(urlType.equals("WEB")){
                        return false;
                    } else {
                        if (urlLoaded.startsWith("intent")) {
                            DebugLog.info("intent url ==>", urlLoaded);
                            // This module is parsed again with flags 0, limited with browsable,
                            // and started from the WebView's context. Errors are only printed, and
                            // the URL counts as handled either way.
                            if(urlLoaded.contains("com.ahnlab.v3mobileplus")){
                                try {
                                    view.getContext().startActivity(
                                            browsable(Intent.parseUri(urlLoaded, 0)));
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                            if (getPackageManager().resolveActivity(intent, 0) == null) {
                                String packagename = intent.getPackage();
                                DebugLog.info("packagename ==>", packagename);

                                if (packagename != null) {
                                    Uri uri = Uri.parse("market://search?q=pname:" + packagename);
                                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent1);
                                    return true;
                                }
                            }
                            Uri uri = Uri.parse(intent.getDataString());
                            Intent intent1 = new Intent(Intent.ACTION_VIEW,uri);
                            startActivity(intent1);
                            return true;
                        } else if (urlLoaded.contains("kb-acp")) {
                            DebugLog.info("kb-acp url ==>", urlLoaded);
                            try{
                                // The intent is limited before it is resolved. If the app is
                                // installed it starts; if not, the card app's store page opens.
                                // Any exception is printed, and the URL still counts as handled.
                                browsable(intent);
                                if (intent.resolveActivity(getPackageManager()) != null){
                                    startActivity(intent);
                                    return true;
                                } else {
                                    Uri uri = Uri.parse("market://details?id=com.kbcard.cxh.appcard");
                                    Intent intent1 = new Intent(
                                            Intent.ACTION_VIEW).setData(uri);
                                    startActivity(intent1);
                                    return true;
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            return true;
                        } else {
                            // Any other app scheme is opened with a plain VIEW intent. If nothing
                            // takes it, the catch below returns false and the WebView tries to
                            // load it itself.
                            Uri uri = Uri.parse(urlLoaded);
                            DebugLog.info("구방식==>", "" + urlLoaded);
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent1);
                            return true;
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    DebugLog.info("ERROR==>", e.getMessage());
                    e.printStackTrace();
                    return false;
                }
            }

        }
    }

    /**
     * One instance per WebView. It answers the pages' alerts, confirms, geolocation requests and
     * new windows, and shows fullscreen custom views, such as video, over the whole window.
     */
    public class CustomChromeClient extends WebChromeClient {

        private View customView = null;
        private CustomViewCallback customViewCallback;
        private int savedOrientation;
        private BlackOverlayView customViewContainer;

        /**
         * Hands the transport a new WebView built from appContext and reports the window as
         * created. This code gives that view no client and adds it to no layout.
         */
        public boolean onCreateWindow(WebView view, boolean dialog,
                                      boolean userGesture, Message resultMsg) {
            DebugLog.info("DEBUG-LOG", "onCreateWindow");
            WebView newWebView = new WebView(appContext);
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
            resultMsg.sendToTarget();
            return true;
        }

        public void onGeolocationPermissionsShowPrompt(String paramString,
                                                       GeolocationPermissions.Callback paramCallback) {
            // Allows geolocation for every origin without asking the user, and the false argument
            // keeps the grant from being remembered.
            paramCallback.invoke(paramString, true, false);
        }

        /**
         * Does nothing if no custom view is showing. Otherwise it removes the overlay from the
         * decor view, clears the references so a new view can be shown, tells the WebView the view
         * is hidden, and restores the orientation saved in onShowCustomView.
         */
        public void onHideCustomView() {
            if (customView == null) {
                return;
            }
            FrameLayout localFrameLayout = (FrameLayout) getWindow().getDecorView();
            localFrameLayout.removeView(customViewContainer);
            customViewContainer = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            setRequestedOrientation(savedOrientation);

        }

        public boolean onJsAlert(WebView paramWebView, String paramString1,
                                 String paramString2, final JsResult paramJsResult) {
            DebugLog.info("DEBUG-LOG", paramString2);

            showAlertDialog(paramString2);
            // Confirmed at once, so the page script goes on while the dialog is still open.
            paramJsResult.confirm();

            return true;
        }

        /**
         * Returning true leaves the script waiting until one of the dialog buttons calls confirm
         * or cancel on the JsResult.
         */
        public boolean onJsConfirm(WebView paramWebView, String paramString1,
                                   String paramString2, final JsResult paramJsResult) {
            DialogHelper.showConfirm(appContext, null, paramString2, getString(R.string.cofirmYes),
                    getString(R.string.cofirmNo), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramDialogInterface,
                                            int paramInt) {
                            paramJsResult.confirm();
                        }
                    }, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramDialogInterface,
                                            int paramInt) {
                            paramJsResult.cancel();
                        }
                    });

            return true;
        }

        /**
         * Shows a fullscreen view from the page, on Ice Cream Sandwich and later, inside a black
         * overlay added to the window's decor view. A second request while one is showing is
         * refused at once through its callback. The requested orientation is saved so
         * onHideCustomView can restore it.
         */
        public void onShowCustomView(View view, CustomViewCallback callback) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // if a view already exists then immediately terminate the new one
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }

                // Save the current orientation to restore it when video segment closed.
                savedOrientation = getRequestedOrientation();

                FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                customViewContainer = new BlackOverlayView(appContext);
                customViewContainer.addView(view, ViewGroup.LayoutParams.FILL_PARENT);
                decor.addView(customViewContainer, ViewGroup.LayoutParams.FILL_PARENT);
                customView = view;
                customViewCallback = callback;

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setRequestedOrientation(savedOrientation);
                    }
                });
            }

        }
    }

    /**
     * Black full-window container for custom views. It takes every touch that reaches it, so the
     * views underneath cannot be used while it is shown.
     */
    private static class BlackOverlayView extends FrameLayout {
        public BlackOverlayView(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true; // Consume touch event
        }
    }

    /**
     * Methods that page script in both WebViews calls through htmlEventHandler. WebView runs these
     * calls on a background thread, so most of them post their work to mainHandler; goShare and
     * goBand start activities directly from that thread.
     */
    public final class JsBridge {

        @JavascriptInterface
        public void callNumber(final String no) {
            mainHandler.post(new Runnable() {
                public void run() {
                    try {
                        final Intent localIntent = new Intent(Intent.ACTION_DIAL, Uri
                                .parse("tel:" + no));
                        startActivity(localIntent);
                    } catch (Exception localException) {
                        DebugLog.info(logTag, localException.toString());
                    }
                }
            });
        }

        @JavascriptInterface
        public void movePage(final String url) {
            mainHandler.post(new Runnable() {
                public void run() {
                    try {

                        DebugLog.info(logTag, "MOVE PAGE : " + url.toLowerCase(Locale.US));
                        if (url.trim().toLowerCase(Locale.US).startsWith("http")) {
                            final Intent localIntent = new Intent("android.intent.action.VIEW",
                                    Uri.parse(url));
                            localIntent.putExtra("com.android.browser.application_id",
                                    getString(R.string.app_name));
                            startActivity(localIntent);
                        } else if (url.trim().toLowerCase(Locale.US).contains("market://")
                                || url.trim().toLowerCase(Locale.US).endsWith(".apk")) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException localActivityNotFoundException1) {
                            }
                        } else if (url.trim().toLowerCase(Locale.US)
                                .contains("com.kdmt.hanatourmanager")) {
                            launchHanaManager();
                        } else if(url.trim().toLowerCase(Locale.US).contains("kakaolink")){
                            openKakaoLink(url);
                        } else if (url.trim().toLowerCase(Locale.US).startsWith("intent://")) {
                            openIntentUrl(url);
                        } else if(url.startsWith("fbevent://")){
                            DebugLog.debug("DEBUG-LOG", "fbevent url= " + url);
                            fbEventTracker.logEvent(url);
                        } else if(url.startsWith("crtevent://")){
                            AdTracker.getInstance(appContext).trackEvent(url);
                        } else {
                            if (url.startsWith("dotcom://login")) {
                                updateLoginState(true);
                            } else if (url.startsWith("dotcom://logout")) {
                                updateLoginState(false);
                            } else if (url.startsWith("dotcom://auth")) {
                                Uri loginUri = Uri.parse(url);
                                String auth = loginUri.getQueryParameter("login");
                                DebugLog.info("LOGIN_OUT_TEST", "=========== auth ===========");
                                DebugLog.info("LOGIN_OUT_TEST", "auth : value = " + auth);
                                if ("N".equals(auth)) {
                                    // TMS 로그아웃 처리
                                    updateLoginState(false);
                                }
                            } else {
                                contentWebView.loadUrl(url);
                            }
                        }
                    } catch (Exception localException) {
                        DebugLog.info(logTag, localException.toString());
                    }
                }
            });
        }

        @JavascriptInterface
        public void sendSMS(final String phone, final String flag, final String smsbody) {
            mainHandler.post(new Runnable() {
                public void run() {
                    try {
                        Intent localIntent = new Intent(Intent.ACTION_VIEW);
                        if (flag.equals("Y")) {
                            String myPhone = ((TelephonyManager) DotComActivity.this
                                    .getSystemService("phone")).getLine1Number();
                            localIntent.putExtra("address", myPhone);
                        } else {
                            if (phone != null) {
                                localIntent.putExtra("address", phone);
                            }
                        }
                        if (smsbody != null) {
                            localIntent.putExtra("sms_body", smsbody);
                        }
                        localIntent.setType("vnd.android-dir/mms-sms");
                        startActivity(localIntent);
                    } catch (Exception localException) {
                        DebugLog.info(logTag, localException.toString());
                    }
                }
            });

        }

        @JavascriptInterface
        public void pushOnOff(final String pushon) {
            mainHandler.post(new Runnable() {
                public void run() {
                    try {
                        if (checkPlayServices()) {
                            if ("Y".equals(pushon)) {
                                tmsManager.askPushAgreement(new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        tmsManager.setPushOnOff("Y");
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        tmsManager.savePushState("N");
                                        contentWebView.loadUrl("javascript:setPushOnOff('N')");
                                    }
                                });
                            } else {
                                tmsManager.setPushOnOff("N");
                                contentWebView.loadUrl("javascript:setPushOnOff('N')");
                            }
                        } else {
                            DialogHelper.showAlert(appContext, getString(R.string.app_name),
                                    getString(R.string.notSupportPush), getString(R.string.cofirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    });
                        }
                    } catch (Exception localException) {
                        DebugLog.info(logTag, localException.toString());
                    }
                }
            });
        }

        @JavascriptInterface
        public void adOnOff(final String adon) {
            mainHandler.post(new Runnable() {
                public void run() {
                    try {
                        if (checkPlayServices()) {
                            if ("Y".equals(adon)) {
                                tmsManager.askAdAgreement(new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        tmsManager.setAdOnOff("Y");
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        tmsManager.saveAdState("N");
                                        contentWebView.loadUrl("javascript:setAdOnOff('N')");
                                    }
                                });
                            } else {
                                tmsManager.setAdOnOff("N");
                                contentWebView.loadUrl("javascript:setAdOnOff('N')");
                            }
                        } else {
                            DialogHelper.showAlert(appContext, getString(R.string.app_name),
                                    getString(R.string.notSupportPush), getString(R.string.cofirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    });
                        }
                    } catch (Exception localException) {
                        DebugLog.info(logTag, localException.toString());
                    }
                }
            });
        }

        @JavascriptInterface
        public void turnOnGPS() {
            mainHandler.post(new Runnable() {
                public void run() {
                    try {
                        isGpsEnabled();
                    } catch (Exception localException) {
                        DebugLog.info(logTag, localException.toString());
                    }
                }
            });
        }

        @JavascriptInterface
        public void goShare(final String title, final String push) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            sendIntent.putExtra(Intent.EXTRA_TEXT, push);
            sendIntent.setType("text/plain");

            // Title of intent
            Intent chooser = Intent.createChooser(sendIntent, "Share link!");
            startActivity(chooser);
        }

        @JavascriptInterface
        public void goBand(final String title, final String push) {
            String urlToShare = "bandapp://create/post?text=" + Uri.encode(title + "\r\n" + push) + "&route=m.trip.example";

            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(urlToShare));
            try {
                startActivity(intent);
            } catch (Exception localException) {
                intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.nhn.android.band"));
                startActivity(intent);
            }
        }

    }

}
