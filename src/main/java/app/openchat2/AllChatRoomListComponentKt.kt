/*
 * Renders the all-rooms open chat screen in Jetpack Compose: a search bar, a 48 dp top bar with
 * the room count, secret-room filter and sort toggle, a pull-to-refresh paged room list, a sort
 * dropdown and a floating create button. AllChatRoomList reads its state from AllChatListViewModel
 * and passes user actions back to it through small lambdas, so the child composables hold no
 * screen data of their own. Sort type and secret filter reach ListTopBar and SortText through the
 * two composition locals rather than through parameters. The view model's loading flag is shared:
 * the create button sets it, the root screen observes it to show CreateChatRoomView, and the
 * button's rotation follows it.
 */
package app.openchat2

import android.annotation.SuppressLint
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.chat.AllChatRoomEntity
import openchat.common.CreateChatRoomView
import app.compose.extension.customClickable
import theme.AppFontFamily
import common.extension.toLetterSpacing
import extension.toNonScaledSp
import app.ui.toolbar.BaseScreen
import app.ui.toolbar.ToolbarSpec
import app.openchat4.Helper
import coil.compose.AsyncImage
import com.cylevo.dotcom.ResourceIds
import openchat.chatroomlist.AllChatListViewModel
import app.constant.OpenChatConstants

/**
 * Current sort order for the room list. AllChatRoomList provides the view model's value, so the
 * POPULAR default only applies to reads made outside that provider.
 */
val SortOptionLocal = compositionLocalOf {
    OpenChatConstants.RoomListSort.POPULAR
}

/**
 * Whether the secret-room filter is on; ListTopBar reads it to choose the checked or unchecked box
 * image. It defaults to false outside the provider in AllChatRoomList.
 */
val SecretRoomLocal = compositionLocalOf {
    false
}

/**
 * Entry composable for the screen. Callers supply the view model and navigation callbacks: going
 * back, opening search with the current keyword, joining a tapped room, and moving to room
 * creation with a room type. The pull-refresh API is experimental, which is why the opt-in is
 * needed.
 */
@OptIn(ExperimentalMaterialApi::class)
@SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun AllChatRoomList(
    vm: AllChatListViewModel,
    backEvent: () -> Unit,
    selectSearchBarEvent: (String) -> Unit,
    joinRoomEvent: (AllChatRoomEntity) -> Unit,
    moveToCreateChatRoom: (OpenChatConstants.RoomType) -> Unit
) {
    // Open or closed state of the sort dropdown. It is kept locally in the screen rather than in
    // the view model, so remember keeps it across recompositions but not across configuration
    // changes.
    var isMenuExpanded by remember { mutableStateOf(false) }
    val isRefreshing by remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    val sortOption = vm.sortType
    val secretRoomOption = vm.filterFlag
    // Turns the view model's paging flow into LazyPagingItems. RoomList, Loading and the
    // scroll-to-top effect all read this one instance, so the rows and the load states always come
    // from the same source.
    val roomList = vm.pagingData.collectAsLazyPagingItems()
    val totalCount = vm.totalCount
    // Toggles the dropdown, so the top bar's sort button both opens and closes it.
    val updateSortVisible: () -> Unit = { isMenuExpanded = !isMenuExpanded }
    // Flips the filter based on the value read at this composition; for example, true becomes
    // setFilterFlag(false). The next composition after the change captures the new value.
    val updateSecretRoomOption: () -> Unit = { vm.setFilterFlag(!secretRoomOption.value) }
    // This is only reachable from the open dropdown. Toggling visibility here therefore closes the
    // menu before the chosen sort type is sent to the view model.
    val updateSortOption: (OpenChatConstants.RoomListSort) -> Unit = { type ->
        updateSortVisible()
        vm.setSortType(type)
    }
    // Pulling the list down calls fetchAllChatRoomAPI. The refreshing flag passed here is the
    // local isRefreshing state, which also drives the PullRefreshIndicator below.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = { vm.fetchAllChatRoomAPI() }
    )
    // Keyed on Unit, so the load-list tracking call runs once when the screen enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        vm.trackLoadChatList()
    }

    Box(modifier = Modifier.fillMaxSize()) {
        BaseScreen(
            toolbarSpec = ToolbarSpec(
                titleId = ResourceIds.StringIds.open_chat_all_room_title,
                backClick = backEvent
            )
        ) {
            // Holds everything under the toolbar: the search bar on top, with the list area
            // filling the remaining height.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(id = ResourceIds.ColorIds.list_background))
            ) {
                // search bar
                Box(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth()
                        .height(44.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(colorResource(id = ResourceIds.ColorIds.search_background))
                        .customClickable(showRipple = false, preventDoubleClick = false) {
                            // Passes the keyword currently shown in the bar, so the search screen
                            // can start from it; the tracking call follows the navigation
                            // callback.
                            selectSearchBarEvent(vm.searchKeyword.value)
                            vm.trackSearchClick()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // An empty keyword shows the hint text in the hint colour. Any other keyword
                    // is shown as is in the primary colour, cut to one line with an ellipsis.
                    val searchText = if (vm.searchKeyword.value.isEmpty()) {
                        stringResource(id = ResourceIds.StringIds.search_hint)
                    } else {
                        vm.searchKeyword.value
                    }
                    val searchTextColor = if (vm.searchKeyword.value.isEmpty()) {
                        colorResource(id = ResourceIds.ColorIds.text_hint)
                    } else {
                        colorResource(id = ResourceIds.ColorIds.text_primary)
                    }
                    // The row is aligned to the box's end. The text's weight of 1f takes all the
                    // width the icons leave, so a long keyword is ellipsized before it can push
                    // the icons out.
                    Row(
                        modifier = Modifier.align(Alignment.CenterEnd),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = searchText,
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = 12.dp),
                            color = searchTextColor,
                            fontSize = 16.toNonScaledSp(),
                            fontFamily = AppFontFamily.medium,
                            letterSpacing = -(0.64.toLetterSpacing()),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // The clear icon appears only while a keyword is set. Its own clickable
                        // handles the tap, so clearing does not also open the search screen
                        // through the outer bar's click handler.
                        if (vm.searchKeyword.value.isNotEmpty()) {
                            Icon(
                                imageVector = ImageVector.vectorResource(id = ResourceIds.DrawableIds.ic_search_clear),
                                contentDescription = null,
                                modifier = Modifier
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        // Clearing resets the keyword and immediately fetches
                                        // again, so the list stops showing the results for the old
                                        // keyword.
                                        vm.clearSearchKeyword()
                                        vm.fetchAllChatRoomAPI()
                                    }
                                    .padding(end = 15.dp)
                                    .size(16.dp),
                                tint = colorResource(id = ResourceIds.ColorIds.divider_gray)
                            )
                        }
                        Icon(
                            imageVector = ImageVector.vectorResource(id = ResourceIds.DrawableIds.ic_search),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 20.dp)
                                .size(24.dp),
                            tint = colorResource(id = ResourceIds.ColorIds.icon_tint)
                        )
                    }
                }

                // Publishes the current sort type and secret filter to every composable inside.
                // ListTopBar, SortOption and SortText read them from SortOptionLocal and
                // SecretRoomLocal without needing extra parameters.
                CompositionLocalProvider(
                    SortOptionLocal provides sortOption.value,
                    SecretRoomLocal provides secretRoomOption.value
                ) {
                    // Children of this Box are stacked in call order, with later ones drawn over
                    // earlier ones. The list sits below the top bar's 48 dp, the loading overlay
                    // and refresh indicator cover the list, and the sort dropdown and create
                    // button come last so they stay on top.
                    Box(modifier = Modifier.fillMaxSize()) {
                        ListTopBar(totalCount, updateSortVisible, updateSecretRoomOption)
                        RoomList(pullRefreshState, listState, roomList, joinRoomEvent)
                        Loading(roomList.loadState)
                        PullRefreshIndicator(
                            refreshing = isRefreshing,
                            state = pullRefreshState,
                            modifier = Modifier.align(Alignment.TopCenter)
                        )
                        // Drawn after the list and the overlays, so the open menu covers the rows
                        // instead of being hidden under them.
                        SortOption(isMenuExpanded, updateSortOption)
                        CreateChatRoomButton(vm = vm)
                    }
                }
            }

            // Keyed on the refresh load state, so this runs each time that state changes. Whenever
            // a refresh ends in NotLoading, the list jumps back to the first item instead of
            // keeping the old scroll offset.
            LaunchedEffect(roomList.loadState.refresh) {
                if (roomList.loadState.refresh is LoadState.NotLoading) {
                    listState.scrollToItem(0)
                }
            }
        }

        // Observes the view model's loading LiveData, starting from false. While it is true, the
        // room creation view is drawn over the whole screen, outside BaseScreen, and receives
        // moveToCreateChatRoom.
        if (vm.loading.observeAsState(false).value) {
            CreateChatRoomView(vm, moveToCreateChatRoom)
        }
    }
}

/**
 * Floating create button in the bottom end corner. A tap only sets the view model's loading flag
 * to true; AllChatRoomList reacts to that flag by showing CreateChatRoomView.
 */
@Composable
fun CreateChatRoomButton(vm: AllChatListViewModel) {
    // The target angle follows the loading flag read during composition: 90 degrees while it is
    // true, 0 otherwise. The angle is reached linearly over 300 ms, so the icon turns a quarter
    // turn when the flag is set and turns back when it clears.
    val rotation by animateFloatAsState(
        targetValue = if (vm.loading.value == true) 90f else 0f,
        animationSpec = tween(durationMillis = 300, easing = LinearEasing),
        label = ""
    )
    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(id = ResourceIds.DrawableIds.ic_create_chat_room),
            contentDescription = "create open chat room",
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(bottom = 30.dp)
                .size(60.dp)
                .graphicsLayer {
                    // Because rotation is applied in the graphics layer, it changes only how the
                    // image is drawn, not its layout size or position.
                    rotationZ = rotation
                }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    vm.loading.value = true
                }
        )
    }
}

/**
 * Fixed 48 dp bar above the list. The room count sits on the left, followed by the secret-room
 * filter toggle and the sort menu toggle at the end. totalCount is read as state, so a new count
 * from the view model recomposes the text.
 */
@Composable
fun ListTopBar(
    totalCount: MutableState<Int>,
    updateSortVisible: () -> Unit,
    updateSecretRoomOption: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = ResourceIds.ColorIds.list_background))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Builds one text from three styled spans: the prefix, then a space plus the count in
            // bold accent colour, then the suffix. With a count of 42, the middle span is " 42".
            Text(
                text = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            color = colorResource(id = ResourceIds.ColorIds.text_primary),
                            fontSize = 13.toNonScaledSp(),
                            fontFamily = AppFontFamily.regular
                        )
                    ) {
                        append(stringResource(id = ResourceIds.StringIds.room_count_prefix))
                    }
                    withStyle(
                        SpanStyle(
                            color = colorResource(id = ResourceIds.ColorIds.accent),
                            fontSize = 14.toNonScaledSp(),
                            fontFamily = AppFontFamily.bold
                        )
                    ) {
                        append(" ")
                        append(totalCount.value.toString())
                    }
                    withStyle(
                        SpanStyle(
                            color = colorResource(id = ResourceIds.ColorIds.text_primary),
                            fontSize = 13.toNonScaledSp(),
                            fontFamily = AppFontFamily.medium
                        )
                    ) {
                        append(stringResource(id = ResourceIds.StringIds.room_count_suffix))
                    }
                },
                modifier = Modifier.weight(1f),
                letterSpacing = (-0.26).toLetterSpacing()
            )

            // The checkbox image and its label form a single tap target that calls
            // updateSecretRoomOption. Because indication is null, the tap shows no ripple.
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = updateSecretRoomOption
                    ),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Picks the on or off image from SecretRoomLocal, so the box shows the view
                // model's filter flag after each toggle.
                Image(
                    painter = painterResource(
                        id = if (SecretRoomLocal.current) ResourceIds.DrawableIds.ic_check_on
                        else ResourceIds.DrawableIds.ic_check_off
                    ),
                    contentDescription = "secret chat check button image",
                    modifier = Modifier.size(16.dp)
                )
                Text(
                    text = stringResource(id = ResourceIds.StringIds.secret_room_filter),
                    modifier = Modifier.padding(start = 8.dp),
                    color = colorResource(id = ResourceIds.ColorIds.text_primary),
                    fontSize = 13.toNonScaledSp(),
                    fontFamily = AppFontFamily.regular,
                    letterSpacing = (-0.78).toLetterSpacing()
                )
            }

            Spacer(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .size(width = 1.dp, height = 10.dp)
                    .background(colorResource(id = ResourceIds.ColorIds.divider_gray))
            )

            // Filling the bar's height makes the full 48 dp height around the sort label tappable
            // for opening or closing the dropdown.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = updateSortVisible
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Label for the current sort. POPULAR and LATEST have their own strings, and every
                // other value falls through to the recent-chat string, which matches the mapping
                // in SortText.
                val sortTextId = if (SortOptionLocal.current == OpenChatConstants.RoomListSort.POPULAR) {
                    ResourceIds.StringIds.sort_popular
                } else if (SortOptionLocal.current == OpenChatConstants.RoomListSort.LATEST) {
                    ResourceIds.StringIds.sort_latest
                } else {
                    ResourceIds.StringIds.sort_recent_chat
                }
                Text(
                    text = stringResource(id = sortTextId),
                    color = colorResource(id = ResourceIds.ColorIds.text_primary),
                    fontSize = 13.toNonScaledSp(),
                    fontFamily = AppFontFamily.medium,
                    letterSpacing = (-0.78).toLetterSpacing()
                )
                Image(
                    painter = painterResource(id = ResourceIds.DrawableIds.ic_arrow_down),
                    contentDescription = "sort drop down button image",
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(8.dp)
                )
            }
        }
    }
}

/**
 * Pull-to-refresh container for the paged rows. Its 48 dp top padding equals ListTopBar's height,
 * so the list starts just below the bar that is drawn in the same Box.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RoomList(
    pullRefreshState: PullRefreshState,
    listState: LazyListState,
    chatRoomList: LazyPagingItems<AllChatRoomEntity>,
    joinRoomEvent: (AllChatRoomEntity) -> Unit
) {
    Box(modifier = Modifier
        .padding(top = 48.dp)
        .fillMaxSize()
        .pullRefresh(pullRefreshState)) {
        // With no items, the empty state is shown instead of the list. This also happens before
        // the first page arrives, when Loading draws its spinner over the empty state.
        if (chatRoomList.itemCount > 0) {
            LazyColumn(modifier = Modifier
                .background(colorResource(id = ResourceIds.ColorIds.list_background))
                .fillMaxSize(), state = listState
            ) {
                addRoomItems(chatRoomList, joinRoomEvent)
            }
        } else {
            NoResultView()
        }
    }
}

/**
 * Adds one lazy item per paged position. Reading chatRoomList[index] tells Paging which position
 * is on screen, which triggers loading of further pages as the user scrolls. The entry may be null
 * for a placeholder.
 */
private fun LazyListScope.addRoomItems(
    chatRoomList: LazyPagingItems<AllChatRoomEntity>, joinRoomEvent: (AllChatRoomEntity) -> Unit,
) {
    items(count = chatRoomList.itemCount) { index ->
        RoomListItem(chatRoomList[index], joinRoomEvent)
    }
}

/**
 * One room card: a location line with an optional secret icon, a room name of up to two lines,
 * member count, relative time and type badges, with the room image on the right. A null room, such
 * as a paging placeholder, renders nothing. Tapping the card passes the room to joinRoomEvent.
 */
@Composable
fun RoomListItem(
    roomInfo: AllChatRoomEntity?,
    joinRoomEvent: (AllChatRoomEntity) -> Unit
) {
    roomInfo?.let {
        // Rooms of the LOCATION type show city and country name, e.g. "Paris, France". All others
        // show the city alone.
        val location = if (roomInfo.roomType == OpenChatConstants.RoomType.LOCATION.value) "${roomInfo.city}, ${roomInfo.country}"
        else roomInfo.city
        // Uses the first non-blank URL among the small, medium and full images. For example, a
        // blank small URL and a medium URL of "m.jpg" give "m.jpg". If all three are blank, the
        // full URL is passed as is.
        val imageUrl = roomInfo.roomImageSmallUrl.ifBlank { roomInfo.roomImageMediumUrl.ifBlank { roomInfo.roomImageUrl } }

        val click: () -> Unit = { joinRoomEvent(roomInfo) }
        // The shadow is applied before the click modifier. The card's own rounded shape and 1 dp
        // border use the same 12 dp corners as the shadow.
        Card(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 4.dp)
                .fillMaxWidth()
                .wrapContentHeight()
                .shadow(
                    elevation = 16.dp,
                    shape = RoundedCornerShape(12.dp),
                    ambientColor = colorResource(id = ResourceIds.ColorIds.text_primary),
                    spotColor = colorResource(id = ResourceIds.ColorIds.card_border)
                )
                .customClickable(onClick = click),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = ResourceIds.ColorIds.list_background)
            ),
            border = BorderStroke(1.dp, colorResource(id = ResourceIds.ColorIds.card_border)),
        ) {

            Row(modifier = Modifier
                .padding(20.dp)
                .fillMaxSize()) {

                // Takes all the width left of the 58 dp image and is at least as tall as that
                // image, so short text stays level with it.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 58.dp)
                        .background(Color.White)
                ) {

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) { //위치 정보
                        Image(
                            painter = painterResource(id = ResourceIds.DrawableIds.ic_location),
                            contentDescription = "location icon",
                            modifier = Modifier.size(12.dp)
                        )
                        Text(
                            text = location,
                            modifier = Modifier.padding(start = 2.dp),
                            color = colorResource(id = ResourceIds.ColorIds.text_secondary),
                            fontSize = 12.toNonScaledSp(),
                            fontFamily = AppFontFamily.regular,
                            letterSpacing = (-0.48).toLetterSpacing(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )

                        // The secret icon shows only when the flag string equals "1"; any other
                        // value hides it.
                        if (roomInfo.isPasscodeProtected == "1") {
                            Image(
                                painter = painterResource(id = ResourceIds.DrawableIds.ic_secret_room),
                                contentDescription = "secret room icon", modifier = Modifier
                                    .padding(start = 4.dp)
                                    .size(12.dp)
                            )
                        }
                    }

                    Text(
                        text = roomInfo.roomName,
                        modifier = Modifier
                            .padding(vertical = 4.dp)
                            .wrapContentHeight()
                            .fillMaxWidth(),
                        color = colorResource(id = ResourceIds.ColorIds.text_primary),
                        fontSize = 15.toNonScaledSp(),
                        fontFamily = AppFontFamily.semiBold,
                        letterSpacing = (-0.9).toLetterSpacing(),
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(17.5.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = ResourceIds.DrawableIds.ic_profile),
                            contentDescription = "profile icon",
                            modifier = Modifier.size(12.dp)
                        )
                        Text(
                            text = roomInfo.roomUsersCount.toString(),
                            color = colorResource(id = ResourceIds.ColorIds.text_secondary),
                            fontSize = 12.toNonScaledSp(),
                            fontFamily = AppFontFamily.regular,
                            letterSpacing = (-0.48).toLetterSpacing()
                        )

                        Spacer(
                            modifier = Modifier
                                .padding(horizontal = 6.dp)
                                .size(width = 1.dp, height = 10.dp)
                                .background(colorResource(id = ResourceIds.ColorIds.divider_gray))
                        )
                        Text(
                            text = Helper.formatRelativeTime(LocalContext.current, roomInfo.roomRecentTimestamp),
                            color = colorResource(id = ResourceIds.ColorIds.text_tertiary),
                            fontSize = 12.toNonScaledSp(),
                            fontFamily = AppFontFamily.regular,
                            letterSpacing = (-0.48).toLetterSpacing()
                        )

                        // Both badge checks are independent; each shows only for a room of that
                        // type.
                        if (OpenChatConstants.RoomType.LOCATION.value == roomInfo.roomType) {
                            RoomTypeBadge(
                                stringResource(id = ResourceIds.StringIds.room_type_location),
                                colorResource(id = ResourceIds.ColorIds.badge_location_background),
                                colorResource(id = ResourceIds.ColorIds.accent)
                            )
                        }
                        if (OpenChatConstants.RoomType.TRAVEL_EXPERT.value == roomInfo.roomType) {
                            RoomTypeBadge(
                                stringResource(id = ResourceIds.StringIds.room_type_travel_expert),
                                colorResource(id = ResourceIds.ColorIds.badge_expert_background),
                                colorResource(id = ResourceIds.ColorIds.badge_expert_text)
                            )
                        }
                    }
                }

                // Coil loads the chosen URL asynchronously. The image is cropped to fill a 58 dp
                // square with 20 dp rounded corners.
                AsyncImage(
                    model = imageUrl,
                    contentDescription = "room main image",
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .size(58.dp)
                        .clip(RoundedCornerShape(20.dp)),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}

/**
 * Small coloured label placed after the time text. The 8 dp start padding comes before clip and
 * background, so the gap on the left stays uncoloured and only the 20 dp tall label gets the
 * rounded fill.
 */
@Composable
private fun RoomTypeBadge(text : String, backgroundColor : Color, textColor : Color) {
    Row(
        modifier = Modifier
            .height(20.dp)
            .padding(start = 8.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(backgroundColor),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 5.dp),
            color = textColor,
            fontSize = 11.toNonScaledSp(),
            fontFamily = AppFontFamily.medium,
            letterSpacing = (-0.6).toLetterSpacing()
        )
    }
}


/**
 * Dropdown with the three sort choices, aligned to the end of the list area and shown only while
 * visible is true; otherwise it adds nothing to the layout. Each choice reports its type through
 * updateSortOption, which also closes the menu.
 */
@Composable
fun SortOption(
    visible: Boolean,
    updateSortOption: (OpenChatConstants.RoomListSort) -> Unit
) {
    if (visible) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd
        ) {
            // The 40 dp top padding sits outside the border and background, so the 65 dp wide menu
            // starts just under the sort label in the 48 dp bar.
            Column(
                modifier = Modifier
                    .padding(top = 40.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .border(
                        1.dp,
                        colorResource(id = ResourceIds.ColorIds.sort_border),
                        RoundedCornerShape(8.dp)
                    )
                    .background(Color.White)
                    .width(65.dp)
                    .wrapContentHeight()
            ) {
                // Each row's padding comes after its click modifier, so the spacing is part of the
                // tap area. The first two rows pad only the top, while the last pads top and
                // bottom, leaving 16 dp below the final label.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .customClickable(showRipple = false) {
                            updateSortOption(OpenChatConstants.RoomListSort.POPULAR)
                        }
                        .padding(top = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    SortText(OpenChatConstants.RoomListSort.POPULAR)
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .customClickable(showRipple = false) {
                            updateSortOption(OpenChatConstants.RoomListSort.LATEST)
                        }
                        .padding(top = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    SortText(OpenChatConstants.RoomListSort.LATEST)
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .customClickable(showRipple = false) {
                            updateSortOption(OpenChatConstants.RoomListSort.RECENT_CHAT)
                        }
                        .padding(vertical = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    SortText(OpenChatConstants.RoomListSort.RECENT_CHAT)
                }
            }
        }
    }
}

/**
 * Label for one sort choice in the dropdown. The choice that matches SortOptionLocal is bold and
 * the others are regular, which marks the active sort.
 */
@Composable
fun SortText(type: OpenChatConstants.RoomListSort) {
    // Any value other than POPULAR and LATEST maps to the recent-chat string.
    val stringId = when (type) {
        OpenChatConstants.RoomListSort.POPULAR -> ResourceIds.StringIds.sort_popular
        OpenChatConstants.RoomListSort.LATEST -> ResourceIds.StringIds.sort_latest
        else -> ResourceIds.StringIds.sort_recent_chat
    }

    val text = stringResource(id = stringId)

    Text(
        text = text,
        color = colorResource(id = ResourceIds.ColorIds.text_primary),
        fontSize = 12.toNonScaledSp(),
        fontFamily = if (SortOptionLocal.current == type) AppFontFamily.bold else AppFontFamily.regular,
        letterSpacing = (-0.72).toLetterSpacing()
    )
}

/**
 * Overlay for paging load states. An append in progress takes priority: a 40 dp "loading more" bar
 * is shown at the bottom even if a refresh is also loading. Otherwise, a refresh in progress shows
 * a centred spinner, and any other state draws nothing.
 */
@Composable
fun Loading(loadState: CombinedLoadStates) {
    if (loadState.append == LoadState.Loading) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .background(Color.White),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(modifier = Modifier.size(25.dp), strokeWidth = 2.dp)
                Text(
                    text = stringResource(id = ResourceIds.StringIds.loading_more),
                    modifier = Modifier.padding(start = 5.dp),
                    fontSize = 12.toNonScaledSp(),
                    fontFamily = AppFontFamily.semiBold
                )
            }
        }
    } else if (loadState.refresh == LoadState.Loading) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(modifier = Modifier.size(25.dp), strokeWidth = 2.dp)
        }
    }
}

/**
 * Empty-state view that RoomList shows when there are no items: an image, a title and a
 * description centred horizontally, starting 70 dp below the top of the list area.
 */
@Composable
fun NoResultView() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(70.dp))

        Image(
            painter = painterResource(ResourceIds.DrawableIds.img_no_result),
            contentDescription = "",
            modifier = Modifier
                .size(60.dp)
        )
        Text(
            text = stringResource(id = ResourceIds.StringIds.no_result_title),
            modifier = Modifier.padding(top = 12.dp),
            color = colorResource(id = ResourceIds.ColorIds.text_secondary),
            fontSize = 17.toNonScaledSp(),
            fontFamily = AppFontFamily.bold,
            letterSpacing = (-0.34).toLetterSpacing()
        )
        Text(
            text = stringResource(id = ResourceIds.StringIds.no_result_description),
            modifier = Modifier.padding(top = 9.dp),
            color = colorResource(id = ResourceIds.ColorIds.text_secondary),
            fontSize = 13.toNonScaledSp(),
            fontFamily = AppFontFamily.regular,
            letterSpacing = (-0.26).toLetterSpacing()
        )
    }

}
