/*
 * Shows a full-screen dimmed overlay with a row of room-creation options at the bottom and a round
 * button at the bottom-right that turns a quarter turn once shown. A page view and an event are
 * logged when it appears. Back press, the round button and the row's close callback all share one
 * guarded close path. That path clears the view model's loading flag and calls the optional
 * dismiss callback. Room-type choices go straight to moveToCreateChatRoom.
 */
package openchat.common

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import app.compose.extension.advancedClickable
import app.compose.extension.nonTappable
import app.openchat.gallery.LoadingViewModel
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import openchat.submain.CreateChatRoomRow
import app.constant.OpenChatConstants.RoomType

@Composable
fun CreateChatRoomView(
    vm: LoadingViewModel,
    moveToCreateChatRoom: (type: RoomType) -> Unit,
    onDismissRequest: (() -> Unit)? = null,
) {
    // Remembered and never reset here, so after the first close every later back press or tap is
    // ignored until the view leaves composition.
    var isSubmitting by remember { mutableStateOf(false) }

    // Keyed on Unit, so both tracking calls run once when the view enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        AnalyticsTracker.trackPage("/native/openchat/createpopup")
        AnalyticsTracker.trackEvent(
            "/native/openchat/createpopup",
            ScreenId.LOAD_OPENCHAT.key
        )
    }

    // 중복 닫기 방지 후 로딩 해제 및 닫기 콜백 호출
    fun onCreateChatRoomClick() {
        if (isSubmitting) return
        isSubmitting = true
        // Loading is cleared even when onDismissRequest is null, in which case nothing closes the
        // overlay from here.
        vm.loading.value = false
        onDismissRequest?.invoke()
    }

    // Back presses close the popup through the guard instead of reaching the default back
    // behavior.
    BackHandler {
        onCreateChatRoomClick()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.create_chat_room_dim))
            .nonTappable()
            .pointerInput(Unit) {
                // 아무것도 하지 않음 → 터치가 아래로 전달되지 않도록 가로챔
            }
    ) {
        Box(
            modifier = Modifier.align(Alignment.BottomCenter)
        ) {
            // The row gets the room-type callback unchanged and closes through the same guard as
            // the round button.
            CreateChatRoomRow(
                false,
                moveToCreateChatRoom,
                { onCreateChatRoomClick() },
            )
        }

        // 팝업 열림 상태 관리
        var isOpen by remember { mutableStateOf(false) }

        // 회전 애니메이션
        val rotationAngle by animateFloatAsState(
            targetValue = if (isOpen) 90f else 0f,
            animationSpec = tween(durationMillis = 300, easing = LinearEasing),
            label = ""
        )
        // The turn is set through graphicsLayer, so it changes only drawing, not the 60 dp layout
        // size or position.
        Image(
            painter = painterResource(R.drawable.ic_create_chat_room_button),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 25.dp, bottom = 30.dp)
                .size(60.dp)
                .graphicsLayer { rotationZ = rotationAngle }
                .align(Alignment.BottomEnd)
                .clip(CircleShape)
                .advancedClickable {
                    onCreateChatRoomClick()
                },
            contentScale = ContentScale.Crop
        )

        // 렌더 이후 열기 상태 반영
        LaunchedEffect(isOpen) {
            // isOpen starts false and flips to true after the first composition, so rotationAngle
            // animates from 0 to 90 degrees over 300 ms; the relaunch keyed on true sets the same
            // value and nothing more moves.
            isOpen = true
        }
    }
}
