/*
 * Wraps a push-messaging SDK (TMS) as an app-wide singleton that configures the SDK, changes the
 * push and marketing consent flags, and runs device registration, login and logout. Every SDK
 * request is launched on an IO coroutine scope, and its result callback logs failures through
 * ApiErrorLogger. Any dialog that results is posted on a main-thread scope into the shared
 * DialogEventHolder. Login runs as a chain: check the ID, encrypt it, refresh the Firebase token,
 * send DeviceCert, then send Login.
 */
package tms

import android.annotation.SuppressLint
import android.content.Context
import app.crypto.AesCipher
import app.logging2.ApiErrorLogger
import app.refresh.DialogData
import app.serverconfig.ServerEnvironment
import app.toast.DialogEventHolder
import app.util.FileLogger
import com.google.firebase.messaging.FirebaseMessaging
import com.cylevo.dotcom.R
import com.cylevo.dotcom.renew.common.tms.TmsPushBroadcastReceiver
import com.cylevo.dotcom.ui.activity.DeeplinkActivity
import com.tms.sdk.TMS
import com.tms.sdk.api.request.DeviceCert
import com.tms.sdk.api.request.Login
import com.tms.sdk.api.request.Logout
import com.tms.sdk.api.request.SetConfig
import com.tms.sdk.common.util.BadgeConfig
import com.tms.sdk.common.util.NetworkConfig
import com.tms.sdk.common.util.NotificationConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * TMS(푸시) SDK 통합 관리 헬퍼
 */
@Singleton
class TmsManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val dialogEventHolder: DialogEventHolder,
) {

    // ==== Scopes ====
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)   // SDK 요청용
    /**
     * Dialog posts go through this scope so the holder's values are set on the main thread; with
     * Main.immediate, a caller already on the main thread sets them without an extra dispatch.
     */
    private val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate)   // 다이얼로그 이벤트 전달용 (메인 스레드)

    // ==== TMS lazy ====
    private val tmsLazy: Lazy<TMS> = lazy { createTms() }
    /**
     * The SDK instance is fetched from TMS.getInstance on first access through any member and
     * reused afterwards; Kotlin's default lazy synchronizes that first creation.
     */
    private val tms: TMS get() = tmsLazy.value

    // ==== SDK flags ====
    val marketingFlag: String
        get() = tms.getMktFlag()?.takeIf { it.isNotEmpty() } ?: "N"

    /**
     * Both flag getters turn a null or empty SDK value into "N", so neither ever returns null
     * despite the nullable type here.
     */
    val notificationFlag: String?
        get() = tms.getNotiFlag()?.takeIf { it.isNotEmpty() } ?: "N"

    // ==== Date text ====
    val currentDateText: String
        get() {
            // A new formatter is built on every read, so each dialog shows the time at which its
            // message was assembled, not when the request started.
            val now = Date()
            // Pattern letters are ASCII only, so the Korean characters print as literal text.
            // Locale.US keeps the digits ASCII, and HH gives the hour as 0–23.
            val formatter = SimpleDateFormat("yyyy년 MM월 dd일 HH시", Locale.US)
            return formatter.format(now)
        }

    // ================= Config =================

    /** TMS 기본 설정 (네트워크/알림/배지 등) */
    fun configureTmsSettings() {
        // The network, notification and badge settings are each built and handed to the same SDK
        // instance; the badge builder switches every badge option off.
        tms.setNetworkConfig(
            NetworkConfig.Builder()
                .setTimeout(2500)
                .setRetryCount(1)
                .setBackoffMultiplier(1.0f)
                .create(),
        )

        // Notifications use the app's purple color and push icons; receive events go to
        // TmsPushBroadcastReceiver, and a tap opens DeeplinkActivity with a back stack.
        tms.setNotificationConfig(
            NotificationConfig.Builder()
                .setColor(context.getColor(R.color.purple_700))
                .setExpandable(true, "")
                .setRing(true)
                .setVibrate(true)
                .setGroupable(true)
                .setStackable(true)
                .setWakeLockScreen(true)
                .setLargeIcon(R.drawable.img_push_title)
                .setSmallIcon(R.drawable.symbol_push)
                .setEventListener("com.google.android.fcm.intent.RECEIVE", TmsPushBroadcastReceiver::class.java)
                .setActivityToMoveWhenClickWithBackStack(
                    "com.cylevo.dotcom.notifiaction",
                    DeeplinkActivity::class.java,
                ).create(),
        )

        tms.setBadgeConfig(
            BadgeConfig.Builder()
                .setNotificationBadgeEnabled(false)
                .setLauncherBadgeEnabled(false)
                .setLauncherBadgeAutoUpdateEnabled(false)
                .setLauncherBadgeAutoClearEnabled(false)
                .create(),
        )
    }

    /** 서버/환경 구성 (TMS 서버 URL/키/디버그 등) */
    fun configureTms() {
        // The sender ID and server app key come from string resources and the server URL from
        // ServerEnvironment.TMS, with debug and private modes turned off.
        tms.apply {
            setDebugEnabled(false)
            setDebugTag("TMS_HNT")
            setPrivateEnabled(false)
            setFirebaseSenderId(context.getString(R.string.txt_firebase_sender_id))
            setServerAppKey(context.getString(R.string.txt_network_server_app_key))
            setServerUrl(ServerEnvironment.TMS.url)
        }
    }

    /** 푸시 수신 동의/거부 일괄 변경 */
    fun setConfigAllFlag(
        isNotificationFlag: String,
        isMktFlag: String,
        callback: (() -> Unit)?,
    ) {
        scope.launch {
            // Both flags are sent together. On success, only the returned notiFlag drives the
            // dialog, and the optional callback is invoked directly on whatever thread the SDK
            // uses for its callback.
            SetConfig(context).request(isNotificationFlag, isMktFlag) { code, result ->
                try {
                    // getString throws if "msg" or "notiFlag" is missing. The catch below then
                    // logs the error, and no dialog or callback happens.
                    if (result.getString("msg") == "SUCCESS") {
                        val notiFlag = result.getString("notiFlag")
                        showFlagChangedDialog(notiFlag)
                        callback?.invoke()
                    } else {
                        val msg = "Result fail - notification: $isNotificationFlag, marketing: $isMktFlag"
                        ApiErrorLogger.logFailure("SetConfig", msg, errorDetail = result)
                    }
                } catch (exception: Exception) {
                    exception.message?.let { FileLogger.logInfo(it) }
                    ApiErrorLogger.logException(
                        exception,
                        "SetConfig",
                        "Error - notification: $isNotificationFlag, marketing: $isMktFlag",
                        errorDetail = result,
                    )
                }
            }
        }
    }

    /** 마케팅(정보성) 수신만 변경 */
    fun setConfigOnlyMktFlag(
        isMktFlag: String,
        skipDialog: Boolean = false,
        callback: (() -> Unit)?,
    ) {
        scope.launch {
            // The SDK's stored notification flag is resent as is, so this request changes only the
            // marketing flag.
            val notificationNow = tms.getNotiFlag()
            SetConfig(context).request(notificationNow, isMktFlag) { code, result ->
                try {
                    if (result.getString("msg") == "SUCCESS") {
                        val newMkt = result.getString("mktFlag")
                        // The message is always built, but skipDialog only suppresses showing it;
                        // the callback still runs.
                        notifyMktFlagChanged(newMkt, skipDialog)
                        callback?.invoke()
                    } else {
                        ApiErrorLogger.logFailure("SetConfig", "Result fail - marketing: $isMktFlag", errorDetail = result)
                    }
                } catch (exception: Exception) {
                    exception.message?.let { FileLogger.logInfo(it) }
                    ApiErrorLogger.logException(exception, "SetConfig", "Error - marketing: $isMktFlag", errorDetail = result)
                }
            }
        }
    }

    /** 푸시 수신만 변경 */
    fun setConfigOnlyNotiFlag(
        isNotificationFlag: String,
        skipDialog: Boolean = false,
        callback: (() -> Unit)? = null,
    ) {
        scope.launch {
            // This mirrors setConfigOnlyMktFlag, resending the stored marketing flag so only the
            // notification flag changes.
            val mktNow = tms.getMktFlag()
            SetConfig(context).request(isNotificationFlag, mktNow) { code, result ->
                try {
                    if (result.getString("msg") == "SUCCESS") {
                        val newNoti = result.getString("notiFlag")
                        notifyNotiFlagChanged(newNoti, skipDialog)
                        callback?.invoke()
                    } else {
                        ApiErrorLogger.logFailure("SetConfig", "Result fail - notification: $isNotificationFlag", errorDetail = result)
                    }
                } catch (exception: Exception) {
                    exception.message?.let { FileLogger.logInfo(it) }
                    ApiErrorLogger.logException(exception, "SetConfig", "Error - notification: $isNotificationFlag", errorDetail = result)
                }
            }
        }
    }

    // ============= Auth / Device =============

    /**
     * 로그인 플로우
     * 1) custId 암호화
     * 2) FCM 토큰 가져온 뒤, DeviceCert 선요청
     * 3) DeviceCert 결과와 관계없이 Login 호출
     */
    fun login(custId: String) {
        try {
            // Only IDs of exactly 10 characters go on. A 9-character ID throws here and is caught
            // below, so no token fetch, DeviceCert or Login happens.
            if (custId.length != 10) throw Exception("Non standard ID : $custId")
            val encrypted = AesCipher(AesCipher.KeyType.TMS).encrypt(custId)
            FileLogger.logInfo("custId Encryption done")

            // Login waits for the token request to finish, because fetchFirebaseToken invokes its
            // callback on success and on failure alike.
            fetchFirebaseToken {
                startLogin(custId, encrypted)
            }
        }
        catch (e: Exception) {
            FileLogger.logVerbose("TMS Login Exception or ID is Non-standard = ${e.message}")
        }
    }

    /** 로그아웃 */
    fun logout() {
        scope.launch {
            // optString returns an empty string for a missing "msg", so a malformed response is
            // logged as a failure instead of throwing.
            Logout(context).request { code, result ->
                if (result.optString("msg") != "SUCCESS") {
                    ApiErrorLogger.logFailure("Logout", errorDetail = result)
                }
            }
        }
    }

    /** 1.5초 지연 후 DeviceCert 요청 */
    fun requestDeviceCert() {
        scope.launch {
            // The request waits 1500 ms (1.5 seconds) before it is sent; a success result is
            // ignored and anything else is logged.
            delay(1500)
            DeviceCert(context).request { code, result ->
                if (result.optString("msg") == "SUCCESS") {
                    // no-op
                } else {
                    ApiErrorLogger.logFailure("DeviceCert", errorDetail = result)
                }
            }
        }
    }

    // ================= UI helpers =================

    /** 확인/취소 다이얼로그 */
    fun showLogoutConfirmDialog(onConfirm: () -> Unit, onCancel: () -> Unit) {
        // The message text comes from a resource, and the cancel and apply labels are passed as
        // resource IDs together with both callbacks. Posting through showDoubleDialog sends the
        // data to the holder's confirmDialog rather than alertDialog.
        showDoubleDialog(
            DialogData(
                null, null, null, null,
                context.getString(R.string.txt_dialog_tab_apply),
                R.string.txt_cancel,
                R.string.txt_apply,
                null, null, onConfirm, onCancel, false,
            ),
        )
    }

    /** 확인/취소 다이얼로그 */
    fun showConfirmDialog(onConfirm: () -> Unit, onCancel: () -> Unit) {
        showDoubleDialog(
            DialogData(
                null, null, null, null,
                context.getString(R.string.txt_dialog_denial_confirm),
                R.string.txt_cancel,
                R.string.txt_apply,
                null, null, onConfirm, onCancel, false,
            ),
        )
    }

    /** 수신 설정 변경 결과 안내 다이얼로그 */
    @SuppressLint("StringFormatMatches")
    fun showFlagChangedDialog(isFlag: String) {
        // Both label placeholders of txt_dialog_date receive the same on/off label, derived from
        // the single flag passed in.
        val flagLabel = getFlagLabel(isFlag)
        val dateText = currentDateText
        showSingleDialog(
            data =
            DialogData(
                null, null, null, null,
                context.getString(
                    R.string.txt_dialog_date,
                    flagLabel.ifEmpty { "" },
                    flagLabel.ifEmpty { "" },
                    dateText.ifEmpty { "" },
                ),
                0, 0, null, null, null, null, false,
            ),
        )
    }

    /** 확인/취소 다이얼로그 */
    fun showDeniedDialog(onConfirm: () -> Unit, onCancel: () -> Unit) {
        showDoubleDialog(
            DialogData(
                null, null, null, null,
                context.getString(R.string.dialog_int_subscription),
                R.string.txt_cancel,
                R.string.txt_apply,
                null, null, onConfirm, onCancel, false,
            ),
        )
    }

    // ================= Flags notify =================

    /** 마케팅(정보성) 수신 설정 결과 알림 */
    @SuppressLint("StringFormatMatches")
    fun notifyMktFlagChanged(mktFlag: String, skipDialog: Boolean = false) {
        // The message pairs the marketing on/off label with the current date text and is shown
        // only when skipDialog is false.
        val message =
            context.resources.getString(
                R.string.str_push_information_done,
                getFlagLabel(mktFlag).ifEmpty { "" },
                currentDateText.ifEmpty { "" },
            )
        if (!skipDialog) {
            showSingleDialog(DialogData(null, null, null, null, message, 0, 0, null, null, null, null, false))
        }
    }

    /** 푸시 수신 설정 결과 알림 */
    @SuppressLint("StringFormatMatches")
    fun notifyNotiFlagChanged(notificationFlag: String, skipDialog: Boolean = false) {
        // This builds the same kind of message as notifyMktFlagChanged, using the
        // notification-done string resource instead.
        val message =
            context.resources.getString(
                R.string.str_push_notification_done,
                getFlagLabel(notificationFlag).ifEmpty { "" },
                currentDateText.ifEmpty { "" },
            )
        if (!skipDialog) {
            showSingleDialog(DialogData(null, null, null, null, message, 0, 0, null, null, null, null, false))
        }
    }

    // ================= Utils =================

    fun getFlagLabel(s: String?): String =
        if ("Y" == s) context.resources.getString(R.string.str_on) else context.resources.getString(R.string.str_off)

    /** FCM 토큰 발급 → 완료 후 콜백 */
    fun fetchFirebaseToken(callback: (() -> Unit)?) {
        // When the task succeeds, the new FCM token is stored in the SDK before the callback runs.
        // When it fails, no token is set, but the callback still runs.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val token = task.result
                tms.setPushToken(token)
            }
            callback?.invoke()
        }
    }

    /**
     * Single-button results go to alertDialog, which is the only difference from showDoubleDialog.
     */
    fun showSingleDialog(data: DialogData) {
        mainScope.launch {
            dialogEventHolder.alertDialog.value = data
        }
    }

    fun showDoubleDialog(data: DialogData) {
        mainScope.launch {
            dialogEventHolder.confirmDialog.value = data
        }
    }

    /**
     * DeviceCert is sent first, and its response handler is what launches Login.
     */
    private fun startLogin(custId: String, encrypted: String) {
        scope.launch {
            DeviceCert(context).request { code, result ->
                handleDeviceCertBeforeLogin(custId, encrypted, code, result)
            }
        }
    }

    /**
     * The injected application context is used, so the singleton SDK instance does not hold an
     * Activity.
     */
    private fun createTms(): TMS = TMS.getInstance(context)

    /** DeviceCert 응답 처리 후 Login 호출 */
    private fun handleDeviceCertBeforeLogin(custId: String, encrypted: String, code: String, result: JSONObject) {
        // A missing "msg" throws here, and both that error and a non-SUCCESS result are logged
        // with the raw custId as userId.
        try {
            val msg = result.getString("msg")
            FileLogger.logVerbose("DeviceCert before login result = $msg")
            if ("SUCCESS" != msg) {
                ApiErrorLogger.logFailure("DeviceCert", userId = custId, errorDetail = result)
            }
        } catch (exception: Exception) {
            FileLogger.logVerbose("DeviceCert before login error = ${exception.message}")
            ApiErrorLogger.logException(exception, "DeviceCert", userId = custId, errorDetail = result)
        }

        // Login is launched after the DeviceCert handling whatever its outcome. It receives only
        // the encrypted ID, while the raw custId appears only in error logs.
        scope.launch {
            Login(context).request(encrypted, null) { _, loginResult ->
                try {
                    if ("SUCCESS" != loginResult.getString("msg")) {
                        ApiErrorLogger.logFailure("Login", userId = custId, errorDetail = loginResult)
                    }
                } catch (exception: Exception) {
                    exception.message?.let { FileLogger.logInfo(it) }
                    ApiErrorLogger.logException(exception, "Login", userId = custId, errorDetail = loginResult)
                }
            }
        }
    }
}
