/*
 * Continues a chat picker launch once a preceding step reports back. A non-null throwable closes
 * and clears the shared controller, drops the session and reports the error. Otherwise the shared
 * PickerSession gets the popup flag and chat options, the shared result receiver is pointed at
 * resultEmitter, and a picker activity is started.
 */
package friendpicker2

import android.content.Context
import android.content.Intent
import com.kakao.sdk.friend.model.SelectedChat
import com.kakao.sdk.friend.model.SelectedUsers
import com.kakao.sdk.friend.view.FullPickerActivity
import com.kakao.sdk.friend.view.PopupPickerActivity
import friendpicker.PickerChatOptions
import pickersession.PickerSession

class ChatPickerLaunchCallback(
    private val resultEmitter: (SelectedUsers?, SelectedChat?, Throwable?) -> Unit,
    private val usePopup: Boolean,
    private val context: Context,
    private val chatConfig: PickerChatOptions,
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
            resultEmitter(null, null, throwable)
        } else {
            // An existing session is reused, so fields not set below, such as multiSelect or
            // extras, keep their values from an earlier launch.
            if (PickerSession.instance == null) {
                PickerSession.instance = PickerSession()
            }
            val session = PickerSession.instance!!
            session.usePopup = usePopup
            session.chatConfig = chatConfig
            val receiver = KakaoPickerHelper.resultReceiver
            // resultReceiver is shared, so this replaces any emitter set by an earlier launch.
            receiver.setEmitter(resultEmitter)
            session.resultCallback = receiver
            val activityClass = if (usePopup) PopupPickerActivity::class.java else FullPickerActivity::class.java
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such
            // as an application context.
            val intent = Intent(context, activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
