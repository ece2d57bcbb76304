package app.openchat.create

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.constant.OpenChatConstants
import app.openchat.create2.CreatePasswordViewModel
import app.openchat.create2.OpenChatViewModel
import com.cylevo.dotcom.R
import openchat.common.CreateChatRoomTopTitle

/** The top part of a creation step, shown through [CreateChatRoomTopAnimationComponent]. */
@Composable
fun createChatRoomTopAnimation(visible: Boolean, componentUI: @Composable () -> Unit) =
    CreateChatRoomTopAnimationComponent(visible = visible, componentUI = componentUI)

object CreateChatRoomSingletons {
    /** The title of the first (city) step. */
    val firstStepContent: @Composable () -> Unit = {
        CreateChatRoomTopTitle(title = stringResource(R.string.location_select_title))
    }
}

/** The step indicator: [step] of [stepCount], counted from 0. */
data class IndicatorState(val step: Int, val stepCount: Int)

/**
 * The title over a plain row of steps; the steps up to the current one are filled while
 * [isActive] is set.
 */
@Composable
fun renderTopStepIndicator(
    title: String,
    indicatorState: MutableState<IndicatorState>,
    isActive: MutableState<Boolean>,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = title)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            repeat(indicatorState.value.stepCount) { index ->
                val reached = isActive.value && index <= indicatorState.value.step
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(if (reached) Color.Black else Color.LightGray),
                )
            }
        }
    }
}

/** The location step's call form of [CreateMapView]. */
@Composable
fun CreateMapView(
    viewModel: OpenChatViewModel,
    onRoomTypeSelected: (OpenChatConstants.RoomType) -> Unit,
    onCloseDialog: () -> Unit,
    action: () -> Unit,
    onBack: () -> Unit,
) = CreateMapView(
    viewModel = viewModel,
    onMoveTagSelect = onCloseDialog,
    moveToCreateChatRoom = onRoomTypeSelected,
    onBackPressed = onBack,
    onFinishEvent = action,
)

/** Ending the location step asks first, through the exit dialog flag [showRoomState]. */
class CreateRoomSecondAction(
    private val chatRoomDetail: NavHostController,
    private val openChatViewModel: OpenChatViewModel,
    private val showRoomState: MutableState<Boolean>,
    private val showTagSelect: MutableState<Boolean>,
    private val passwordViewModel: CreatePasswordViewModel,
) : () -> Unit {
    override fun invoke() {
        showRoomState.value = true
    }
}

/** Back from the tag step: the tag step is shown again instead of the password step. */
class CreateRoomPasswordAction(
    private val chatRoomDetail: NavHostController,
    private val openChatViewModel: OpenChatViewModel,
    private val showTagSelect: MutableState<Boolean>,
    private val showPassword: MutableState<Boolean>,
    private val passwordViewModel: CreatePasswordViewModel,
) : () -> Unit {
    override fun invoke() {
        showPassword.value = false
        showTagSelect.value = true
        chatRoomDetail.popBackStack()
    }
}
