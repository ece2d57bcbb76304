/*
 * Middle stage of the friends-and-chats picker launch. On error it closes and clears the shared
 * controller, drops the session and reports the throwable with null selections. On success it
 * builds filter parameters from the chat options and loads them. It hands the load a
 * PickerLaunchCallback carrying the same emitter, context and flags, so the picker opens only
 * after the filters have loaded.
 */
package friendpicker2

import android.content.Context
import com.kakao.sdk.friend.model.SelectedChat
import com.kakao.sdk.friend.model.SelectedUsers
import friendpicker.FriendsAndChatsPickerParams
import pickersession.PickerSession

class FilterLoadCallback(
    private val resultEmitter: (SelectedUsers?, SelectedChat?, Throwable?) -> Unit,
    private val pickerConfig: FriendsAndChatsPickerParams,
    private val context: Context,
    private val multiSelect: Boolean,
    private val usePopup: Boolean,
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
            // Only the chat filters are sent here; the friend options travel on untouched inside
            // pickerConfig.
            val filterParams = KakaoPickerHelper.buildFilters(pickerConfig.chatOptions.filters)
            KakaoPickerService.service.getFilterLoader().loadFilters(
                filterParams,
                PickerLaunchCallback(resultEmitter, context, multiSelect, usePopup, pickerConfig)
            )
        }
    }
}
