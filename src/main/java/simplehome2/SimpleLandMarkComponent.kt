/*
 * Renders a landmark section: a title, then a white shadowed card listing up to MAX_LANDMARK_COUNT
 * landmark rows and a "more" button, followed by a divider. SimpleLandMarkComponent takes a
 * SimpleLandmarkEntity and passes each item, along with the shared simpleHomeEvent callback, to
 * SimpleLandmarkItem and MorePlaceButton. No click navigates by itself. Each row and the button
 * first emit a SendLandMarkCrm action and then, only for a non-empty URL, a MoveWebEvent, so the
 * caller decides how to log and open pages. Row test tags carry the list index so UI tests can
 * find each element.
 */
package simplehome2

import kotlinx.coroutines.Dispatchers
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import banner.ClickAction
import com.cylevo.dotcom.ResourceIds
import app.compose.extension.throttleClickable as rippleClickableWithDefaults
import app.util.AppTypography
import app.util.AppUtils
import app.util.drawableRes
import app.util.imagePath
import common.extension.toSp
import app.banner.swipe.DivideView
import app.model.SimpleLandmarkEntity
import app.model.SimpleLandmarkItem
import coil.compose.AsyncImage
import coil.request.ImageRequest
import java.util.Locale

/**
 * 카드에 표시할 최대 랜드마크 수
 */
const val MAX_LANDMARK_COUNT = 4

/**
 * 랜드마크 섹션 컴포넌트
 */
@Composable
fun SimpleLandMarkComponent(
    landmark: SimpleLandmarkEntity?,
    isLandmarkTypeEnabled: Boolean,
    simpleHomeEvent: (ClickAction) -> Unit
) {
    // Returns before any layout, so when the type is disabled neither the card nor the divider is
    // emitted.
    if (!isLandmarkTypeEnabled) return

    // A null entity emits nothing; a non-null entity always ends with DivideView, even when the
    // card is skipped.
    landmark?.let { entity ->
        if (entity.landmarks.size > 2) {
            // The card appears only with more than two landmarks: with 2 items only the divider
            // shows, and with 3 items the title, card and three rows show.
            Column(
                modifier = Modifier
                    .padding(horizontal = AppUtils.EDGE_MARGIN)
                    .fillMaxWidth()
                    .testTag("SimpleLandMarkComponent::ColumnView"),
            ) {
                // 타이틀
                Text(
                    modifier = Modifier.testTag("SimpleLandMarkComponent::TextTitle"),
                    text = entity.title,
                    color = colorResource(ResourceIds.ColorIds.text_primary),
                    fontSize = 17.toSp,
                    fontFamily = AppTypography.title()
                )

                Spacer(modifier = Modifier.height(16.dp))

                // The shadow is drawn with a 16dp rounded shape and the card shadow color, and the
                // container is fixed to white rather than taken from the theme.
                Card(
                    modifier = Modifier
                        .shadow(
                            elevation = 12.dp,
                            shape = RoundedCornerShape(16.dp),
                            spotColor = colorResource(ResourceIds.ColorIds.card_shadow)
                        ),
                    colors = CardDefaults.cardColors(
                        containerColor = Color.White
                    )
                ) {
                    val itemCount = entity.landmarks.size
                    // Caps the rows at MAX_LANDMARK_COUNT, the same as minOf: 3 items show 3 rows
                    // and 7 items show 4. The remaining items are reached only through the more
                    // button.
                    val displayCount = if (itemCount <= MAX_LANDMARK_COUNT) itemCount else MAX_LANDMARK_COUNT

                    Spacer(modifier = Modifier.height(8.dp))

                    // 아이템들
                    for (index in 0 until displayCount) {
                        // Every row is preceded by a 12dp gap, so with the 8dp spacer above it the
                        // first row sits 20dp below the card's top edge.
                        Spacer(modifier = Modifier.height(12.dp))
                        // The index is the position in the list. It becomes the 1-based order in
                        // the click action and the suffix of every test tag in the row.
                        SimpleLandmarkItem(
                            item = entity.landmarks[index],
                            index = index,
                            onEvent = simpleHomeEvent
                        )
                    }

                    Spacer(modifier = Modifier.height(20.dp))

                    // moreUrl is passed unchanged; the query flag is appended only when the button
                    // is clicked.
                    MorePlaceButton(entity.moreUrl, onEvent = simpleHomeEvent)

                    Spacer(modifier = Modifier.height(24.dp))
                }
            }
        }
        // The divider sits inside let but outside the size check, so it separates sections whether
        // or not the card was drawn.
        DivideView()
    }
}

/**
 * 개별 랜드마크 아이템
 */
@Composable
private fun SimpleLandmarkItem(
    item: SimpleLandmarkItem,
    index: Int,
    onEvent: (ClickAction) -> Unit
) {
    // The click sends SendLandMarkCrm with order index + 1, so the first row reports 1.
    // MoveWebEvent follows only when the row has a URL, so rows with an empty URL are still
    // logged. The ripple is turned off for rows.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .rippleClickableWithDefaults(
                onClick = {
                    onEvent(
                        ClickAction.SendLandMarkCrm(
                            name = "랜드마크",
                            order = index + 1,
                        )
                    )
                    if (item.url.isNotEmpty()) {
                        // Dispatched after the analytics action, so the caller always receives the
                        // logging event before the navigation event.
                        onEvent(ClickAction.MoveWebEvent(item.url))
                    }
                },
                showRipple = false,
            )
            .testTag("SimpleLandMarkComponent::ItemView_$index"),
    ) {
        // The 90dp box is clipped to 8dp corners, so the cropped image and the corner icon share
        // the rounded edge. The image uses the same placeholder drawable while loading and on
        // failure, and loads on the IO dispatcher.
        Box(
            modifier = Modifier
                .size(90.dp)
                .clip(RoundedCornerShape(8.dp))
        ) {
            // 이미지
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(item.image)
                    .placeholder(ResourceIds.DrawableIds.landmark_placeholder)
                    .error(ResourceIds.DrawableIds.landmark_placeholder)
                    .dispatcher(Dispatchers.IO)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .size(90.dp)
                    .testTag("SimpleLandMarkComponent::ImageView_$index")
                    .semantics { imagePath = item.image },
                contentScale = ContentScale.Crop,
            )

            // 타입 아이콘 (오버레이)
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .clip(RoundedCornerShape(bottomEnd = 7.dp))
                    .background(colorResource(ResourceIds.ColorIds.type_icon_background).copy(alpha = 0.9f))
                    .align(Alignment.TopStart)
            ) {
                // The type is upper-cased with Locale.ROOT, so the lookup does not depend on the
                // device locale. When no icon matches, the 20dp tinted square is still drawn, just
                // empty.
                PlaceIconCategory.getImageByType(item.pinType.uppercase(Locale.ROOT))?.let { iconRes ->
                    Image(
                        painter = painterResource(iconRes),
                        contentDescription = "",
                        modifier = Modifier
                            .size(12.dp)
                            .align(Alignment.Center),
                    )
                }
            }
        }

        Spacer(modifier = Modifier.width(12.dp))

        // The text column stacks type, name, address and rating. Only the address is limited to
        // one ellipsized line, so long names wrap and make the row taller.
        Column {
            // 타입
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = item.type,
                    modifier = Modifier.testTag("SimpleLandMarkComponent::TypeText_$index"),
                    color = colorResource(ResourceIds.ColorIds.text_primary),
                    fontSize = 11.toSp,
                    fontFamily = AppTypography.body()
                )
            }

            Spacer(modifier = Modifier.height(4.dp))

            // 이름
            Text(
                text = item.name,
                modifier = Modifier.testTag("SimpleLandMarkComponent::NameText_$index"),
                color = colorResource(ResourceIds.ColorIds.text_primary),
                fontSize = 15.toSp,
                fontFamily = AppTypography.subtitle(),
            )

            Spacer(modifier = Modifier.height(4.dp))

            // 주소
            Text(
                text = item.address,
                modifier = Modifier.testTag("SimpleLandMarkComponent::AddressText_$index"),
                color = colorResource(ResourceIds.ColorIds.address_text),
                fontSize = 12.toSp,
                fontFamily = AppTypography.caption(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            Spacer(modifier = Modifier.height(15.dp))

            // The rating string is shown as given, with no formatting. The Text sets no font size,
            // so it takes the size from the inherited text style.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The semantics property exposes the drawable id, as imagePath does for the photo,
                // so tests can check which resource is shown.
                Image(
                    painter = painterResource(ResourceIds.DrawableIds.ic_rating_star),
                    contentDescription = "",
                    modifier = Modifier
                        .size(12.dp)
                        .testTag("SimpleLandMarkComponent::RatingImage_$index")
                        .semantics { drawableRes = ResourceIds.DrawableIds.ic_rating_star },
                )
                // 평점
                Text(
                    text = item.rating,
                    modifier = Modifier.testTag("SimpleLandMarkComponent::RatingText_$index"),
                    color = colorResource(ResourceIds.ColorIds.rating_text),
                    fontFamily = AppTypography.title(),
                )
            }
        }
    }
}

/**
 * Draws the full-width bordered "more" button below the rows and reports its clicks through the
 * same callback as the rows.
 */
@Composable
private fun MorePlaceButton(
    moreUrl: String,
    onEvent: (ClickAction) -> Unit
) {
    // The horizontal padding comes before the clip, so the 20dp side margins are not clickable.
    // Clip and border come before the click modifier, so the ripple stays inside the rounded
    // shape. The 9dp vertical padding comes after it, so that padding is part of the touch area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp)
            .clip(RoundedCornerShape(16.dp))
            .border(1.dp, colorResource(ResourceIds.ColorIds.more_button_border), shape = RoundedCornerShape(16.dp))
            .rippleClickableWithDefaults(
                onClick = {
                    onEvent(
                        ClickAction.SendLandMarkCrm(
                            name = "랜드마크 더보기",
                            order = -1,
                        )
                    )
                    if (moreUrl.isNotEmpty()) {
                        // buildUpon keeps the existing query and adds the flag at the end. A URL
                        // whose query is a=1 becomes a=1&isRaldaTro=true.
                        val urlWithParams = moreUrl.toUri()
                            .buildUpon()
                            .appendQueryParameter("isRaldaTro", "true")
                            .toString()
                        // The analytics action uses order -1, which sets the button apart from
                        // rows numbered from 1. With an empty moreUrl only the analytics action is
                        // sent.
                        onEvent(ClickAction.MoveWebEvent(urlWithParams))
                    }
                },
                showRipple = true,
            )
            .padding(top = 9.dp, bottom = 9.dp)
            .testTag("SimpleLandMarkComponent::MoreButtonView"),
    ) {
        // The text fills the row's width and is centered, so the label sits in the middle of the
        // bordered button.
        Text(
            text = stringResource(id = ResourceIds.StringIds.landmark_more),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(ResourceIds.ColorIds.text_primary),
            fontSize = 12.toSp,
            fontFamily = AppTypography.body(),
            textAlign = TextAlign.Center,
        )
    }
}
