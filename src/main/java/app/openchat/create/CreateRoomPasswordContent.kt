/*
 * Shows the tag-selection step of room creation inside a navigation destination and decides where
 * confirming it leads. The class holds the view models, the NavHostController and MutableState
 * flags that the other creation steps also read and write. The compose extension has to be called
 * within an AnimatedContentScope, such as one a NavHost destination provides. On confirm, a
 * TRAVEL_EXPERT room is created at once and the flow moves to FINAL_GENERAL, while any other room
 * type goes on to the PASSWORD route.
 */
package app.openchat.create

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.constant.OpenChatConstants
import app.openchat.create2.ChatRoomListViewModel
import app.openchat.create2.CreatePasswordViewModel
import app.openchat.create2.OpenChatViewModel
import app.refresh.DialogData
import com.cylevo.dotcom.R

class CreateRoomPasswordContent(
    private val viewModel: ChatRoomListViewModel,
    private val roomType: OpenChatConstants.RoomType,
    private val passwordViewModel: CreatePasswordViewModel,
    private val chatRoomDetail: NavHostController,
    private val context: Context,
    private val openChatViewModel: OpenChatViewModel,
    private val showPassword: MutableState<Boolean>,
    private val errorDialog: MutableState<DialogData?>,
    private val showRoomState: MutableState<Boolean>,
    private val showTagSelect: MutableState<Boolean>,

) {
    @Composable
    fun AnimatedContentScope.compose(it: NavBackStackEntry) {
        CreateChatRoomTagSelectView(
            viewModel = viewModel,
            roomType = roomType,
            onConfirm = {
                showPassword.value = false
                if (roomType == OpenChatConstants.RoomType.TRAVEL_EXPERT) {
                    // Only TRAVEL_EXPERT rooms are created here, with the room type's value passed
                    // in. A failure fills errorDialog. Code "5001" or "5002" each picks its own
                    // string with the code formatted in. Any other code falls back to a message
                    // with no argument.
                    passwordViewModel.createChatroom(OpenChatConstants.RoomType.TRAVEL_EXPERT.value, onSuccess = {
                        chatRoomDetail.navigate("FINAL_GENERAL")
                    }, onError = { code ->
                        errorDialog.value = DialogData(
                            title = R.string.mo,
                            message = if (code == "5001") context.getString(
                                R.string.ko, code
                            )
                            else if (code == "5002") context.getString(
                                R.string.lo, code
                            )
                            else context.getString(
                                R.string.mk,
                            )
                        )
                    })
                } else {
                    // No room is created on this path. Creation is left to the password step.
                    chatRoomDetail.navigate("PASSWORD")
                }
            },
            onDismiss = {
                showRoomState.value = true
            },
            action = CreateRoomPasswordAction(
                chatRoomDetail = chatRoomDetail,
                openChatViewModel = openChatViewModel,
                showTagSelect = showTagSelect,
                showPassword = showPassword,
                passwordViewModel = passwordViewModel
            ),
        )
    }
}
