/*
 * Renders the password step of chat room creation as a full-screen password input, with an error
 * dialog driven by the view model. The input's skip and entered callbacks both write the chosen
 * value into ChatState.roomId and then share one submit path. For location rooms, submit finishes
 * right away. For other rooms, it asks the view model to create the room and waits for
 * vm.createRoomInfo, which a LaunchedEffect watches to report success, wait one second, clear the
 * submitting flag and call onComplete.
 */
package app.openchat.create

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.constant.OpenChatConstants
import app.openchat.create2.CreatePasswordViewModel
import app.openchat4.ChatState
import app.refresh.singleButtonDialogComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import openchat.common.PasswordInputScreen
import openchat.common.PasswordScreenType

@Composable
fun CreatePasswordView(
    vm: CreatePasswordViewModel,
    isRoomType: OpenChatConstants.RoomType,
    onComplete: (() -> Unit)? = null,
    onCleared: (() -> Unit)? = null,
    onResult: ((CreatePasswordEvent) -> Unit)? = null,
) {
    val coroutineScope = rememberCoroutineScope()

    val isLocation = run {
        isRoomType == OpenChatConstants.RoomType.LOCATION
    }
    // One lambda serves both skip and entered, so both paths end in the same branch of
    // moveLoading.
    val onSubmit = {
        moveLoading(
            isLocation = isLocation,
            vm = vm,
            coroutineScope = coroutineScope,
            onResult = onResult,
            onComplete = onComplete,
        )
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier,
    ) {
        vm.passwordState = PasswordInputScreen(
            fullScreen = true,
            type = PasswordScreenType.CREATE,
            onSkip = {
                onSkipPassword(
                    onSubmit = onSubmit
                )
            },
            onEntered = {
                onPasswordEntered(
                    onSubmit = onSubmit,
                    password = it,
                )
            },
            onCleared = {
                onPasswordCleared(
                    onCleared = onCleared,
                    vm = vm
                )
            }
        )


        // 화면 이벤트 초기화
        LaunchedEffect(Unit) {
            // The Unit key makes this run once per entry into composition; locationChat is set
            // before the screen view is logged.
            vm.locationChat = isLocation
            vm.logScreenView()
        }

        // 채팅방 생성 완료
        LaunchedEffect(
            vm.createRoomInfo.value,
            block = {
                if (vm.createRoomInfo.value.isCreate) {
                    onResult?.invoke(CreatePasswordEvent.CREATE_PASSWORD_SUCCESS)
                    delay(1000L)
                    vm.submitting.value = false
                    onComplete?.invoke()
                }
            }
        )
    }

    singleButtonDialogComponent(
        dialogState = vm.errorDialog
    )

}

private fun moveLoading(
    isLocation: Boolean,
    vm: CreatePasswordViewModel,
    coroutineScope: CoroutineScope,
    onResult: ((CreatePasswordEvent) -> Unit)?,
    onComplete: (() -> Unit)?
) {
    // Location rooms never call createChatroom: submitting goes true, success is reported, and
    // onComplete runs after one second without submitting being reset here.
    if (isLocation) {
        vm.submitting.value = true
        coroutineScope.launch(Dispatchers.Main) {
            onResult?.invoke(CreatePasswordEvent.CREATE_PASSWORD_SUCCESS)
            delay(1000L)
            onComplete?.invoke()
        }
    } else {
        // The outcome arrives later through createRoomInfo and is handled by the LaunchedEffect in
        // CreatePasswordView.
        vm.createChatroom()
    }
}



private fun onSkipPassword(
    onSubmit: () -> Unit
) {
    ChatState.roomId = ""
    onSubmit()
}

private fun onPasswordEntered(
    password: String,
    onSubmit: () -> Unit,

    ){
    ChatState.roomId = password
    onSubmit()
}

private fun onPasswordCleared(
    onCleared: (() -> Unit)?,
    vm: CreatePasswordViewModel,

){
    // With no onCleared callback, the view model password is left as it is.
    if (onCleared != null) {
        vm.password.value = ""
        onCleared()
    }
}
