/*
 * Handles the web page's requests about push and marketing notification settings and answers
 * through JavaScript callbacks. The constructor reads an optional "value" from params. start
 * launches on the view model scope, checks Google Play services, and picks a branch by the tag it
 * was built with. Turning a setting on needs value "Y" and enabled notifications; without enabled
 * notifications the permission dialog is shown, and any other value turns the setting off. Flags
 * are stored through the view model's TmsManager, and results go back as pushOnOffCallback,
 * adOnOffCallback or appPushSettingValue.
 */
package webview.bridge

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.viewModelScope
import app.home2.WebViewViewModel
import app.util.ActivityUtil
import app.util.AppUtils
import app.util.FileLogger
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.cylevo.dotcom.ResourceIds
import event2.HanaToast
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import tms.TmsManager
import webview.bridge2.WebEventInterface

internal class PushSettingEventManager @Throws(JSONException::class) constructor(
    val context: Context,
    val viewModel: WebViewViewModel,
    val tag: String,
    data: JSONObject
) : WebEventInterface {

    /**
     * Taken from the view model, so the flags are read and written there rather than held in this
     * object.
     */
    private val settingsManager: TmsManager = viewModel.tmsManager
    /**
     * Stays empty when params or its value key is missing; start treats empty like any non-"Y"
     * value and turns the setting off.
     */
    private var settingValue: String = ""

    init {
        settingValue = ""
        onMessage(data)
    }

    @Throws(JSONException::class)
    override fun onMessage(data: JSONObject) {
        if (data.has("params")) {
            val params: JSONObject = JSONObject(data.getString("params"))

            if (params.has(VALUE_KEY)) {
                settingValue = params.getString(VALUE_KEY)
            }
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-fixable error shows the
     * library's error dialog, tagged with GOOGLE_PLAY_REQUEST_CODE, if an activity can be found
     * from the context. An unfixable error shows a toast. In every failing case the requested
     * action is skipped.
     */
    private fun checkPlayServices(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(context)
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                val activity = ActivityUtil.findActivity(context) ?: return false
                googleApiAvailability.getErrorDialog(
                    activity,
                    status,
                    GOOGLE_PLAY_REQUEST_CODE
                )
                    ?.show()
            } else {
                HanaToast.show(
                    message = context.getString(ResourceIds.StringIds.playServicesUnavailable)
                )
            }
            return false
        }
        return true
    }

    // Reports the stored push and marketing flags back to the web page
    private fun sendPushSettingState() {
        // Logs both callback strings as one line before sending them separately.
        FileLogger.logVerbose("javascript:pushOnOffCallback('${settingsManager.notificationFlag}')/javascript:adOnOffCallback('${settingsManager.marketingFlag}')")
        viewModel.sendJavascript("pushOnOffCallback('${settingsManager.notificationFlag}')")
        viewModel.sendJavascript("adOnOffCallback('${settingsManager.marketingFlag}')")
    }

    override fun start() {
        // checkPlayServices runs first inside the launched block; when it returns false no branch
        // runs and the page gets no callback.
        viewModel.viewModelScope.launch {
            if (checkPlayServices()) {
                // A tag that matches none of the keys does nothing.
                when (tag) {
                    // Reports the system-level notification setting as 'true' or 'false' and
                    // leaves the stored flags untouched.
                    GET_APP_PUSH_SETTING_VALUE_KEY -> {
                        val isPushEnable = NotificationManagerCompat.from(context).areNotificationsEnabled()
                        if (!isPushEnable) {
                            viewModel.sendJavascript("appPushSettingValue('false')")
                        } else {
                            viewModel.sendJavascript("appPushSettingValue('true')")
                        }
                    }

                    PUSH_ON_OFF_KEY -> {
                        val isAppNotificationEnable = AppUtils.isNotificationEnabled(context)
                        // Example: value "Y" with notifications enabled asks the user first.
                        // Confirm stores "Y", and the callback answers 'Y' once storing finishes;
                        // cancel stores "N" and answers 'N' at once.
                        if (settingValue == "Y" && isAppNotificationEnable) {
                            settingsManager.showDeniedDialog(
                                onConfirm = {
                                    settingsManager.setConfigOnlyNotiFlag("Y") {
                                        FileLogger.logVerbose("javascript:pushOnOffCallback('Y')")
                                        viewModel.sendJavascript("pushOnOffCallback('Y')")
                                    }
                                },
                                onCancel = {
                                    settingsManager.setConfigOnlyNotiFlag("N")
                                    FileLogger.logVerbose("javascript:pushOnOffCallback('N')")
                                    viewModel.sendJavascript("pushOnOffCallback('N')")
                                }
                            )
                        } else if (settingValue == "Y" && !isAppNotificationEnable) {
                            // The flag stays unchanged here and no callback is sent to the page.
                            viewModel.showNotificationPermissionDialog()
                        } else {
                            // Any value other than "Y", including an empty one, stores "N" and
                            // answers 'N' from the storing callback.
                            settingsManager.setConfigOnlyNotiFlag("N") {
                                FileLogger.logVerbose("javascript:pushOnOffCallback('N')")
                                viewModel.sendJavascript("pushOnOffCallback('N')")
                            }
                        }
                    }

                    AD_ON_OFF_KEY -> {
                        val isAppNotificationEnable = AppUtils.isNotificationEnabled(context)
                        // Same decision as the push branch, but only the marketing flag changes
                        // and a confirm dialog is shown instead of the denied dialog.
                        if (settingValue == "Y" && isAppNotificationEnable) {
                            settingsManager.showConfirmDialog(
                                onConfirm = {
                                    settingsManager.setConfigOnlyMktFlag("Y") {
                                        FileLogger.logVerbose("javascript:adOnOffCallback('Y')")
                                        viewModel.sendJavascript("adOnOffCallback('Y')")
                                    }
                                },
                                onCancel = {
                                    settingsManager.setConfigOnlyMktFlag("N", callback = null)
                                    FileLogger.logVerbose("javascript:adOnOffCallback('N')")
                                    viewModel.sendJavascript("adOnOffCallback('N')")
                                })
                        } else if (settingValue == "Y" && !isAppNotificationEnable) {
                            viewModel.showNotificationPermissionDialog()
                        } else {
                            settingsManager.setConfigOnlyMktFlag("N") {
                                FileLogger.logVerbose("javascript:adOnOffCallback('N')")
                                viewModel.sendJavascript("adOnOffCallback('N')")
                            }
                        }
                    }

                    ALL_ON_OFF_KEY -> {
                        val isAppNotificationEnable = AppUtils.isNotificationEnabled(context)

                        if (settingValue == "Y" && isAppNotificationEnable) {
                            // Both flags are set in one call with no dialog, and both callbacks
                            // are sent after storing completes.
                            settingsManager.setConfigAllFlag("Y", "Y", {
                                FileLogger.logVerbose("javascript:pushOnOffCallback('Y')/javascript:adOnOffCallback('Y')")
                                viewModel.sendJavascript("pushOnOffCallback('Y')")
                                viewModel.sendJavascript("adOnOffCallback('Y')")
                            })
                        } else if (settingValue == "Y" && !isAppNotificationEnable) {
                            viewModel.showNotificationPermissionDialog()
                        } else {
                            settingsManager.setConfigAllFlag("N", "N", {
                                FileLogger.logVerbose("javascript:pushOnOffCallback('N')/javascript:adOnOffCallback('N')")
                                viewModel.sendJavascript("pushOnOffCallback('N')")
                                viewModel.sendJavascript("adOnOffCallback('N')")
                            })
                        }
                    }

                    PUSH_KEY -> {
                        sendPushSettingState()
                    }
                }
            }
        }
    }

    companion object {
        const val VALUE_KEY = "value"
        const val PUSH_ON_OFF_KEY = "pushOnOff"
        const val AD_ON_OFF_KEY = "adOnOff"
        const val PUSH_KEY = "push"
        /**
         * Request code passed to the Play services error dialog.
         */
        const val GOOGLE_PLAY_REQUEST_CODE = 9000
        const val ALL_ON_OFF_KEY = "allOnOff"
        const val GET_APP_PUSH_SETTING_VALUE_KEY = "getAppPushSettingValue"
    }
}
