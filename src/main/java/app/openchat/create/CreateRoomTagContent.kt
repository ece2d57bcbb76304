/*
 * Shows the tag dialog for room creation and logs the screen once when it appears. The IDs the
 * user picks are handed to the password view model before the flow moves to the SELECT_TAG route.
 * The top slot plays an entrance animation driven by a remembered flag that a one-shot effect
 * sets. Dismissing the dialog hides the software keyboard, if there is one, and raises
 * showRoomState.
 */
package app.openchat.create

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.constant.OpenChatConstants
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.openchat.create2.CitySearchViewModel
import app.openchat.create2.CreatePasswordViewModel
import com.cylevo.dotcom.R

class CreateRoomTagContent(
    private val viewModel: CitySearchViewModel,
    private val roomType: OpenChatConstants.RoomType,
    private val passwordViewModel: CreatePasswordViewModel,
    private val chatRoomDetail: NavHostController,
    private val keyboardController: SoftwareKeyboardController?,
    private val showTagSelect: MutableState<Boolean>,
    private val showRoomState: MutableState<Boolean>
) {
    @Composable
    fun AnimatedContentScope.compose(it: NavBackStackEntry) {
        CreateRoomTagSelectDialog(
            viewModel = viewModel,
            title = stringResource(R.string.h5),
            roomType = roomType,
            top = {
                val isFirst = remember { mutableStateOf(false) }
                LaunchedEffect(Unit) {
                    // LaunchedEffect keyed on Unit runs once while this top slot stays in
                    // composition. Setting isFirst here recomposes the slot, so the animation gets
                    // false on the first frame and true after that.
                    isFirst.value = true
                    // The screen view is logged before the load event, and both use the same
                    // screen path.
                    AnalyticsTracker.trackScreen(
                        screenId = "/native/openchat/createcity"
                    )
                    AnalyticsTracker.trackEvent(
                        actionId = ScreenId.LOAD_OPENCHAT_CREATE.key,
                        screenId = "/native/openchat/createcity",
                    properties = mutableMapOf<String, Any>().apply {
                        // chatType is added only for GENERAL and TRAVEL_EXPERT. Any other room
                        // type sends the event with an empty properties map.
                        if (roomType == OpenChatConstants.RoomType.GENERAL || roomType == OpenChatConstants.RoomType.TRAVEL_EXPERT) {
                            put("chatType", roomType.value)
                        }
                    }
                )
                }
                createChatRoomTopAnimation(
                    isFirst.value,
                    CreateChatRoomSingletons.firstStepContent
                )
            },
            onTagsSelected = { selectedIds ->
                showTagSelect.value = false
                passwordViewModel.setCityIds(selectedIds)
                chatRoomDetail.navigate("SELECT_TAG")
            },
            onDismiss = {
                keyboardController?.hide()
                showRoomState.value = true
            },
        )
    }
}
