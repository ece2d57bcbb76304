package app.openchat2

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import kotlinx.coroutines.flow.collectLatest
import openchat.chatroomlist.ParticipatingChatListViewModel
import openchat.chatroomlist.ParticipatingChatListViewModel.ListState as LoadingState
import chatroom.ChatRoom as ChatRoomUiEntity
import openchat.common.CreateChatRoomView
import com.cylevo.dotcom.R
import app.constant.OpenChatConstants.RoomType
import app.shimmer.ShimmerByOpenChatParticipatingType as ChatListShimmer
import app.ui.toolbar.BaseScreen
import app.ui.toolbar.ToolbarFromSpec as ChatToolbar
import app.ui.toolbar.ToolbarSpec as ToolbarData
import common.ui.AppFonts
import app.compose.extension.advancedClickable as clickableDebounce
import app.compose.extension.visibleIf
import app.refresh.DialogComponent
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.openchat4.Helper as DateFormatter
import common.extension.isYes as isFlagOn
import app.util.toFontSize
import common.extension.toLetterSpacing

/**
 * Used below as the cap for the unread badge, not as a page length: a count of 100 shows the
 * R.string.unread_count_over text, while 99 is shown as "99".
 */
const val PAGE_SIZE = 99

@OptIn(ExperimentalMaterialApi::class)
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun ParticipatingChatList(
    vm: ParticipatingChatListViewModel = hiltViewModel(),
    listState: LazyListState = rememberLazyListState(),
    moveToCreateChatRoom: (RoomType) -> Unit,
    moveToChatRoom: (Int, Boolean) -> Unit,
    finish: () -> Unit
) {
    val chatRooms = vm.chatRooms
    val totalCount = vm.totalCount.value
    val loadingState = vm.loadingState.value
    val isRefreshing = vm.isRefreshing.value
    val singleChatItems = vm.participants
    val singleChatRoomName = vm.singleChatRoomName
    val onCloseSingleChat = { vm.refreshChatList() }
    val showSingleChatView = rememberSaveable { mutableStateOf(false) }

    // Back closes the single chat list first, otherwise leaves the screen.
    BackHandler {
        // Back is decided by whether single chat items are loaded, not by showSingleChatView. If
        // the single chat list is open but empty, back finishes the screen.
        if (singleChatItems.isNotEmpty()) {
            showSingleChatView.value = false
            vm.clearParticipants()
            // Mirrors onCloseSingleChat, so closing the single chat view by back also reloads the
            // room list.
            vm.refreshChatList()
        } else {
            finish()
        }
    }

    // Keyed on Unit so the first load and the screen tracking run once when this enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        vm.loadOrRefresh()
        AnalyticsTracker.trackScreen("/native/openchat/joinlist")
        AnalyticsTracker.trackEvent("/native/openchat/joinlist", ScreenId.LOAD_OPENCHAT.key)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        BaseScreen {
            Column {
                // The indicator follows vm.isRefreshing, so after a pull it keeps spinning until
                // the view model clears that flag.
                val pullRefreshState = rememberPullRefreshState(
                    refreshing = isRefreshing,
                    onRefresh = { vm.setRefreshing(true) }
                )
                // The title shows the server total, which can be larger than the number of rooms
                // loaded so far.
                ChatToolbar(
                    ToolbarData(
                        backClick = { finish() },
                        titleLayout = { Text(text = totalCount.toString()) }
                    )
                )
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .pullRefresh(pullRefreshState)
                ) {
                    // With no rooms, LOADING and DEFAULT show the shimmer and only IDLE shows the
                    // empty text. Any other state, such as REFRESHING, shows just the pull
                    // indicator.
                    if (chatRooms.isEmpty()) {
                        when (loadingState) {
                            LoadingState.LOADING, LoadingState.DEFAULT -> ChatListShimmer()
                            LoadingState.IDLE -> ChatListEmpty()
                            else -> {}
                        }
                    } else {
                        ChatList(
                            vm = vm,
                            itemList = chatRooms,
                            listState = listState,
                            loading = loadingState,
                            showSingleChatView = showSingleChatView,
                            moveToChatRoom = moveToChatRoom
                        )
                        // Shown only while rooms remain to fetch and a page is in flight. For
                        // example, a total of 150 with 99 loaded in MORE_LOADING shows it; 150 of
                        // 150 never does.
                        MoreLoading(totalCount != chatRooms.size && loadingState == LoadingState.MORE_LOADING)
                    }
                    PullRefreshIndicator(
                        refreshing = isRefreshing,
                        state = pullRefreshState,
                        modifier = Modifier.align(Alignment.TopCenter)
                    )
                }
            }
            CreateChatRoomButton(vm)
            SingleChatListView(
                vm,
                showSingleChatView,
                singleChatRoomName.value,
                singleChatItems,
                moveToChatRoom,
                onCloseSingleChat
            )
            SingleChatListLoading(vm.singleChatLoadingState.value == LoadingState.LOADING)
        }
        // loading is LiveData, so false is used until it emits. The create view and
        // CommonDialog come after BaseScreen in this Box, so they are drawn above it.
        if (vm.loading.observeAsState(false).value) {
            CreateChatRoomView(vm, moveToCreateChatRoom)
        }
        DialogComponent(vm.dialogState)
    }
}

@Composable
fun ChatList(
    vm: ParticipatingChatListViewModel,
    itemList: List<ChatRoomUiEntity>,
    listState: LazyListState,
    loading: LoadingState,
    showSingleChatView: MutableState<Boolean>,
    moveToChatRoom: (Int, Boolean) -> Unit
) {
    // Set when the list is scrolled to its end. It must be reset before a later scroll can trigger
    // another load, because the effect keyed on it only reruns when the value changes.
    var loadMore by remember { mutableStateOf(false) }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
    ) {
        items(itemList) { item ->
            ChatListItem(
                item = item,
                itemClickEvent = { moveToChatRoom(item.chatRoomId, false) },
                showSingleChatListEvent = {
                    vm.loadSingleChatList(it)
                    showSingleChatView.value = true
                }
            )
        }
    }

    // Rerunning when refreshing starts or stops, or when a page changes the item count, puts
    // loadMore back to false so the next end-of-list scroll can fire again.
    LaunchedEffect(loading == LoadingState.REFRESHING, itemList.size) {
        loadMore = false
    }

    LaunchedEffect(loadMore) {
        if (loadMore) {
            // Load-more calls setRefreshing() with no argument, while pull-to-refresh passes true.
            vm.setRefreshing()
        }
    }

    LaunchedEffect(listState) {
        // Only the index of the last visible row is watched, so scrolling within the same last row
        // does not emit again.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .collectLatest { lastIndex ->
                if (lastIndex != null && lastIndex >= itemList.size - 1 && loading == LoadingState.IDLE) {
                    loadMore = true
                }
            }
    }
}

@Composable
fun ChatListEmpty() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.chat_list_empty),
            color = colorResource(R.color.text_empty),
            fontSize = 14.toFontSize(),
            fontFamily = AppFonts.regular,
            maxLines = 2
        )
    }
}

@Composable
fun ChatListItem(
    item: ChatRoomUiEntity,
    itemClickEvent: () -> Unit,
    showSingleChatListEvent: (ChatRoomUiEntity) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 26.dp)
            .background(Color.White)
    ) {
        Row(
            modifier = Modifier
                .clickableDebounce(showRipple = false, onClick = itemClickEvent)
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The box is 4dp wider than the 56dp image, so the 20dp badge anchored at BottomEnd
            // hangs past the image's right edge.
            Box(modifier = Modifier.size(width = 60.dp, height = 56.dp)) {
                AsyncImage(
                    model = item.imageUrl,
                    contentDescription = "",
                    modifier = Modifier
                        .size(56.dp)
                        .clip(RoundedCornerShape(18.dp)),
                    placeholder = painterResource(R.drawable.img_chat_room_default),
                    error = painterResource(R.drawable.img_chat_room_default),
                    contentScale = ContentScale.Crop,
                    filterQuality = FilterQuality.High
                )
                // Room types other than these three get no badge.
                val badgeRes = when (item.roomType) {
                    RoomType.LOCATION.value -> R.drawable.ic_badge_location
                    RoomType.PACKAGE.value -> R.drawable.ic_badge_package
                    RoomType.TRAVEL_EXPERT.value -> R.drawable.ic_badge_travel_expert
                    else -> null
                }
                if (badgeRes != null) {
                    Image(
                        painter = painterResource(badgeRes),
                        contentDescription = "",
                        modifier = Modifier
                            .size(20.dp)
                            .align(Alignment.BottomEnd),
                        alignment = Alignment.BottomEnd
                    )
                }
            }

            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp)
            ) {
                Row {
                    Text(
                        text = item.chatRoomName ?: "",
                        modifier = Modifier.weight(1f),
                        color = colorResource(R.color.text_title),
                        fontSize = 15.toFontSize(),
                        fontFamily = AppFonts.medium,
                        letterSpacing = (-0.05).toLetterSpacing(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The member count is left out entirely when null, and the name then takes the
                    // full row width.
                    item.memberCount?.let { memberCount ->
                        Text(
                            text = memberCount.toString(),
                            modifier = Modifier
                                .wrapContentWidth()
                                .padding(horizontal = 5.dp),
                            color = colorResource(R.color.text_sub),
                            fontSize = 13.toFontSize(),
                            fontFamily = AppFonts.bold,
                            maxLines = 1
                        )
                    }
                }
                Text(
                    text = item.lastMessage ?: "",
                    modifier = Modifier.padding(top = 4.dp, end = 5.dp),
                    color = colorResource(R.color.text_sub),
                    fontSize = 13.toFontSize(),
                    fontFamily = AppFonts.light,
                    letterSpacing = (-0.078).toLetterSpacing(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                SingleChatMoreView(
                    item = item,
                    onClick = { showSingleChatListEvent(item) }
                )
            }

            Column(
                modifier = Modifier
                    .width(50.dp)
                    .align(Alignment.CenterVertically),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = DateFormatter.formatChatTime(item.lastMessageTimeStr),
                    color = colorResource(R.color.text_time),
                    fontSize = 10.toFontSize(),
                    fontFamily = AppFonts.light,
                    letterSpacing = (-0.066).toLetterSpacing(),
                    maxLines = 1
                )
                // A null count renders no badge. A count of 0 still lays out the Text, but with
                // visibleIf(false) and a transparent background.
                item.newMessageCount?.let { newMessageCount ->
                    val countText = if (newMessageCount > PAGE_SIZE) {
                        stringResource(R.string.unread_count_over)
                    } else {
                        newMessageCount.toString()
                    }
                    Text(
                        text = countText,
                        modifier = Modifier
                            .visibleIf(newMessageCount > 0)
                            .padding(top = 4.dp)
                            .clip(RoundedCornerShape(15.dp))
                            .background(
                                if (newMessageCount == 0) Color.Transparent
                                else colorResource(R.color.badge_background)
                            )
                            .padding(horizontal = 9.dp, vertical = 4.dp),
                        color = colorResource(R.color.badge_text),
                        fontSize = 13.toFontSize(),
                        fontFamily = AppFonts.light,
                        maxLines = 1
                    )
                }
            }
        }
        Spacer(
            modifier = Modifier
                .background(colorResource(R.color.divider))
                .fillMaxWidth()
                .height(1.dp)
        )
    }
}

@Composable
private fun SingleChatListLoading(loading: Boolean) {
    if (loading) {
        // The clickable with no indication and an empty handler takes every tap on the full
        // screen, so nothing underneath can be pressed while the single chat list loads.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {},
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(25.dp),
                strokeWidth = 2.dp
            )
        }
    }
}

@Composable
fun MoreLoading(loading: Boolean) {
    if (loading) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.BottomCenter
        ) {
            Row(
                modifier = Modifier.height(40.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp
                )
                Text(
                    text = stringResource(R.string.loading_more),
                    modifier = Modifier.padding(start = 10.dp),
                    fontFamily = AppFonts.regular,
                )
            }
        }
    }
}

@Composable
fun CreateChatRoomButton(vm: ParticipatingChatListViewModel) {
    // Rotates to 180 degrees over 300 ms while loading is true and back to 0 when it turns
    // false. The click below sets it to true, which opens CreateChatRoomView.
    val floatingBtn by animateFloatAsState(
        targetValue = if (vm.loading.value == true) 180f else 0f,
        animationSpec = tween(durationMillis = 300, easing = LinearEasing),
        label = ""
    )

    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Image(
            painter = painterResource(R.drawable.ic_chat_room_create),
            contentDescription = "",
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 25.dp, bottom = 30.dp)
                .size(60.dp)
                .graphicsLayer {
                    rotationZ = floatingBtn
                }
                .clickableDebounce(showRipple = false) {
                    vm.loading.value = true
                },
        )
    }
}

@Composable
private fun SingleChatMoreView(
    item: ChatRoomUiEntity,
    onClick: () -> Unit,
) {
    // A null flag renders nothing. An off flag or a null unreadMessageCount also renders nothing,
    // so the row appears only when both are present and the flag is on.
    val singleChatFlag = item.singleChatFlag ?: return

    if (singleChatFlag.isFlagOn()) {
        item.singleChatRoomsUnreadMessageCount?.let { unreadMessageCount ->
            Spacer(modifier = Modifier.height(3.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableDebounce(showRipple = false, onClick = onClick)
                    .padding(top = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.single_chat),
                    modifier = Modifier.padding(end = 4.dp),
                    color = colorResource(
                        if (unreadMessageCount > 0) R.color.single_chat_active else R.color.single_chat_inactive
                    ),
                    fontSize = 13.toFontSize(),
                    fontFamily = AppFonts.medium,
                    letterSpacing = -0.78.toLetterSpacing(),
                )
                // With unread messages, the label uses the active color and a small new badge
                // follows it. With none, the label is inactive and the single_chat_empty text
                // follows instead.
                if (unreadMessageCount > 0) {
                    Box(
                        modifier = Modifier
                            .size(12.dp)
                            .clip(RoundedCornerShape(100))
                            .background(colorResource(R.color.single_chat_active))
                    ) {
                        Text(
                            text = stringResource(R.string.new_badge),
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(start = 1.dp),
                            color = colorResource(R.color.badge_text),
                            fontSize = 8.toFontSize(),
                            fontFamily = AppFonts.medium,
                            letterSpacing = -0.48.toLetterSpacing(),
                        )
                    }
                } else {
                    Text(
                        text = stringResource(R.string.single_chat_empty),
                        color = colorResource(R.color.text_sub),
                        fontSize = 13.toFontSize(),
                        fontFamily = AppFonts.medium,
                        letterSpacing = -0.78.toLetterSpacing(),
                    )
                }
            }
        }
    }
}
