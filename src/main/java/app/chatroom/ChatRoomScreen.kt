/*
 * Builds the chat room screen in Compose. chatRoomScreen provides room-wide composition locals and
 * hands off to BaseScreenLambda. ChatDetailContent reads the view model's message list and draws
 * it through a ChatItemRenderer in a reversed LazyColumn. It keeps the long-pressed message in
 * local state for the option dialog, and sends typed text over the socket. openDrawer,
 * ChatRoomDrawer and moveToProfile turn taps into hiding the keyboard, moving the drawer and
 * building NavHost routes through TypedDestination.
 */
package app.chatroom

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.chatroom2.ChatRoomViewModel
import app.navigation2.TypedDestination
import app.openchat4.OpenChatPreference
import chat.detail.socket.ChatDetailSocketSender
import chatroom.LocalOnMessageClick
import chatroom.MessageData
import com.cylevo.dotcom.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The chat room screen (the container's ROOT route), joined from the pieces the tree holds:
// BaseScreenLambda → ChatRoomScaffoldLambda (the drawer) → LocaleProviderLambda →
// ChatRoomContentLambda → ChatDetailContent (title bar, messages through ChatItemRenderer, input).

/** The chat room: the room's messages, the drawer and the input; leaving it tells the server the member left the room view. */
@Composable
fun chatRoomScreen(viewModel: ChatRoomViewModel, onBack: () -> Unit) {
    // Two separate coroutine scopes are remembered, and both go to BaseScreenLambda. Each is tied
    // to this composition and is cancelled when the screen leaves it.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val drawerListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    val localScope = rememberCoroutineScope()
    // With no keyboard controller the screen draws nothing. Everything below relies on a non-null
    // keyboard, including the message-tap handler.
    val keyboard = LocalSoftwareKeyboardController.current ?: return
    // The effect is keyed on the view model, so a new view model disposes the old effect and
    // starts a new one. The result of ChatRoomDisposeEffect supplies the cleanup, which runs when
    // the screen leaves composition.
    DisposableEffect(viewModel) { ChatRoomDisposeEffect(viewModel) }
    // defaultFalse and LocalIsPrivateChatRoom always carry opposite values, both derived from
    // isPrivateRoom. A tap on any message only hides the keyboard.
    CompositionLocalProvider(
        defaultFalse provides !viewModel.isPrivateRoom,
        LocalIsPrivateChatRoom provides viewModel.isPrivateRoom,
        LocalOnMessageClick provides { keyboard.hide() },
    ) {
        Column(Modifier.fillMaxSize()) {
            // BaseScreenLambda returns a function of the Column's scope, so it is invoked at once
            // with this Column as its receiver.
            BaseScreenLambda(drawerState, viewModel, drawerListState, coroutineScope, onBack, localScope, keyboard)(this)
        }
    }
}

/** The room's title bar, its messages (newest at the bottom) and the text input that sends over the socket. */
@Composable
fun ChatDetailContent(viewModel: ChatRoomViewModel, onBackClick: () -> Unit, onOpenDrawer: () -> Unit) {
    val context = LocalContext.current
    val navigate = LocalNavHostController.current
    val messages = viewModel.messageState
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBackClick) { Text("<") }
            Text(viewModel.getRoomTitle(), Modifier.weight(1f).testTag("chatRoomTitle"))
            TextButton(onClick = onOpenDrawer) { Text("≡") }
        }
        // A long press opens the message's options (reaction, copy, reply, notice, report).
        val selected = remember { mutableStateOf<MessageData?>(null) }
        // A new renderer is built on each recomposition, with the message list passed in twice. A
        // long press only stores the message in selected. Route requests from the renderer go
        // straight to the NavHost.
        val renderer = ChatItemRenderer(messages, messages, viewModel, {}, { selected.value = it }, context) { route -> navigate(route) }
        // The dialog receives the state holder itself rather than its value, so it can both read
        // the chosen message and change the selection.
        ChatRoomOptionDialog(selected, viewModel)
        val attachmentShown = remember { mutableStateOf(false) }
        // reverseLayout puts index 0 at the bottom, so the first entry of messageState is drawn as
        // the newest message.
        LazyColumn(Modifier.weight(1f).testTag("chatMessages"), reverseLayout = true) {
            // Keys prefer the server's conversation id, then the local id of a message not yet
            // confirmed, then the index. For example, a just-sent message with only
            // localConversationId 7 gets key 7. Stable keys keep each row's state when new
            // messages shift the list.
            items(messages.size, key = { index -> messages[index].conversationId ?: messages[index].localConversationId ?: index }) { index ->
                renderer.drawItem(this, index)
            }
        }
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextField(
                value = viewModel.inputField.value,
                onValueChange = { viewModel.inputField.value = it },
                modifier = Modifier.weight(1f).testTag("chatInput"),
            )
            // The attachment menu (photos and videos, the camera) opens under the input.
            TextButton(modifier = Modifier.testTag("chatAttach"), onClick = { attachmentShown.value = !attachmentShown.value }) { Text("+") }
            TextButton(
                modifier = Modifier.testTag("chatSend"),
                onClick = {
                    val text = viewModel.inputField.value.text
                    if (text.isNotBlank()) {
                        // Only non-blank text is sent. The sender's display name is read from
                        // OpenChatPreference again on each tap, and the view model is passed as
                        // the last argument.
                        ChatDetailSocketSender.sendMessage(
                            viewModel.currentUserId, viewModel.chatRoomId, viewModel.roomKey, text,
                            OpenChatPreference(context).name, viewModel,
                        )
                        // The field is cleared right after the send call returns, without waiting
                        // for any reply over the socket.
                        viewModel.inputField.value = TextFieldValue("")
                    }
                },
            ) { Text(stringResource(R.string.chat_send)) }
        }
        // Drawn after the input row, so the attachment view appears below it. The + button toggles
        // its visibility.
        if (attachmentShown.value) ChatRoomAttachmentView(viewModel)
    }
}

/** Opens the drawer at its top, with the keyboard put away. */
internal fun openDrawer(
    scope: CoroutineScope,
    viewModel: ChatRoomViewModel,
    drawerState: DrawerState,
    listState: LazyListState,
    keyboard: SoftwareKeyboardController,
) {
    // Both steps run synchronously, before the coroutine starts, so the keyboard and the overlay
    // are already dismissed when the drawer begins to move.
    keyboard.hide()
    viewModel.closeOverlay()
    // The two suspend calls run in order on the given scope. Scrolling to item 0 first means the
    // drawer always opens showing its first entry.
    scope.launch {
        listState.scrollToItem(0)
        drawerState.open()
    }
}

/**
 * The drawer: the room's title and, under its menu header, the room's notices (the post list), its photos and
 * videos (the media list) and, for the room's owner, its settings; [onClose] closes it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatRoomDrawer(viewModel: ChatRoomViewModel, listState: LazyListState, onClose: () -> Unit) {
    val navigate = LocalNavHostController.current
    // The details are read once per composition. When they are null, the notice route gets a null
    // room and false for ownership, and the settings entry is left out.
    val details = viewModel.chatRoomDetailState.value
    ModalDrawerSheet {
        LazyColumn(state = listState) {
            item { Text(viewModel.getRoomTitle(), Modifier.padding(16.dp)) }
            // The sticky header stays pinned at the top while the entries below scroll under it.
            stickyHeader(content = ChatRoomDrawerSingletons.stickyHeaderContent)
            item {
                // Each navigating entry calls onClose first, so the drawer closes as the new route
                // opens. The post list always starts from 0L.
                TextButton(onClick = {
                    onClose()
                    navigate(TypedDestination.PostListDestination.buildRoute(TypedDestination.PostListData(details, details?.is_owner ?: false, 0L)))
                }) { Text(stringResource(R.string.s_openchat_notice_header)) }
            }
            item {
                TextButton(onClick = {
                    onClose()
                    navigate(TypedDestination.IntArgDestination.buildRoute(viewModel.chatRoomId))
                }) { Text(stringResource(R.string.mediaMediaTitle)) }
            }
            // Only an owner sees the settings entry; null details count as not owner.
            if (details?.is_owner == true) {
                item {
                    TextButton(onClick = {
                        onClose()
                        navigate(TypedDestination.ChatRoomDestination.buildRoute(details))
                    }) { Text(stringResource(R.string.chat_room_settings)) }
                }
            }
            item { TextButton(onClick = onClose) { Text(stringResource(R.string.close)) } }
        }
    }
}

/** A section header of the drawer. */
@Composable
fun LazyItemScope.invokeSectionHeaderView(@StringRes title: Int) {
    Text(stringResource(title), Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp))
}

/** A tap on a sender's picture: the member's profile in the room (the CHATROOM_MEMBERS route), handed to [onProfile]. */
fun moveToProfile(viewModel: ChatRoomViewModel, context: Context, onProfile: (String) -> Unit, data: MessageData) {
    // A message without a sender id opens nothing, and onProfile is never called.
    val userId = data.userId ?: return
    val details = viewModel.chatRoomDetailState.value
    // Fields the message lacks become empty strings. The background is always the placeholder
    // drawable, memberType is always empty, and isDirectMove is always false.
    val profile = TypedDestination.ProfileData(
        roomId = viewModel.chatRoomId,
        userId = userId,
        userName = data.userName.orEmpty(),
        userProfileImage = data.profileImage.orEmpty(),
        userProfileBackgroundImage = R.drawable.placeholder_bg,
        isOwner = details?.is_owner ?: false,
        memberType = "",
        isDirectMove = false,
        userLevel = data.userLevel,
        customerId = data.customerId,
    )
    // The route is only built here; onProfile decides how to open it.
    onProfile(TypedDestination.ProfileDestination.buildRoute(profile))
}
