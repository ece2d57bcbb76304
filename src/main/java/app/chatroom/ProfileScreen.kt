/*
 * Builds a full-screen chat room member profile in Jetpack Compose. ProfileScreen reads the
 * profile fields from ProfileViewModel and starts loadProfile once when it enters composition. It
 * then stacks a shaded top bar with a close icon, the centered avatar and name, and a bottom
 * action row. The action row decides which buttons appear from the room's single-chat setting and
 * the ownership inputs, and passes each tap back to lambdas in ProfileScreen. Those lambdas call
 * view-model requests and report results by writing DialogData into one of two states, which the
 * single-button and double-button dialog components at the end of the screen receive.
 */
package app.chatroom

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chatroom2.ChatRoomViewModel
import app.chatroom2.ProfileViewModel
import app.compose.extension.advancedClickable
import app.compose.extension.ConsumeClickModifier.consumeClick
import app.compose.extension.nonTappable
import app.openchat4.Helper
import app.refresh.DialogData
import app.refresh.doubleButtonDialogComponent
import app.refresh.singleButtonDialogComponent
import app.util.AppTypography
import chatroom.MyRoomDetails
import chat.detail.socket.ChatDetailSocketSender
import com.cylevo.dotcom.R
import common.extension.toSp
import openchat.common.ProfileImageWithLevelBadgeView

/**
 * Renders one action of the bottom row as a 24dp icon above a label. The whole column is the tap
 * target, with no ripple.
 */
@Composable
fun ProfileBottomItemView(painter: Painter, label: String, onClick: () -> Unit) {
    Column(
        modifier = Modifier.advancedClickable(showRipple = false, onClick = { onClick() }),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painter,
            contentDescription = "",
            modifier = Modifier.size(24.dp),
        )
        // The letter spacing is 4% of the font size, tighter by -0.48 at 12; the name in
        // ProfileImage uses 6%, -1.44 at 24.
        Text(
            text = label,
            modifier = Modifier.padding(top = 4.dp),
            color = colorResource(R.color.profile_text),
            fontSize = 12.toSp,
            fontFamily = AppTypography.labelFontFamily,
            letterSpacing = (-0.48).toSp,
        )
    }
}

/**
 * Draws a faint divider and, under it, a 102dp-tall bar with the action row centered inside. Which
 * actions appear depends on isOwner, role and singleChatAvailable, and each button calls its
 * matching lambda.
 */
@Composable
fun ProfileBottomView(
    isOwner: Boolean,
    role: String,
    singleChatAvailable: MyRoomDetails.SingleChatAvailable,
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onThirdAction: () -> Unit,
    onFourthAction: () -> Unit,
    dialogState: MutableState<DialogData?>,
) {
    // Chooses whether the chat button is shown. For example, ALL with isOwner false still shows
    // it, and OFF hides it even for an owner.
    val showSingleButton = when (singleChatAvailable) {
        MyRoomDetails.SingleChatAvailable.ALL -> true
        // Either flag is enough here. With isOwner false and role "owner" the button shows, while
        // with role "member" it is hidden.
        MyRoomDetails.SingleChatAvailable.LEADER_ONLY -> isOwner || role == "owner"
        MyRoomDetails.SingleChatAvailable.OFF -> false
    }

    Column(verticalArrangement = Arrangement.Bottom) {
        // A 1dp line in the profile_divider colour at 40% alpha separates the actions from the
        // content above.
        Spacer(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(colorResource(R.color.profile_divider).copy(alpha = 0.4f)),
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(102.dp),
            contentAlignment = Alignment.Center,
        ) {
            Row {
                // Each optional button carries its own trailing 28dp spacer, so hiding it leaves
                // no stray gap. With ALL and no ownership the row is chat, report and page, with
                // two gaps.
                if (showSingleButton) {
                    ProfileBottomItemView(painterResource(R.drawable.ic_profile_chat), stringResource(R.string.profile_chat), { onFirstAction() })
                    Spacer(modifier = Modifier.size(28.dp))
                }
                // Only isOwner shows the kick button; unlike the chat check, role has no effect
                // here.
                if (isOwner) {
                    ProfileBottomItemView(painterResource(R.drawable.ic_profile_kick), stringResource(R.string.profile_kick), { onSecondAction() })
                    Spacer(modifier = Modifier.size(28.dp))
                }
                // Report and page are always shown, and page is last, so it gets no spacer after
                // it.
                ProfileBottomItemView(painterResource(R.drawable.ic_profile_report), stringResource(R.string.profile_report), { onThirdAction() })
                Spacer(modifier = Modifier.size(28.dp))
                ProfileBottomItemView(painterResource(R.drawable.ic_profile_page), stringResource(R.string.profile_page), { onFourthAction() })
            }
        }
    }
}

/**
 * Centers the avatar with its level badge at 128dp, with the name below in the 24sp title font,
 * inside whatever area the caller's modifier gives. A null level is passed on unchanged.
 */
@Composable
fun ProfileImage(modifier: Modifier, name: String, profileImage: String, level: Int?) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            ProfileImageWithLevelBadgeView(profileImage, level, 128.dp, 50.dp, 40.dp, 5.dp)
            Text(
                text = name,
                modifier = Modifier.padding(top = 16.dp),
                color = colorResource(R.color.profile_text),
                fontSize = 24.toSp,
                fontFamily = AppTypography.titleFontFamily,
                letterSpacing = (-1.44).toSp,
            )
        }
    }
}

/**
 * Hosts the whole profile and wires each bottom action to view-model requests and navigation
 * callbacks. Outcomes are shown through two dialog states rather than returned.
 */
@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel,
    reportEvent: () -> Unit,
    exitEvent: () -> Unit,
    moveToChatRoom: (Int, Boolean) -> Unit,
    finish: () -> Unit,
    chatroomViewModel: ChatRoomViewModel,
) {
    // Error and result messages are written here, and this state is given to
    // singleButtonDialogComponent at the end of the Box.
    val showDialogResourceState = remember { mutableStateOf<DialogData?>(null) }
    // Holds confirmation prompts, such as creating a single chat or kicking a user, for
    // doubleButtonDialogComponent.
    val isJoinDialogVisibleState = remember { mutableStateOf<DialogData?>(null) }

    // These holders are read through .value inside the layout below, so values set by loadProfile
    // appear when the screen recomposes.
    val coraline = viewModel.nickname
    val isPublic = viewModel.isPublic
    val profileImage = viewModel.profileImage
    val memberCount = viewModel.memberCount

    // With Unit as the key, loadProfile runs once when the screen enters composition, not on each
    // recomposition, and there is nothing to clean up.
    DisposableEffect(Unit) {
        viewModel.loadProfile()
        onDispose { }
    }

    Box(modifier = Modifier.fillMaxSize().nonTappable()) {
        // The background painter comes from memberCount.value used as a drawable resource id,
        // cropped to fill the screen behind everything else.
        Image(
            painter = painterResource(memberCount.value),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        Column(modifier = Modifier.fillMaxSize()) {
            TopView(exitEvent = exitEvent)
            // weight(1f) gives the avatar all the height left after TopView and the bottom bar,
            // which keeps the bar pinned to the bottom.
            ProfileImage(
                modifier = Modifier.weight(1f).align(Alignment.CenterHorizontally),
                name = coraline.value,
                profileImage = profileImage.value,
                level = viewModel.grade,
            )
            // statusMessage's value goes in as role, and ProfileBottomView only compares it with
            // "owner".
            val role = viewModel.statusMessage.value
            // isPublic.value fills the isOwner parameter, so it controls both the kick button and
            // the LEADER_ONLY check.
            ProfileBottomView(
                isPublic.value,
                role = role,
                singleChatAvailable = viewModel.roomFilter.value,
                onFirstAction = {
                    viewModel.checkSingleChatroom(
                        { isExisting, roomId ->
                            if (isExisting) {
                                // An existing room is opened directly and no dialog is shown.
                                moveToChatRoom(roomId, true)
                            } else {
                                // No single chat room yet: ask before creating one
                                isJoinDialogVisibleState.value =
                                    DialogData(
                                        title = R.string.single_chat_create_title,
                                        messageRes = R.string.single_chat_create_message,
                                        confirmText = R.string.single_chat_create_confirm,
                                        onConfirm = {
                                            viewModel.createSingleChatroom(
                                                { moveToChatRoom(it.roomId, true) },
                                                { errorMessage ->
                                                    if (errorMessage != null) {
                                                        // If creating the room fails, the server's message
                                                        // is shown under the error title. A null message
                                                        // falls back to the generic error text.
                                                        showDialogResourceState.value =
                                                            DialogData(title = R.string.dialog_error_title, message = errorMessage)
                                                    } else {
                                                        showDialogResourceState.value = DialogData(messageRes = R.string.common_error_message)
                                                    }
                                                },
                                            )
                                        },
                                    )
                            }
                        },
                        { errorMessage ->
                            if (errorMessage != null) {
                                // The lookup failure uses the same fallback. trackProfileClick
                                // runs after checkSingleChatroom returns, outside both callbacks,
                                // so the tap is tracked whether a room exists or the lookup fails.
                                showDialogResourceState.value =
                                    DialogData(title = R.string.dialog_error_title, message = errorMessage)
                            } else {
                                showDialogResourceState.value = DialogData(messageRes = R.string.common_error_message)
                            }
                        },
                    )
                    viewModel.trackProfileClick(privatechat = true)
                },
                onSecondAction = {
                    isJoinDialogVisibleState.value =
                        DialogData(
                            title = R.string.kick_confirm_title,
                            messageRes = R.string.kick_confirm_message,
                            onConfirm = {
                                if (!Helper.isNetworkAvailable()) {
                                    // The network check happens only on confirm. When offline, the
                                    // dialog shows the network error and no export request is
                                    // made.
                                    showDialogResourceState.value =
                                        DialogData(messageRes = R.string.network_error_message)
                                } else {
                                    // On success the kick is also sent over the socket with this
                                    // profile's roomId and userId, and finish closes the screen
                                    // only after that send. On failure the errorMessage is shown
                                    // as a message with no title.
                                    viewModel.exportUser(
                                        {
                                            ChatDetailSocketSender.kickOutUser(viewModel.roomId, viewModel.userId)
                                            finish()
                                        },
                                        { errorMessage ->
                                            showDialogResourceState.value = DialogData(message = errorMessage)
                                        },
                                    )
                                }
                            },
                        )
                    viewModel.trackProfileClick(export = true)
                },
                onThirdAction = reportEvent,
                onFourthAction = {
                    viewModel.trackProfileClick(pidView = true)
                    if (viewModel.grade == null) {
                        // Tracking happens before the grade check, so the tap is counted even when
                        // no page opens. A null grade shows the unavailable notice instead of
                        // navigating.
                        showDialogResourceState.value =
                            DialogData(title = R.string.profile_page_unavailable)
                    } else {
                        // memo is converted with toString() before being passed. The trailing
                        // lambda, when moveToProfile calls it, sets the page-error dialog.
                        chatroomViewModel.moveToProfile(
                            viewModel.memo.toString(),
                        ) {
                            showDialogResourceState.value =
                                DialogData(title = R.string.profile_page_error)
                        }
                    }
                },
                dialogState = showDialogResourceState,
            )
        }
        // Both dialog components are placed last in the root Box, so they draw above the
        // background and the column.
        singleButtonDialogComponent(dialogState = showDialogResourceState)
        doubleButtonDialogComponent(dialogState = isJoinDialogVisibleState)
    }
}

/**
 * Draws a shaded strip across the top with a white close icon at its end that calls exitEvent.
 */
@Composable
fun TopView(exitEvent: () -> Unit) {
    Box(modifier = Modifier.fillMaxWidth()) {
        // The shade runs from opaque black to nearly transparent black and is then drawn at 40%
        // alpha. Its 76dp height also sets the outer Box's height, so the 56dp close element
        // centers vertically with 10dp above and below.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(0.4f)
                .background(Brush.verticalGradient(listOf(Color(0xFF000000), Color(0x02000000))))
                .consumeClick()
                .height(76.dp),
        ) {
        }
        // Padding comes before size, so the element is 76dp by 56dp around a 24dp icon.
        // consumeClick covers the padded area, but advancedClickable follows size, so only
        // the 24dp icon calls exitEvent.
        Image(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "",
            modifier = Modifier
                .consumeClick()
                .padding(horizontal = 26.dp, vertical = 16.dp)
                .size(24.dp, 24.dp)
                .align(Alignment.CenterEnd)
                .advancedClickable(showRipple = false, onClick = { exitEvent() }),
            colorFilter = ColorFilter.tint(Color.White),
        )
    }
}
