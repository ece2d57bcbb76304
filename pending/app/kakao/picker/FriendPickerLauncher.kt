/*
 * Starts the friend picker, the combined friends-and-chats picker and the chat picker. The friend
 * and friends-and-chats entry points first attach the caller's callback to a shared result
 * receiver held by KakaoPickerHelper and validate the parameters. On a validation error they do
 * not throw. They send the Throwable through that receiver in a Bundle, so the caller's callback
 * still gets it. Otherwise control passes to KakaoPickerService.controller or a UserApiClient
 * call, together with a launch-callback object that carries the callback, context and display
 * flags.
 */
package app.kakao.picker

import com.kakao.sdk.user.UserApiClient
import android.content.Context
import android.os.Bundle
import com.kakao.sdk.friend.model.DefaultValues
import com.kakao.sdk.friend.model.SelectedChat
import com.kakao.sdk.friend.model.SelectedUsers
import friendpicker.FriendPickerConfig
import friendpicker.FriendsAndChatsPickerParams
import friendpicker.PickerChatOptions
import friendpicker2.ChatPickerLaunchCallback
import friendpicker2.FriendsAndChatsCallback
import friendpicker2.KakaoPickerHelper
import friendpicker2.KakaoPickerService
import friendpicker2.LegacyPickerLaunchCallback

object FriendPickerLauncher {

  @JvmStatic
  fun launchFriendPicker(
      multiSelect: Boolean = false,
      usePopup: Boolean = false,
      context: Context,
      param: FriendPickerConfig,
      callback: (SelectedUsers?, Throwable?) -> Unit
  ) {
    val exception = KakaoPickerHelper.validate(param)

    // The callback is attached before the branch because the error path below reports through this
    // receiver rather than calling callback directly.
    val callbackReceiver = KakaoPickerHelper.friendResultReceiver.apply {
      setEmitter { resultData, errorResult -> callback.invoke(resultData, errorResult) }
    }

    // The picker launches only when validation passed. Otherwise the error is reported for both
    // single and multiple selection.
    if (exception == null) {
      // Null filters in the config fall back to DefaultValues. LegacyPickerLaunchCallback gets the
      // caller's callback along with usePopup, context, multiSelect and the config.
      KakaoPickerService.controller.launch(
          param.serviceTypeFilter ?: DefaultValues.f(),
          param.friendFilter ?: DefaultValues.d(),
          param.pickerOptions(), LegacyPickerLaunchCallback(
          callback, usePopup, context, multiSelect, param)
      )
    } else {
      // The Throwable travels as a Serializable under the key "key.exception", with result code 0.
      callbackReceiver.send(0, Bundle().apply {
        putSerializable("key.exception", exception)
      })
    }
  }

  /**
   * launch Kakao Friends and Chats Picker.
   * @param params parameters to launch Friend Picker
   */
  @JvmStatic
  fun launchFriendsAndChatsPicker(
      multiSelect: Boolean = false,
      usePopup: Boolean = false,
      context: Context,
      params: FriendsAndChatsPickerParams,
      callback: (SelectedUsers?, SelectedChat?, Throwable?) -> Unit
  ) {
    KakaoPickerHelper.friendsAndChatsResultReceiver.setEmitter { result, chats, error ->
      callback.invoke(result, chats, error)
    }

    // The list, mapNotNull and firstOrNull chain gives a value only when validate returned
    // non-null. Because apply is inline, the return inside it leaves launchFriendsAndChatsPicker,
    // so no API call follows an error.
    listOf(KakaoPickerHelper.validate(params))
        .mapNotNull { it }
        .firstOrNull()
        ?.apply {
          KakaoPickerHelper.friendsAndChatsResultReceiver.send(0, Bundle().apply {
            putSerializable("key.exception", this@apply)
          })
          return
        }

    // The list holding "friends" and "talk_chats" goes to the UserApiClient call.
    // FriendsAndChatsCallback receives the caller's callback and all launch options so it can
    // continue once that call completes.
    listOf("friends", "talk_chats").let {
      UserApiClient.Companion.a().E(it,
          FriendsAndChatsCallback(callback, context, multiSelect, usePopup, params))
    }
  }

  /**
   * launch Kakao Chats Picker.
   * @param param parameters to launch Chat Picker
   */
  @JvmStatic
  fun launchChatPicker(
      usePopup: Boolean = false,
      param: PickerChatOptions,
      context: Context,
      callback: (SelectedUsers?, SelectedChat?, Throwable?) -> Unit
  ) {
    // No validation runs and no receiver emitter is set here. The caller's callback reaches only
    // ChatPickerLaunchCallback, and the chat filters are converted by KakaoPickerHelper first.
    KakaoPickerService.controller.launchChatPicker(
        KakaoPickerHelper.toPickerChatFilters(param.filters()),
        ChatPickerLaunchCallback(callback, usePopup, context, param))
  }
}
