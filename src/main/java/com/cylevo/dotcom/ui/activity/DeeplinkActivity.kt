/*
 * Routes an incoming launch intent to SplashActivity or MainActivity and then finishes itself; the
 * intent may carry an Appboy link, a TMS push, an AppsFlyer deep link or a plain URI. onCreate
 * first rewrites the intent through resolveAppboyLink and handleTmsPush, so that both sources
 * leave their target in the "action" extra, which getActionUri reads afterwards. Which screen
 * opens depends on whether the task holds other activities, judged from AppGlobals.classNames and
 * isTaskRoot. When alone, the intent goes through SplashActivity in a new task; otherwise an
 * existing SplashActivity or MainActivity is reopened with CLEAR_TOP and SINGLE_TOP. When onCreate
 * reaches a normal case, it subscribes to AppsFlyer deep links, which later call
 * startHanaActivity, and onDestroy clears that subscription.
 */
package com.cylevo.dotcom.ui.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import androidx.core.net.toUri
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkResult
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.ResourceIds
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity
import com.tms.sdk.api.request.ReadMsg
import com.tms.sdk.bean.APIResult
import com.tms.sdk.bean.PushMsg
import com.tms.sdk.common.util.TMSUtil
import com.tms.sdk.push.NotificationClickAppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.security.AfDeeplinkUseCase
import app.util.AppUtils
import app.util.FileLogger

class DeeplinkActivity : NotificationClickAppCompatActivity() {

    companion object {
        /**
         * AppsFlyer 딥링크 결과를 처리한다.
         */
        @JvmStatic
        fun handleDeepLinkResult(activity: DeeplinkActivity, deepLinkResult: DeepLinkResult) {
            // A null URI from the use case becomes a null deep link, so the launch falls back to
            // this activity's own intent data.
            val useCase = AfDeeplinkUseCase()
            val deepLinkUri = useCase.resolveDeepLink(deepLinkResult)
            activity.startHanaActivity(deepLinkUri?.toString())
        }

        @JvmStatic
        fun onReadCallback(result: APIResult?) {
            FileLogger.logVerbose("ReadMsg.Callback: $result")
            // 리딩 처리에 대한 callback
        }
    }

    private fun isSplashActivityRunning(): Boolean {
        // Takes the last recorded class name other than this activity's own. The check passes only
        // when SplashActivity's qualified name contains that entry, and it is false when there is
        // no other entry.
        val className = AppGlobals.classNames
            .lastOrNull { it != localClassName }

        return className?.let { SplashActivity::class.java.name.contains(it) } == true
    }

    fun resolveAppboyLink() {
        val intent = intent ?: return
        val source = intent.getStringExtra("source")
        val appphoyUri = intent.getStringExtra("uri")?.let { Uri.parse(it) }

        // Only intents whose "source" extra is "Appboy" and that carry a "uri" extra are
        // rewritten. A non-empty deep_link_value wins, so deep_link_value=home sets action to
        // "home". Otherwise an http or https uri is used whole, and any other scheme leaves
        // "action" untouched.
        if (source == "Appboy" && appphoyUri != null) {
            val deepLinkValue = appphoyUri.getQueryParameter("deep_link_value")
            if (deepLinkValue?.isNotEmpty() == true) {
                intent.putExtra("action", deepLinkValue)
            } else if (appphoyUri.scheme == "http" || appphoyUri.scheme == "https") {
                intent.putExtra("action", appphoyUri.toString())
            }
        }
    }

    fun getActionUri(): String? {
        // The "action" extra takes priority over the intent's data; it may be set by
        // resolveAppboyLink, by handleTmsPush or by the sender.
        var action = intent.extras?.getString("action")

        if (action == null) {
            // onelink 주소로 들어온 경우 action 없이 null 반환
            if (intent.data?.host == "cylevo.onelink.me") {
                return action
            }

            // Any other data URI becomes the action, and with no data the action stays null.
            action = intent.dataString
        }
        return action
    }

    fun openDeepLink(deepLink: String?): Boolean {
        FileLogger.logWarning("$deepLink")

        // Check if SplashActivity is already running
        if (isSplashActivityRunning()) {
            finish() // Finish the current activity
            // The running SplashActivity is brought forward with the deep link, or this intent's
            // data when the link is null. Returning false tells callers this activity has already
            // finished.
            val intent = Intent(this, SplashActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                data = deepLink?.toUri() ?: this@DeeplinkActivity.intent.data
            }
            startActivity(intent)

            return false
        }


        // Otherwise MainActivity is reopened the same way, and true asks the caller to finish this
        // activity.
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            data = deepLink?.toUri() ?: this@DeeplinkActivity.intent.data
        }
        startActivity(intent)


        return true
    }

    fun registerDeepLinkListener() {
        // Each AppsFlyer result is handed to handleDeepLinkResult with this activity.
        // performOnDeepLinking then asks the SDK to evaluate the current intent for deep linking.
        AppsFlyerLib.getInstance().subscribeForDeepLink { result ->
            handleDeepLinkResult(this, result)
        }
        AppsFlyerLib.getInstance().performOnDeepLinking(intent, this)
    }

    fun isOnlyActivityInTask() =
        AppGlobals.classNames.filter { it != localClassName }.count() < 1 && isTaskRoot

    fun hasProfileParam(): Boolean = intent.data?.let {
        // Only a URI with the cylevo scheme and a non-empty profile query parameter counts;
        // missing data or another scheme gives false.
        if (it.scheme == "cylevo") {
            it.getQueryParameter("profile")?.isNotEmpty() == true
        } else {
            false
        }
    } ?: false

    /**
     * Reads the launched-from-history flag bit, logs it and returns it.
     */
    fun isLaunchedFromHistory(): Boolean = (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0)
        .also {
            FileLogger.logWarning("$it")
        }

    /**
     * 태스크에 다른 액티비티가 없으면 SplashActivity로 진입하고,
     * 그렇지 않으면 딥링크 경로로 바로 이동한다.
     */
    fun startHanaActivity(deepLink: String? = null) {
        // The work runs in a new main-thread coroutine, so this method returns before anything is
        // started or finished. finish() follows openDeepLink only on true, because on false
        // openDeepLink has already finished this activity.
        CoroutineScope(Dispatchers.Main).launch {
            if (isOnlyActivityInTask()) {
                launchSplash(deepLink, true)
                finish()
            } else {
                if (openDeepLink(deepLink)) finish()
            }
        }
    }

    fun launchSplash(deepLink: String?, isTaskReset: Boolean = true) {
        FileLogger.logWarning("$deepLink")

        val intent = Intent(this, SplashActivity::class.java).apply {
            // NEW_TASK is added only when isTaskReset is true; the launcher-profile branch in
            // onCreate passes false.
            if (isTaskReset) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            data = deepLink?.toUri() ?: this@DeeplinkActivity.intent.data
        }
        startActivity(intent)
    }

    fun handleTmsPush() {
        FileLogger.logFatal("${intent?.action}, ${intent?.extras}")
        // Only intents whose action equals this exact string are treated as TMS pushes.
        if ("com.cylevo.dotcom.notifiaction" == intent?.action) {
            try {
                val msg = PushMsg(intent.extras)
                val data = msg.data

                // The push data must parse as a JSON object. The read receipt for msgId is sent
                // before "l" is read, so a push without "l" is still marked read; the
                // JSONException is then logged and no extras are added.
                val tmsJsonDataObject = JSONObject(data)

                val readArray = JSONArray()
                readArray.put(TMSUtil.getReadParam(msg.msgId))

                ReadMsg(this).request(readArray) { result -> onReadCallback(result) }

                val title = msg.notiTitle
                val message = msg.notiMsg
                val action = tmsJsonDataObject.getString("l")

                // 기존 value값 지우지 않고 push msg에 param 추가
                intent.putExtra("title", title).putExtra("msg", message).putExtra("action", action)

                FileLogger.logVerbose("Tms Push title:$title")
                FileLogger.logVerbose("Tms Push msg:$message")
                FileLogger.logVerbose("Tms Push action:$action")
            } catch (t: JSONException) {
                FileLogger.logInfo("Tms Push error = ${t.message}")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FileLogger.logWarning("onCreate: $intent")
        // These two calls must run before getActionUri below, because they write the "action"
        // extra it reads.
        resolveAppboyLink()

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        handleTmsPush()

        intent?.let {
            // Missing data reaches isLauncherProfileLink as the string "null". This branch
            // restarts SplashActivity without NEW_TASK and skips the AppsFlyer registration.
            if (!isOnlyActivityInTask()
                && AppUtils.isLauncherProfileLink(it.data.toString())
            ) {
                // 다른 액티비티가 있는 상태에서 런처 프로파일 링크로 들어오면 SplashActivity로 진입
                finish()
                launchSplash(null, false)
            } else {
                val actionUri = getActionUri()

                // The cases are checked in order: history relaunch, then action, then profile
                // parameter. A relaunch from recents therefore opens SplashActivity without its
                // action even when one is present.
                if (isOnlyActivityInTask()) {
                    when {
                        isLaunchedFromHistory() -> {
                            // 최근 앱 목록에서 실행된 경우 이전 인텐트의 data를 사용하지 않음
                            it.data = null
                            launchSplash(null, true)
                            finish()
                            return
                        }

                        actionUri != null -> {
                            // 1) Appboy Push Action, or 2) TMS Action
                            launchSplash(actionUri, true)
                            finish()
                            return
                        }

                        hasProfileParam() -> {
                            // 3) profile 파라미터가 있는 링크
                            launchSplash(null, true)
                            finish()
                            return
                        }

                        else -> {
                            // 4) Normal
                            setContentView(ResourceIds.MenuIds.contentLayout)
                        }
                    }

                } else {
                    // When other activities already exist
                    when {
                        // With other activities present, an action goes through openDeepLink; on
                        // false, that method has already finished this activity.
                        actionUri != null -> {
                            // 1) Appboy Push Action, or 2) TMS Action
                            if (openDeepLink(actionUri)) {
                                finish()
                            }
                            return
                        }

                        // A profile link only closes this activity here and opens no screen.
                        hasProfileParam() -> {
                            // 3) profile 파라미터가 있는 링크
                            finish()
                            return
                        }

                        else -> {
                            // 4) Normal
                        }
                    }
                }

                // AppsFlyer 딥링크 콜백 등록.
                registerDeepLinkListener()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 딥링크 리스너 구독 취소
        AppsFlyerLib.getInstance().subscribeForDeepLink(null)
    }
}
