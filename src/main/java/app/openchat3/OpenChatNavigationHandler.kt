/*
 * Opens an open-chat screen, or asks a logged-out user to log in first. Logged-out users get a
 * confirm dialog whose confirm button opens the web login page with a redirect that carries the
 * requested path and room arguments. For logged-in users, a coroutine checks the session,
 * refreshes the member and logs into the chat service. It then creates and connects the socket,
 * registers handlers and picks destination data from the path. Last, it posts one MOVE event on
 * EventBus. Dialogs go out through the shared dialogEventHolder, and membership checks compare
 * against openChatPreference.id.
 */
package app.openchat3

import app.util.ActivityUtil
import app.crm.AnalyticsEvent
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.hilt.fragment.MainScreenFragment
import app.navigation2.TypedDestination
import app.refresh.DialogData
import app.repository.AuthApi
import app.serverconfig.ServerEnvironment
import app.toast.DialogEventHolder
import app.util.FileLogger
import app.util.WebUtils
import android.content.Context
import android.net.Uri
import chatroom.ErrorModel
import chatroom.Region2
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.R
import com.cylevo.dotcom.ui.activity.MainActivity
import common.extension.fromJson
import common.extension.isYes
import event2.HanaEvent
import event2.HanaEvent.MoveCommand
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import openchat.OpenChatServiceRepository
import openchat.repository.ChatDetailRepository
import openchat.repository.JoinChatRoomRepository
import openchat.repository.UserRepository
import app.openchat4.OpenChatPreference
import app.openchat4.SocketManager
import app.constant.OpenChatConstants.RoomType
import org.greenrobot.eventbus.EventBus

/**
 * As a singleton, every caller shares these repositories and the same dialog holder, so dialogs it
 * sets appear wherever that holder is observed.
 */
@Singleton
class OpenChatNavigationHandler @Inject constructor(
    private val authUserRepository: AuthApi,
    private val chatDetailRepository: ChatDetailRepository,
    private val joinChatRoomRepository: JoinChatRoomRepository,
    private val userRepository: UserRepository,
    private val openChatServiceRepository: Lazy<OpenChatServiceRepository>,
    private val openChatPreference: OpenChatPreference,
    private var dialogEventHolder: DialogEventHolder
) {
    /**
     * The path picks the destination ("openchat/create", "openchat/all" or "openchat/chatroom").
     * The other arguments only matter for the branch that reads them. isSingleChatroom is a text
     * flag checked with isYes, not a Boolean.
     */
    fun moveOpenChat(
        context: Context,
        path: String? = null,
        roomId: String? = null,
        conversationId: String? = null,
        isSingleChatroom: String? = null,
        cityId: Int? = null,
        cityName: String? = null,
        isDirectMove: Boolean = false,
        roomType: RoomType = RoomType.GENERAL
    ) {
        // Records every argument before the login check, so both branches leave a trace.
        FileLogger.logWarning("path : $path, roomId : $roomId, conversationId : $conversationId, isSingleChatroom : $isSingleChatroom")
        // Logged-out users never reach navigation here; only the dialog's confirm button leads on,
        // through the web login.
        if (!authUserRepository.isLoggedIn()) {
            logOpenChatLoginLoaded()
            // On confirm, main joins the arguments with commas. Null conversationId or
            // isSingleChatroom become empty text, but a null roomId becomes the text null. For
            // example, roomId "12", no conversation and flag "Y" give "12,,Y," followed by the
            // room type value. That text and the path (default "openchat") go through
            // WebUtils.buildDcrShowUri into the redirectNative query parameter.
            dialogEventHolder.confirmDialog.value = DialogData(
                titleText = context.getString(R.string.open_chat_login_title),
                message = context.getString(R.string.open_chat_login_message),
                confirmText = R.string.open_chat_login_confirm,
                cancelText = R.string.open_chat_login_cancel,
                onConfirm = {
                    logOpenChatLoginClick(context.getString(R.string.open_chat_login_confirm))
                    val builder = Uri.parse(ServerEnvironment.LOGIN.url).buildUpon()
                    val main =
                        "$roomId,${conversationId ?: ""},${isSingleChatroom ?: ""},${roomType.value}"
                    val uri = builder.appendQueryParameter(
                        "redirectNative",
                        WebUtils.buildDcrShowUri(path ?: "openchat", main)

                    )
                        .toString()

                    HanaEvent.moveToUrl(uri)
                },
                onCancel = {
                    logOpenChatLoginClick(context.getString(R.string.open_chat_login_cancel))
                },
            )
        } else {
            // Each call launches its own coroutine on the main dispatcher, which the suspending
            // repository calls below run inside.
            CoroutineScope(Dispatchers.Main).launch {
                // The event starts with the main screen fragment, clear-top and the direct-move
                // flag; DATA is added later only by the path branches.
                val moveNavigation = HanaEvent(MoveCommand.MOVE)
                moveNavigation.putAny("FRAGMENT", MainScreenFragment::class.java)
                moveNavigation.putBoolean("BOOLEAN_CLEAR_TOP", true)
                moveNavigation.putBoolean("BOOLEAN_DIRECT_MOVE", isDirectMove)

                // An invalid session ends the coroutine silently: no dialog and no event.
                if (!authUserRepository.isSessionValid()) {
                    return@launch
                }
                // Waits 100 ms, then refreshes the current member before the chat service login.
                delay(100)
                userRepository.refreshMyMember()

                // Success needs both a non-null body and a successful response. Anything else
                // falls to the error branch below.
                openChatServiceRepository.get().login().await().let {
                    if (it?.body() != null && it.isSuccessful()) {
                        // The socket is created before it connects, and handlers are registered
                        // and the listener cleared before any destination is chosen.
                        SocketManager.createSocket(context)
                        SocketManager.connect(context)
                        openChatServiceRepository.get().registerHandlers()
                        openChatServiceRepository.get().listener = null
                        // A null path, or one matching no branch, still posts the event, just
                        // without DATA.
                        path?.let {
                            when (it) {
                                "openchat/create" -> {
                                    moveNavigation.putAny(
                                        "DATA",
                                        TypedDestination.CreateChatRoomData(roomType)
                                    )
                                }

                                "openchat/all" -> {
                                    // A missing cityId becomes 0 in the region, while cityName is
                                    // passed on even when null.
                                    moveNavigation.putAny("DATA",
                                        TypedDestination.AllChatListData(region = Region2(
                                            cityId ?: 0,
                                            cityName
                                        )
                                        ))
                                }

                                "openchat/chatroom" -> {
                                    // This is true only when the context resolves to a
                                    // MainActivity whose isChatTypeOf call returns true; any other
                                    // activity gives false.
                                    val currentMainFragment =
                                        (ActivityUtil.findActivity(context) as? MainActivity)?.isChatTypeOf(
                                            MainScreenFragment::class.java) ?: false
                                    // 단건방 처리
                                    if (isSingleChatroom != null && isSingleChatroom.isYes()) {
                                        // A missing or non-numeric roomId requests room 0.
                                        chatDetailRepository.fetchChatInfo(roomId?.toIntOrNull() ?: 0)
                                            .also { chatDetail ->
                                                val body = chatDetail?.body()
                                                val error = chatDetail?.errorBody()
                                                if (chatDetail != null && chatDetail.isSuccessful() && body != null) {
                                                    val roomDetailsValue = body.roomDetails
                                                    val savedId =
                                                        openChatPreference.id
                                                    // Because && binds tighter than ||, this passes if
                                                    // the saved id matches the creator who has not left,
                                                    // or the member who has not left. For example, saved
                                                    // "7" with creator 7 marked left but member 7 active
                                                    // still passes.
                                                    if (savedId == roomDetailsValue?.creator?.userId?.toString() &&
                                                        !roomDetailsValue.creator?.isLeft.isYes() ||
                                                        savedId == roomDetailsValue?.member?.userId?.toString() &&
                                                        !roomDetailsValue.member?.isLeft.isYes()
                                                    ) {
                                                        // The second argument true marks this destination as
                                                        // a single room, unlike the plain container below.
                                                        moveNavigation.putAny(
                                                            "DATA",
                                                            TypedDestination.ChatRoomContainerData(
                                                                roomId?.toIntOrNull() ?: 0,
                                                                true
                                                            )
                                                        )
                                                    } else {
                                                        // A non-member gets an alert and no navigation; the
                                                        // return skips the post at the end.
                                                        dialogEventHolder.alertDialog.value =
                                                            DialogData(
                                                                message = context.getString(
                                                                    R.string.open_chat_room_not_member),
                                                                )
                                                        return@launch
                                                    }
                                                } else {
                                                    // The error body is parsed as ErrorModel. A parsed
                                                    // model shows its message plus the HTTP code, such
                                                    // as a message followed by "(404)"; a failed parse
                                                    // shows the generic load-failure text.
                                                    error?.let {
                                                        val errorModel = it.string().fromJson(ErrorModel::class.java)
                                                        dialogEventHolder.alertDialog
                                                            .value = DialogData(message = if (errorModel != null) "${errorModel.errorMessageValue} (${chatDetail?.code()})" else context.getString(R.string.open_chat_room_load_failed))
                                                        return@launch
                                                    } ?: run {
                                                        // With no response or no error body, the generic
                                                        // load-failure alert is shown instead.
                                                        dialogEventHolder.alertDialog.value =
                                                            DialogData(message = context.getString(
                                                                R.string.open_chat_room_load_failed))
                                                        return@launch
                                                    }
                                                }
                                            }
                                    } else {
                                        // Room details are fetched only with a conversation id,
                                        // when already on the main chat screen, or on a direct
                                        // move. Otherwise the raw roomId text becomes DATA.
                                        if (!conversationId.isNullOrEmpty() || currentMainFragment || isDirectMove) {
                                            // The saved id must be numeric, since toInt throws on
                                            // anything else.
                                            val roomInfo = joinChatRoomRepository.fetchChatRoomDetails(
                                                roomId?.toIntOrNull() ?: 0,
                                                openChatPreference.id.toInt())
                                            // alreadyJoin 1 sends the typed container destination
                                            // and 0 sends the roomId text. Any other value, or
                                            // missing details, adds no DATA.
                                            if (roomInfo?.roomDetails?.alreadyJoin == 1) {
                                                moveNavigation.putAny(
                                                    "DATA",
                                                    TypedDestination.ChatRoomContainerData(
                                                        roomId?.toIntOrNull() ?: 0
                                                    )
                                                )
                                            } else if (roomInfo?.roomDetails?.alreadyJoin == 0) {
                                                moveNavigation.putAny("DATA", roomId)
                                            }
                                        } else {
                                            moveNavigation.putAny("DATA", roomId)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A non-null failed login response shows its HTTP code as the dialog
                        // argument, for example "401". A null response returns with no dialog.
                        it?.let {
                            dialogEventHolder.alertDialog.value =
                                DialogData(messageWithArg = R.string.open_chat_error_code to it.code().toString())
                        }
                        return@launch
                    }
                }
                // Reached only when no branch above returned, so exactly one MOVE event is posted
                // per successful call.
                EventBus.getDefault().post(moveNavigation)
            }
        }
    }

    /**
     * Sends a login-click analytics event with the tapped button's label and the globally stored
     * previous screen.
     */
    fun logOpenChatLoginClick(buttonNm: String) {
        AnalyticsEvent(ScreenId.OPENCHAT_LOGIN_CLICK.key)
            .setPreviousScreen(AppGlobals.previousScreen)
            .putParam("buttonNm", buttonNm)
            .also {
                AnalyticsTracker.track(it)
            }
    }

    /**
     * Sends the event for the login prompt being shown, called just before the confirm dialog is
     * set.
     */
    fun logOpenChatLoginLoaded() {
        AnalyticsEvent(ScreenId.LOAD_OPENCHAT_LOGIN.key)
            .setPreviousScreen(AppGlobals.previousScreen)
            .also {
                AnalyticsTracker.track(it)
            }
    }
}
