/*
 * Shows a horizontal strip of chat room cards that scrolls by itself, with a fixed title area laid
 * over its left side; nothing is drawn when the list is empty. PackageChatRoomComponent repeats
 * the rooms LOOP_COUNT times in a LazyRow that users cannot scroll. A LaunchedEffect keyed on the
 * list and on whether the outer vertical list is scrolling moves the row forward in a loop.
 * TitleSection draws the count bubble, the title texts and a gradient over the row's start edge.
 * PackageChatRoomItem draws one card and tints its text area with the dominant color of the loaded
 * image.
 */
package openchat.submain

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import androidx.core.graphics.drawable.toBitmapOrNull
import androidx.palette.graphics.Palette
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import com.cylevo.dotcom.R
import common.extension.toSp
import common.extension.formatWithCommas
import app.util.AppTypography
import app.openchat4.Helper
import app.chat.AllChatRoomEntity
import openchat.common.SpeechBubbleView
import kotlinx.coroutines.Dispatchers

// 무한 루프를 위해 매우 큰 수의 아이템을 생성합니다.
const val LOOP_COUNT = 10000
// LaunchEffect로 스크롤할 픽셀 값
const val SCROLL_DISTANCE = 200f
// LaunchEffect로 스크롤할 애니메이션 duration
const val SCROLL_DURATION_MS = 1000

/*** 패키지 여행 채팅 리스트 */
@Composable
fun PackageChatRoomComponent(
    matchScrollViewCount: Int, // 타이틀 말풍선에 표시될 숫자
    list: List<AllChatRoomEntity>,
    verticalListState: LazyListState, // 세로 스크롤 상태를 전달받아 가로 스크롤과의 충돌 방지
) {

    /*** 채팅 리스트가 비어있으면 아무것도 표시하지 않음 */
    if (list.isEmpty()) return

    /*** 가로 스크롤 상태 */
    val rowListState = rememberLazyListState()

    /*** 메인 페이지를 스크롤하는 동안에는 채팅방 애니메이션을 멈출 것 */
    val isVerticalScrolling = verticalListState.isScrollInProgress

    /*** 비동기 함수로 채팅방 스크롤 체크
     * 1) 채팅 리스트가 변경될 때마다(새로운 리스트가 들어오면, 항상 나타남)
     * 2) 메인 세로 스크롤 상태가 바뀔 때
     * 마다 아래 코드 실행 */
    LaunchedEffect(list, isVerticalScrolling) {

        /*** 만약 (세로)메인 스크롤을 하고 있다면 가로 스크롤을 하지 않음 */
        if (verticalListState.isScrollInProgress) { return@LaunchedEffect }

        /*** 무한 루프 구현 */
        while (rowListState.canScrollForward) {
            // Each call suspends while the row moves 200 px over 1000 ms with linear easing, about
            // 200 px per second. The loop ends only when the last repeated card reaches the end.
            // When vertical scrolling starts, the isVerticalScrolling key changes, so the effect
            // is cancelled, which stops the running animation, and relaunched. The relaunch
            // returns at once while scrolling lasts. When scrolling stops, the key changes again
            // and the loop resumes from the row's current offset.
            rowListState.animateScrollBy(
                value = SCROLL_DISTANCE,
                animationSpec = tween(SCROLL_DURATION_MS, 0, LinearEasing)
            )
        }

    }

    // The Box stacks its children, so TitleSection, composed after the LazyRow, is drawn on top of
    // it. The bottom padding comes before the background, so the 35dp gap below the strip stays
    // uncolored.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 35.dp)
            .background(colorResource(R.color.package_chat_background))
    ) {

        // The 124dp start padding equals the title column's width, so the first card starts just
        // right of the text. Cards moving left pass under TitleSection's gradient box before they
        // leave the row. userScrollEnabled is false, so only the LaunchedEffect above moves the
        // row.
        LazyRow(
            modifier = Modifier
                .padding(start = 124.dp, top = 24.dp, bottom = 24.dp)
                .fillMaxWidth()
                .align(Alignment.CenterStart),
            state = rowListState,
            contentPadding = PaddingValues(end = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            userScrollEnabled = false
        ) {
            /*** 무한 스크롤을 위해 LOOP_COUNT만큼 아이템 목록을 생성하고, 실제 데이터는 순환하도록 제공 */
            items(LOOP_COUNT) { i ->
                val data = list[i % list.size]
                // The index wraps around the real list; with 3 rooms, item 7 shows list[7 % 3] =
                // list[1]. The early return on an empty list keeps list.size from being zero here.
                PackageChatRoomItem(room = data)
            }
        }

        /*** 메인 상단 타이틀 영역 */
        TitleSection(matchScrollViewCount)

    } // 떠있는 컴포넌트 둘다 합쳐서 감싸는 컨테이너

}

/*** 메인 상단 타이틀 영역 (말풍선, 타이틀, 서브 타이틀과 그라데이션) */
@Composable
private fun TitleSection(matchScrollViewCount: Int) {

    // The 202dp width is the 124dp text column plus a 78dp gradient box, which takes the rest
    // through weight(1f).
    Row(
        modifier = Modifier.width(202.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // This 124dp width must stay equal to the LazyRow's start padding, or the first card will
        // overlap the text or leave a gap.
        Column(
            modifier = Modifier
                .width(124.dp)
                .padding(start = 20.dp, top = 20.dp, bottom = 24.dp)
        ) {
            // The bubble shows the count passed in as matchScrollViewCount, not the number of
            // rooms in the list.
            SpeechBubbleView(
                borderWidth = 1.dp,
                borderColor = colorResource(R.color.package_chat_bubble_point),
                fillColor = colorResource(R.color.package_chat_bubble_background),
                alignment = Alignment.Start,
                paddingStart = 20.dp,
            ) {
                // The count is formatted with thousands separators and followed by a unit string.
                // maxLines = 1 with no overflow setting cuts off text that is too long instead of
                // wrapping it.
                Text(
                    text = matchScrollViewCount.formatWithCommas + stringResource(R.string.cylevo_common_total_person),
                    color = colorResource(R.color.package_chat_bubble_point),
                    fontSize = 11.toSp,
                    fontFamily = AppTypography.medium,
                    letterSpacing = (-0.22).toSp,
                    lineHeight = 17.toSp,
                    maxLines = 1
                )
            }
            Spacer(modifier = Modifier.height(1.dp))
            // Main title, bold, in the title color.
            Text(
                text = stringResource(R.string.cylevo_common_make_group_text),
                color = colorResource(R.color.package_chat_title),
                fontSize = 17.toSp,
                fontFamily = AppTypography.bold,
                letterSpacing = (-0.34).toSp,
                lineHeight = 22.toSp
            )
            Spacer(modifier = Modifier.height(6.dp))
            // Subtitle in the smaller regular font. It has no line limit, so long text makes the
            // column taller.
            Text(
                text = stringResource(R.string.cylevo_common_make_group_sub_text),
                color = colorResource(R.color.package_chat_sub_title),
                fontSize = 12.toSp,
                fontFamily = AppTypography.regular,
                letterSpacing = (-0.24).toSp,
                lineHeight = 16.toSp
            )
        }

        /*** 채팅방 리스트가 타이틀 아래로 흐려지도록 그라데이션 처리 */
        Box(
            modifier = Modifier
                .weight(1f)
                .height(125.dp)
                .background(
                    Brush.horizontalGradient(
                        listOf(colorResource(R.color.package_chat_background), Color.Unspecified)
                    )
                )
        )

    }

}

/*** 패키지여행 채팅방 컴포넌트 */
@Composable
private fun PackageChatRoomItem(room: AllChatRoomEntity) {

    /*** Coil 이미지 로딩 완료 후 색상 추출 */
    var dominantPaletteColor by remember { mutableStateOf(Color.Unspecified) }

    // A fixed 105×125dp card whose height matches the 125dp gradient box in TitleSection. The clip
    // rounds both the image and the text overlay. dominantPaletteColor is per-card state that is
    // set only when Coil reports success. Until then it stays Color.Unspecified, and the text area
    // shows only the dim color layered over it. allowHardware(false) asks Coil for a bitmap
    // Palette can read. The memory cache key is the image URL, so repeated copies of a room can
    // reuse the cached image.
    Box(
        modifier = Modifier
            // 1. Modifier.size(너비, 높이) 함수를 사용하여 컴포넌트 크기 지정
            .size(width = 105.dp, height = 125.dp)

            // 2. 라운드 처리를 위해 clip 사용
            .clip(RoundedCornerShape(12.dp))
    ) {

        /*** 이미지 */
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .placeholder(R.drawable.default_package_chatroom_submore)
                .dispatcher(Dispatchers.IO)
                .crossfade(false)
                .allowHardware(false)
                .data(room.imageUrl)
                .memoryCacheKey(room.imageUrl)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize(), // Box의 크기를 채움
            onSuccess = { result: AsyncImagePainter.State.Success ->
                // 이미지 로딩이 성공하고, Bitmap을 추출할 수 있다면
                result.result.drawable.toBitmapOrNull()?.let { bitmap ->
                    // Bitmap에서 Palette를 생성
                    val palette = Palette.from(bitmap).generate()
                    // Palette에서 주요 색상(dominant color)을 추출하여 상태 업데이트
                    dominantPaletteColor = Color(palette.getDominantColor(Color.Unspecified.toArgb()))
                }
            }, /* 이미지 처리 성공하면 done!! */
            contentScale = ContentScale.Crop,
        )

        /*** 텍스트 컬럼 */
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(dominantPaletteColor)
                .background(colorResource(R.color.package_chat_item_dim))
                .padding(top = 6.dp, bottom = 12.dp)
                .align(Alignment.BottomCenter)
        ) {

            /*** 채팅방 이름 */
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Chat room icon drawn at 60% opacity. The 2.5dp vertical padding around the 12dp
                // icon gives 17dp, matching the name's line height.
                Image(
                    painter = painterResource(R.drawable.ic_package_chat_room),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(vertical = 2.5.dp)
                        .size(12.dp),
                    alpha = 0.6f
                )
                // A 2dp gap between the icon and the room name.
                Spacer(modifier = Modifier.width(2.dp))
                // A long room name is shortened with an ellipsis to one line.
                Text(
                    text = room.name,
                    color = colorResource(R.color.package_chat_item_name),
                    fontSize = 11.toSp,
                    fontFamily = AppTypography.regular,
                    letterSpacing = (-0.22).toSp,
                    lineHeight = 17.toSp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // A 2dp gap between the name row and the city line.
            Spacer(modifier = Modifier.height(2.dp))

            /*** 여행지 및 여행명 */
            Text(
                text = room.cityName,
                modifier = Modifier.padding(horizontal = 12.dp),
                color = colorResource(R.color.package_chat_item_city),
                fontSize = 13.toSp,
                fontFamily = AppTypography.medium,
                letterSpacing = (-0.26).toSp,
                lineHeight = 16.toSp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // A 5dp gap before the 12dp-high info row.
            Spacer(modifier = Modifier.height(5.dp))

            /*** user 수 및 recent timestamp text */
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(12.dp)
                    .padding(start = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // SrcIn tinting keeps the drawable's shape but paints it entirely in the info
                // color used by the text beside it.
                Image(
                    painter = painterResource(R.drawable.ic_package_chat_user),
                    contentDescription = "",
                    modifier = Modifier
                        .width(12.dp)
                        .height(12.dp)
                        .align(Alignment.CenterVertically),
                    colorFilter = ColorFilter.tint(colorResource(R.color.package_chat_item_info), BlendMode.SrcIn)
                )
                // The user count is shown as a plain number, without the comma formatting used in
                // the title bubble.
                Text(
                    text = room.usersCount.toString(),
                    color = colorResource(R.color.package_chat_item_info),
                    fontSize = 11.toSp,
                    fontFamily = AppTypography.semiBold,
                )

                // Together with the next two spacers, this draws a 1dp × 11dp divider with 6dp of
                // space on each side.
                Spacer(modifier = Modifier.width(6.dp))
                // The divider is a Spacer given only a background, so it draws a filled bar with
                // no content.
                Spacer(
                    modifier = Modifier
                        .width(1.dp)
                        .height(11.dp)
                        .background(colorResource(R.color.package_chat_item_info))
                )
                // The relative time text takes the rest of the row through weight(1f). It is built
                // from the room's recent timestamp and the current context.
                Spacer(modifier = Modifier.width(6.dp))

                /*** 채팅 작성시간 */
                Text(
                    text = Helper.formatRelativeTime(LocalContext.current, room.recentTimestamp),
                    modifier = Modifier.weight(1f),
                    color = colorResource(R.color.package_chat_item_info),
                    fontSize = 11.toSp,
                    fontFamily = AppTypography.regular
                )
            }

        }

    }

}
