/*
 * Shows a conversation's media as a scrolling gallery. MediaListScreen asks the view model to load
 * content once, then lays out the view model's grouped items in a LazyColumn: header groups show a
 * date, and other groups show a row of up to three square thumbnails padded with empty cells.
 * PhotoBox builds a Coil image request for each conversation's first media and sends a tap to a
 * video player route or an image viewer route. While there are no groups, the screen shows a
 * no-data view if the load state is NO_DATA and a loading view otherwise; the view model's error
 * state is passed to a single-button dialog component.
 */
package app.chatroom

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.util.AppTypography
import app.util.AppUtils
import app.ui.toolbar.BaseScreen
import app.ui.toolbar.ToolbarSpec
import app.refresh.singleButtonDialogComponent
import app.compose.extension.advancedClickable
import app.chatroom2.MediaListViewModel
import app.openchat4.Helper
import app.navigation2.TypedDestination
import common.extension.toSp
import chatroom.Conversation
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.R
import java.util.Date

@Composable
fun MediaListScreen(vm: MediaListViewModel, finish: () -> Unit) {
    val context = LocalContext.current
    val groups = vm.groupedItems
    val photoRowCount = groups.size - 5
    val state = vm.loadState.value
    // The Unit key makes this effect run once when the screen enters composition, not on every
    // recomposition, so openContentsList is started once per visit.
    LaunchedEffect(Unit) { vm.openContentsList() }
    BaseScreen(ToolbarSpec(R.string.mediaMediaTitle, backClick = { finish() })) {
        if (groups.isNotEmpty()) {
            LazyColumn(contentPadding = PaddingValues(top = 12.dp)) {
                // The content type comes from the first group, whatever the index: its mm value
                // when that group is a header, otherwise 2 when it holds more than one item and 3
                // when it holds one.
                items(groups.size, contentType = {
                    if (groups[0].mm == MediaListViewModel.GalleryItem.TYPE_HEADER) {
                        groups[0].mm
                    } else {
                        if (groups[0].items.size > 1) {
                            2
                        } else {
                            3
                        }
                    }
                }) { index ->
                    val item = groups[index]
                    // TYPE_NEW groups are neither headers nor rows, so they fall through to the
                    // inline grid branch below, where this flag gives them a 28dp gap instead of
                    // 4dp.
                    val newMessage = item.mm == MediaListViewModel.GalleryItem.TYPE_NEW

                    // Headers render a date, TYPE_ROW groups use PhotoRowView, and every other
                    // kind, TYPE_NEW included, builds the same three-cell row inline.
                    if (item.mm == MediaListViewModel.GalleryItem.TYPE_HEADER) {
                        SetHeader(item.aTime)
                    } else if (item.mm == MediaListViewModel.GalleryItem.TYPE_ROW) {
                        PhotoRowView(item.items, newMessage)
                    } else {
                        val space = 4.dp
                        // List View as Grid View
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(space),
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // 한 줄에 3개씩 세팅하기 위해 먼저 3개 묶음으로 계산산다.
                            var wnSlice = 3 - item.items.size

                            // 한 줄 짜리 열 추가
                            PhotoBox(item.items, Modifier.weight(1F))

                            // 세 개 묶음 후 적은 경우 매꾸는 작업
                            if (item.items.size < 3) {
                                // Pads the row to three equal cells, so one thumbnail takes a
                                // third of the width: with 1 item the loop adds two EmptyBoxes,
                                // and with 2 items it adds one. For 3 or more items the guard
                                // skips the loop, and a negative count would also give an empty
                                // range.
                                for (i in 0 until wnSlice) {
                                    EmptyBox(Modifier.weight(1F))
                                }
                            }
                        }
                        if (newMessage) {
                            Spacer(Modifier.height(28.dp))
                        } else {
                            Spacer(Modifier.height(space))
                        }
                    }


                }
            }
        } else {
            // Only an empty group list reaches this branch; any state other than NO_DATA,
            // including a finished load, shows the spinner.
            if (state == MediaListViewModel.LoadState.NO_DATA) {
                NoDataView()
            } else {
                LoadingView()
            }
        }
        singleButtonDialogComponent(vm.errorState)
    }
}

/**
 * Emits one square Box per conversation straight into the caller's Row and reuses the same
 * modifier for each one. Because that modifier carries the caller's weight(1F), each thumbnail
 * gets the same share of the width as an EmptyBox filler. A conversation whose parseMedias returns
 * null emits nothing.
 */
@Composable
fun PhotoBox(
    items: List<Conversation>,
    modifier: Modifier
) {

    val context: Context = LocalContext.current
    val APPUI = LocalNavHostController.current

    val errorFile = R.drawable.mediaPlaceholder
    for (con in items) {

        // A null media list skips this conversation. A non-null list must not be empty, because
        // first() below would throw on an empty list.
        val medias = con.parseMedias() ?: continue
        val contentTypeStr = con.readContentType()
        val originalUrl = medias.first().getFileNameMediumValue()
        // The decode size is capped at 80% of a third of the screen: on a 1080x1920 screen the
        // request asks for 288x512 pixels.
        val maxItemSize = (AppUtils.getScreenWidth(context) / 3 * 0.8F).toInt()

        // The placeholder shows while loading. On failure, a "video" content type gets the video
        // error drawable and any other type gets the image error drawable.
        val request: ImageRequest = ImageRequest.Builder(context)
            .data(originalUrl)
            .placeholder(errorFile)
            .error(if (contentTypeStr == "video") R.drawable.mediaVideoError else R.drawable.mediaImageError) // 에러 아이콘
            .size(maxItemSize,(AppUtils.getScreenHeight(context) / 3 * 0.8F).toInt())
            .build()

        val sender = con.readSenderName()
        val time = con.readAddedTimestamp()
        // The click reads values captured in this loop pass, so each box opens its own
        // conversation.
        val shadowModifier = modifier
            .aspectRatio(1F)
            .advancedClickable {
                // 동영상은 플레이어로, 그 외는 이미지 뷰어로 이동
                val destinationPath = if (contentTypeStr == "video") TypedDestination.VideoPlayerDestination.buildRoute(
                    TypedDestination.VideoPlayerData(medias.first().getFileNameValue(), sender, time, medias.first().isExpired(), originalUrl.toString())
                )
                else TypedDestination.ImageViewerDestination.buildRoute(
                    TypedDestination.ImageViewerData(con.parseMedias(), 0, contentTypeStr, sender, time)
                )
                // The value from LocalNavHostController is invoked with the built route string.
                APPUI(destinationPath)
            }
        Box(
            modifier = shadowModifier,
            contentAlignment = Alignment.Center,
        ) {
            AsyncImage(
                model = request,
                contentDescription = "",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxSize()
            )
            // A post with several media shows the multi-media badge even if it is a video. Only a
            // single video shows the video badge, and a single image shows no overlay.
            if (medias.size > 1) {
                Image(
                    painter = painterResource(id = R.drawable.mediaBottomShadow),
                    contentDescription = "",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(33.dp)
                )
                Image(
                    painter = painterResource(id = R.drawable.iconMultiMedia),
                    contentDescription = "",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .padding(end = 8.dp, bottom = 8.dp)
                        .size(16.dp)
                )
            } else if (contentTypeStr == "video") {
                Image(
                    painter = painterResource(id = R.drawable.mediaBottomShadow),
                    contentDescription = "",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(33.dp)
                )
                Image(
                    painter = painterResource(id = R.drawable.iconVideo),
                    contentDescription = "",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .padding(end = 8.dp, bottom = 8.dp)
                        .size(16.dp)
                )
            }
        }
    }
}

/**
 * A full-screen centred spinner followed by a loading message, shown while groups are empty and
 * the state is not NO_DATA.
 */
@Composable
private fun LoadingView() {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxSize()
    ) {
        Row(
            horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.wrapContentWidth()
        ) {
            CircularProgressIndicator(modifier = Modifier
                .size(30.dp)
                .align(Alignment.CenterVertically), color = colorResource(id = R.color.loadingIndicator))
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = stringResource(id = R.string.loadingProgress),
                color = colorResource(id = R.color.statusText),
                fontSize = 17.toSp,
                fontFamily = AppTypography.mediumFontFamily,
                letterSpacing = (-0.05).toSp,
            )
        }
    }
}

/**
 * A full-screen centred icon and message, shown when loading finished with no media.
 */
@Composable
private fun NoDataView(){
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxSize()
    ) {
        Image(
            painter = painterResource(id = R.drawable.iconNoData),
            contentDescription = "",
            modifier = Modifier.size(45.dp)
        )
        Spacer(modifier = Modifier.height(17.dp))
        Text(
            text = stringResource(id = R.string.mediaNoData),
            color = colorResource(id = R.color.statusText),
            fontSize = 17.toSp,
            fontFamily = AppTypography.mediumFontFamily,
            letterSpacing = (-0.05).toSp,
        )
    }
}

/**
 * Renders the no-data view for the design preview.
 */
@Preview
@Composable
fun GalleryPickerPreview() {
    NoDataView()
}

/**
 * Has no content or size of its own, so it only paints the background over whatever area the
 * passed modifier gives it.
 */
@Composable
fun EmptyBox(modifier: Modifier) {
    Box(
        modifier = modifier
            .background(
                color = colorResource(id = R.color.emptyBoxBackground)
            )
    )
}

/**
 * stampedDate must be a numeric string, because toLong throws NumberFormatException otherwise. The
 * value is read as epoch milliseconds by Date and formatted by Helper.getChatImageDate.
 */
@Composable
private fun SetHeader(stampedDate: String) {
    val time = stampedDate.toLong()
    val d = Date(time)
    val dateString = Helper.getChatImageDate(d)
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Indents the date text by 26dp from the start edge.
        Spacer(modifier = Modifier.width(26.dp))
        Text(
            text = dateString,
            color = colorResource(id = R.color.headerDateText),
            fontSize = 12.toSp,
            fontFamily = AppTypography.regularFontFamily,
            modifier = Modifier.fillMaxWidth().wrapContentHeight()
        )
    }
    // Adds 12dp of space between the header and the first thumbnail row.
    Spacer(modifier = Modifier.height(12.dp))
}

@Preview
@Composable
fun CustomToastPreview() {

}

/**
 * Builds the same three-cell thumbnail row as the inline branch of MediaListScreen, used for
 * TYPE_ROW groups.
 */
@Composable
private fun PhotoRowView(items: List<Conversation>,
                         newMessage: Boolean) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
    ) {
        // For example, 2 items give a count of 1, so one EmptyBox fills the third cell.
        var wnSlice:Int = 3 - items.size
        PhotoBox(items, Modifier.weight(1F))
        // 세 개 묶음 후 적은 경우 매꾸는 작업
        if (items.size < 3) {
            for (i in 0 until wnSlice) {
                EmptyBox(Modifier.weight(1F))
            }
        }
    }
    // The gap after the row is 28dp when newMessage is true and 4dp otherwise, matching the row
    // spacing. MediaListScreen passes newMessage only for TYPE_NEW groups, which never reach this
    // function, so rows drawn here get 4dp.
    if (newMessage) {
        Spacer(Modifier.height(28.dp))
    } else {
        Spacer(Modifier.height(4.dp))
    }
}
