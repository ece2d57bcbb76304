/*
 * Opens the friends-only picker after a preceding step reports back, and delivers results through
 * a two-argument callback with no chat selection. On error it closes and clears the shared
 * controller, drops the session and passes the throwable to resultCallback. On success it stores
 * multiSelect, the popup flag, the config and extras derived from it in the shared PickerSession.
 * It then points the shared legacy receiver at resultCallback and starts the popup or full-screen
 * activity.
 */
package friendpicker2

import android.content.Context
import android.content.Intent
import com.kakao.sdk.friend.model.SelectedUsers
import com.kakao.sdk.friend.view.FullPickerActivity
import com.kakao.sdk.friend.view.PopupPickerActivity
import friendpicker.FriendPickerConfig
import pickersession.PickerSession
import pickerutil.PickerUtil

class LegacyPickerLaunchCallback(
    private val resultCallback: (SelectedUsers?, Throwable?) -> Unit,
    private val usePopup: Boolean,
    private val context: Context,
    private val multiSelect: Boolean,
    private val pickerConfig: FriendPickerConfig,
) : Function1<Throwable?, Unit> {

    override fun invoke(throwable: Throwable?) {
        if (throwable != null) {
            KakaoPickerService.controller?.close()
            KakaoPickerService.controller = null
            if (PickerSession.instance == null) {
                PickerSession.instance = PickerSession()
            }
            // Drop the picker session
            PickerSession.instance!!
            PickerSession.instance = null
            resultCallback(null, throwable)
        } else {
            // The session is reused rather than recreated, so chat settings left by an earlier
            // friends-and-chats launch stay in it.
            if (PickerSession.instance == null) {
                PickerSession.instance = PickerSession()
            }
            val session = PickerSession.instance!!
            session.multiSelect = multiSelect
            session.usePopup = usePopup
            session.friendConfig = pickerConfig
            session.extras = PickerUtil.buildExtras(pickerConfig)
            // The receiver hands the picked users to resultCallback.
            KakaoPickerHelper.legacyResultReceiver.setEmitter(resultCallback)
            session.resultCallback = KakaoPickerHelper.legacyResultReceiver
            val activityClass = if (usePopup) PopupPickerActivity::class.java else FullPickerActivity::class.java
            val intent = Intent(context, activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // FLAG_ACTIVITY_NEW_TASK, added above, lets this start from a non-Activity context.
            context.startActivity(intent)
        }
    }
}
