/*
 * Renders a chat room's post list: a toolbar titled with the room name, a one-tab header and a
 * paged, pull-to-refresh list of notices. PostListScreen shows its content only once the view
 * model reports it is initialized. NoticeListView turns the view model's paged notice flow into
 * lazy items and shows either the list or an empty placeholder. Tapping a row packs the notice
 * with the view model's room, isOpen and userId into NoticeScreenData and navigates to the notice
 * destination. The tab row draws its own bottom line under a fixed indicator on the first tab.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.compose.extension.advancedClickable
import app.extension.formatDate
import common.extension.toSp
import app.constant.OpenChatConstants.ContentType
import app.navigation2.TypedDestination.NoticeScreenData
import app.navigation2.TypedDestination.NoticeScreenDestination
import app.navigation2.TypedDestination.PostListData
import app.ui.toolbar.ToolbarSpec
import app.ui.toolbar.BaseScreen
import app.util.AppTypography
import app.chatroom2.PostListViewModel
import chatroom.NoticeData
import com.cylevo.dotcom.R

//region PostItemList

@Composable
private fun NoticeItem(
    notice: NoticeData,
    onClick: () -> Unit,
)
{
    // advancedClickable comes before padding in the modifier chain, so the click area covers the
    // whole padded row and not just its content.
    Row (modifier = Modifier
        .fillMaxWidth()
        .advancedClickable {
            onClick()
        }
        .padding(horizontal = 20.dp, vertical = 16.dp)
    )
    {
        // Weight 1f lets the text column take all width left after the spacer and arrow, so the
        // arrow stays pinned to the right edge.
        Column(modifier = Modifier.weight(1f))
        {
            // The headline depends on content type: text notices show their message, image and
            // video notices show a localized label, and any other type shows an empty string.
            val title: String = when (notice.getContentTypeEnum()) {
                ContentType.TEXT -> notice.message
                ContentType.IMAGE -> stringResource(R.string.s_common_image)
                ContentType.VIDEO -> stringResource(R.string.s_common_video)
                else -> ""
            }
            // The headline is capped at two lines and ends with an ellipsis, so long messages
            // never push the meta line out of the row.
            Text(text = title, modifier=Modifier.fillMaxWidth(),
                color = colorResource(R.color.color_111111), fontFamily = AppTypography.bodyFontFamily(), fontSize = 13.toSp,
                lineHeight = 17.toSp, overflow = TextOverflow.Ellipsis, maxLines = 2)

            Spacer(modifier = Modifier.height(8.dp))
            // The meta line reads user name, a bullet separator, then the formatted timestamp, all
            // at 12sp.
            Row(modifier = Modifier.fillMaxWidth())
            {
                Text(text = notice.userName, color = colorResource(R.color.color_222222), fontFamily = AppTypography.bodyFontFamily(), fontSize = 12.toSp)
                Text(text = "\u2022", modifier = Modifier.padding(horizontal = 4.dp),
                    color = colorResource(R.color.color_666666), fontFamily = AppTypography.bodyFontFamily(), fontSize = 12.toSp)
                Text(text = formatDate(notice.timestamp), color = colorResource(R.color.color_808080), fontFamily = AppTypography.bodyFontFamily(), fontSize = 12.toSp)
            }
        }

        Spacer(modifier = Modifier.width(12.dp))
        Image(
            painter = painterResource(R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier.size(16.dp, 16.dp)
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun NoticeListView(
    viewModel: PostListViewModel,
) {
    // The paged items recompose this function whenever pages load or the load state changes.
    val noticeList = viewModel.noticeList.collectAsLazyPagingItems()

    // There are three outcomes: items present shows the list, no items and no refresh in flight
    // shows the empty placeholder, and no items while the first refresh is loading draws nothing.
    if (noticeList.itemCount > 0) {
        val navigate = LocalNavHostController.current
        val listState = rememberLazyListState()
        // This is read from the refresh state on every composition, so it tracks the current load.
        val isRefreshing = noticeList.loadState.refresh == LoadState.Loading
        // Pulling calls refresh on the paged items, which reloads them; the spinner follows
        // isRefreshing instead of tracking its own flag.
        val pullRefreshState = rememberPullRefreshState(
            refreshing = isRefreshing,
            onRefresh = { noticeList.refresh() }
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pullRefresh(pullRefreshState)
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                state = listState
            ) {
                // Reading noticeList[index] also tells paging which position is visible so it can
                // load more; a slot whose item is not loaded yet returns early and renders
                // nothing, not even its divider.
                items(noticeList.itemCount) { index ->

                    val notice = noticeList[index] ?: return@items
                    // isOwner is filled from viewModel.isOpen and showingNoticeId from
                    // viewModel.userId. fromPostList is always true from this screen.
                    NoticeItem(
                        notice = notice,
                        onClick = {
                            navigate(
                                NoticeScreenDestination.buildRoute(
                                    NoticeScreenData(
                                        noticeData = notice,
                                        roomData = viewModel.room,
                                        isOwner = viewModel.isOpen,
                                        showingNoticeId = viewModel.userId,
                                        fromPostList = true
                                    )
                                )
                            )
                        }
                    )

                    // A 0.5dp divider follows every loaded item, including the last one.
                    Spacer(modifier = Modifier.fillMaxWidth().height(0.5.dp)
                            .background(colorResource(R.color.line_divider)))
                }
            }
            // The indicator is declared after the LazyColumn inside the Box, so it draws on top of
            // the list, centred at the top.
            PullRefreshIndicator(
                refreshing = isRefreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
    else if (noticeList.loadState.refresh != LoadState.Loading) {
        // The empty state centres an icon and a message vertically in the available space.
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                painter = painterResource(R.drawable.ic_empty_notice),
                contentDescription = null,
                modifier = Modifier.size(45.dp)
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text(text= stringResource(R.string.s_chatbox_cant_chat_this_room), color = colorResource(R.color.color_808080),
                fontFamily = AppTypography.titleFontFamily(), fontSize = 17.toSp)
            // The trailing 80dp spacer is part of the centred column, so it lifts the icon and
            // text above the true centre.
            Spacer(modifier = Modifier.height(80.dp))
        }
    }
}

//endregion

//region PostListScreen

@Composable
fun PostListScreen(
    viewModel: PostListViewModel,
    data: PostListData,
    finish: ()->Unit,
) {
    // When roomData or its room_name is null, the toolbar title falls back to an empty string.
    val title: String = data.roomData?.room_name ?: ""

    BaseScreen(
        toolbarSpec = ToolbarSpec(
            titleStr = title,
            backClick = finish,
        ),
    ) {
        // The toolbar and back action render right away, but the tab header and list wait until
        // the view model sets initialized.
        if (viewModel.initialized) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.color_ffffff))
            ) {
                TabView()    // header
                NoticeListView(viewModel)
            }
        }
    }
}

@Composable
private fun TabView() {
    // The tab list is rebuilt on each composition and always holds exactly one entry.
    val tabs = mutableListOf<String>()
    tabs.add(stringResource(R.string.s_openchat_notice_header))
    // The colour is resolved here because colorResource is composable and cannot be called inside
    // the drawBehind lambda.
    val indicColor = colorResource(R.color.color_0434d9)
    ScrollableTabRow(
        selectedTabIndex = 0,
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // line along the bottom edge of the tab row
                val lineWidth = 2
                // For a line offset by half its width: at density 3, strokeWidth is 6px and the
                // line's centre sits at height minus 3px. The 6px stroke then spans from height
                // minus 6 to the bottom edge.
                val strokeWidth = lineWidth.dp.toPx()
                // This full-width line sits behind the tabs and runs the whole row width, while
                // the indicator covers only the first tab.
                drawLine(
                    color = indicColor,
                    start = Offset(0f, size.height - strokeWidth / lineWidth),
                    end = Offset(size.width, size.height - strokeWidth / lineWidth),
                    strokeWidth = strokeWidth
                )
            },
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                modifier = Modifier.tabIndicatorOffset(tabPositions[0]),
                height = 2.dp,
                color = colorResource(R.color.color_111111)
            )
        }
    ) {
        // Only index 0 exists and is always selected. onClick does nothing, so tapping the tab
        // never changes the selection.
        tabs.forEachIndexed { index, title ->
            Tab(
                selected = index == 0,
                onClick = {},
                modifier = Modifier.padding(vertical = 17.dp)
            ) {
                Text(
                    text = title,
                    color = colorResource(R.color.color_111111),
                    fontFamily = AppTypography.titleFontFamily(),
                    fontSize = 15.toSp
                )
            }
        }
    }
}

//endregion
