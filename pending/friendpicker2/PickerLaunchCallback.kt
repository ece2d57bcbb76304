/*
 * Final stage of the friends-and-chats picker launch, reached once FilterLoadCallback's filter
 * load reports back. On error it closes and clears the shared controller, drops the session and
 * reports the throwable with null selections. On success it stores the combined params in the
 * shared PickerSession and also splits them into a FriendPickerConfig and a PickerChatOptions. The
 * title, appearance, orientation, search, index and pick-count limits are copied into both. It
 * then routes results through the shared receiver and starts the popup or full-screen activity.
 */
package friendpicker2

import android.content.Context
import android.content.Intent
import com.kakao.sdk.friend.model.SelectedChat
import com.kakao.sdk.friend.model.SelectedUsers
import com.kakao.sdk.friend.view.FullPickerActivity
import com.kakao.sdk.friend.view.PopupPickerActivity
import friendpicker.FriendPickerConfig
import friendpicker.FriendsAndChatsPickerParams
import friendpicker.PickerChatOptions
import pickersession.PickerSession
import pickerutil.PickerUtil

class PickerLaunchCallback(
    private val resultEmitter: (SelectedUsers?, SelectedChat?, Throwable?) -> Unit,
    private val context: Context,
    private val multiSelect: Boolean,
    private val usePopup: Boolean,
    private val pickerConfig: FriendsAndChatsPickerParams,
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
            if (PickerSession.instance == null) {
                PickerSession.instance = PickerSession()
            }
            val session = PickerSession.instance!!
            session.multiSelect = multiSelect
            session.usePopup = usePopup
            session.pickerConfig = pickerConfig
            // Arguments are positional, so their order must follow FriendPickerConfig's
            // constructor; friend-specific fields come from friendOptions and the common ones from
            // the top level of pickerConfig.
            session.friendConfig = FriendPickerConfig(
                pickerConfig.title,
                pickerConfig.friendOptions.serviceTypeFilter,
                pickerConfig.friendOptions.friendFilter,
                pickerConfig.friendOptions.countryCodeFilters,
                pickerConfig.friendOptions.usingOsFilter,
                pickerConfig.viewAppearance,
                pickerConfig.orientation,
                pickerConfig.enableSearch,
                pickerConfig.friendOptions.showMyProfile,
                pickerConfig.friendOptions.showFavorite,
                pickerConfig.friendOptions.showPickedFriend,
                pickerConfig.disableSelectOptions,
                pickerConfig.enableIndex,
                pickerConfig.friendOptions.enableBackButton,
                pickerConfig.maxPickableCount,
                pickerConfig.minPickableCount,
            )
            // Also positional; selectionType and filters come from chatOptions, and the rest come
            // from the same top-level fields used for friendConfig.
            session.chatConfig = PickerChatOptions(
                pickerConfig.chatOptions.selectionType,
                pickerConfig.title,
                pickerConfig.chatOptions.filters,
                pickerConfig.viewAppearance,
                pickerConfig.orientation,
                pickerConfig.enableSearch,
                pickerConfig.disableSelectOptions,
                pickerConfig.enableIndex,
                pickerConfig.maxPickableCount,
                pickerConfig.minPickableCount,
            )
            session.extras = PickerUtil.buildExtras(pickerConfig)
            val receiver = KakaoPickerHelper.resultReceiver
            // resultReceiver is shared, so this replaces any emitter set by an earlier launch, and
            // results delivered afterwards go to this emitter.
            receiver.setEmitter(resultEmitter)
            session.resultCallback = receiver
            val activityClass = if (usePopup) PopupPickerActivity::class.java else FullPickerActivity::class.java
            // FLAG_ACTIVITY_NEW_TASK lets this launch from a non-Activity context.
            val intent = Intent(context, activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
