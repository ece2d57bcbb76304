/*
 * Builds and draws a card for a recommended planner. PlannerItemComponent turns a content Item
 * into a PlannerEntity with convertItemToPlanner and passes it to PlannerCard. PlannerCard draws a
 * card of fixed size: a cropped thumbnail at the top, then a location tag, a two-line title, and a
 * row with the author's avatar, nickname, view count and copy count. When the planner has a
 * route-map image, it is laid over the upper right corner. One interaction source is shared by the
 * card's click handler and the thumbnail's scaleOnPress, so pressing anywhere on the card drives
 * the thumbnail's press effect.
 */
package app.shimmer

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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.compose.extension.scaleOnPress
import app.content.Item
import app.serverconfig.ServerEnvironment
import app.travel.model.RecommendPlannersEntity
import app.util.AppTypography
import app.util.AppUtils
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.ResourceIds
import common.extension.formatWithCommas
import common.extension.toSp

@Composable
fun PlannerItemComponent(item: Item, onClick: () -> Unit) {
    // The conversion is not remembered, so it runs again on every recomposition of this function.
    // It has to run here, inside composition, because convertItemToPlanner reads string resources.
    PlannerCard(planner = item.convertItemToPlanner(), onClick = onClick)
}

@Composable
fun PlannerCard(planner: RecommendPlannersEntity.ContentEntity.PlannerEntity, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // This is remembered so the same source survives recomposition. The card's clickable emits
    // press events into it, and scaleOnPress on the thumbnail observes those events.
    val interactionSource = remember { MutableInteractionSource() }

    // The shadow comes before clip in the modifier chain so it is drawn outside the rounded,
    // clipped bounds. If the order were swapped, the clip would cut the shadow off. Because
    // indication is null, there is no ripple; the thumbnail's scaleOnPress is the only visual
    // press feedback.
    Card(
        modifier = modifier
            .shadow(
                elevation = 12.dp,
                shape = RoundedCornerShape(16.dp),
                spotColor = colorResource(id = ResourceIds.ColorIds.plannerCardShadow)
            )
            .size(width = 258.dp, height = 277.dp)
            .clip(shape = RoundedCornerShape(16.dp))
            .background(color = Color.White)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
        ,
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
        border = BorderStroke(5.dp, Color.Transparent)
    ) {
        // A Box is used so the route-map image can sit on top of the column. The column fills the
        // width, and the route map positions itself with its own align.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The placeholder and error drawables are the same image, so a thumbnail that is
                // loading looks the same as one that failed. The URL is resized here even though
                // the converter already resized it.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .placeholder(ResourceIds.DrawableIds.imagePlaceholder)
                        .error(ResourceIds.DrawableIds.imagePlaceholder)
                        .data(AppUtils.toResizedImageUrl(planner.thumbnail))
                        .build(),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(140.dp)
                        .scaleOnPress(1.1f, 1f, interactionSource),
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.height(12.dp))
                // The 16 dp horizontal padding applies only to the text area, so the thumbnail
                // above still spans the full card width.
                Column(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth().background(Color.White), horizontalAlignment = Alignment.Start) {
                    // Location tag
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .border(1.dp, colorResource(id = ResourceIds.ColorIds.locationTagBorder), RoundedCornerShape(16.dp))
                            .background(colorResource(id = ResourceIds.ColorIds.locationTagBackground))
                            .padding(horizontal = 8.dp, vertical = 3.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = ResourceIds.DrawableIds.locationIcon),
                            contentDescription = "",
                            modifier = Modifier.size(12.dp)
                        )
                        Spacer(modifier = Modifier.width(1.dp))
                        Text(
                            text = planner.location,
                            color = colorResource(id = ResourceIds.ColorIds.locationTagText),
                            fontSize = 11.toSp,
                            fontFamily = AppTypography.titleFontFamily
                        )
                    }
                    Spacer(modifier = Modifier.height(15.dp))
                    // Setting both minLines and maxLines to 2 makes every title take exactly two
                    // lines of height. This keeps the author row at the same position on every
                    // card; a longer title is cut off with an ellipsis.
                    Text(
                        text = planner.title,
                        color = colorResource(id = ResourceIds.ColorIds.plannerTitle),
                        fontSize = 16.toSp,
                        fontFamily = AppTypography.titleFontFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        minLines = 2
                    )
                    Spacer(modifier = Modifier.height(15.dp))
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        // Unlike the other two images, the profile request sets no placeholder or
                        // error drawable. The URL is used as the converter produced it.
                        AsyncImage(
                            model = ImageRequest.Builder(LocalContext.current)
                                .data(planner.profile)
                                .build(),
                            contentDescription = "",
                            modifier = Modifier
                                .size(16.dp)
                                .clip(CircleShape),
                            contentScale = ContentScale.Crop
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // Giving the nickname weight 1f lets it take all the width that is left
                        // over. This pushes the view-count and copy-count icons to the right end
                        // of the row.
                        Text(
                            text = planner.nickname,
                            modifier = Modifier.weight(1f),
                            color = colorResource(id = ResourceIds.ColorIds.plannerInfoText),
                            fontSize = 11.toSp,
                            fontFamily = AppTypography.titleFontFamily
                        )
                        Image(
                            painter = painterResource(id = ResourceIds.DrawableIds.viewCountIcon),
                            contentDescription = "",
                            modifier = Modifier.size(12.dp)
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // viewCount is a string at this point. The converter fills it with either
                        // the schedule's number as text or the fallback string, and the extension
                        // is applied to that text.
                        Text(
                            text = planner.viewCount.formatWithCommas,
                            color = colorResource(id = ResourceIds.ColorIds.plannerInfoText),
                            fontSize = 11.toSp,
                            fontFamily = AppTypography.bodyFontFamily
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Image(
                            painter = painterResource(id = ResourceIds.DrawableIds.copyCountIcon),
                            contentDescription = "",
                            modifier = Modifier.size(12.dp)
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // copyCount is shown as is, because the converter already swapped counts
                        // of 1000 or more for a fixed string.
                        Text(
                            text = planner.copyCount,
                            color = colorResource(id = ResourceIds.ColorIds.plannerInfoText),
                            fontSize = 11.toSp,
                            fontFamily = AppTypography.bodyFontFamily
                        )
                    }
                }
            }

            // The converter maps a missing route map to "", so this check hides the overlay for
            // those planners. The top padding of 72 dp plus the 100 dp size puts the image's
            // bottom at 172 dp. That is 32 dp below the 140 dp thumbnail, so the overlay straddles
            // the thumbnail's lower edge.
            if (planner.routeMap.isNotEmpty()) {
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .placeholder(ResourceIds.DrawableIds.imagePlaceholder)
                        .error(ResourceIds.DrawableIds.imagePlaceholder)
                        .data(AppUtils.toResizedImageUrl(planner.routeMap))
                        .build(),
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 72.dp, end = 16.dp)
                        .size(100.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}

/**
 * This is composable only because the fallback strings come from stringResource, so it can only
 * run during composition. Missing fields become an empty string, except the counts, which show a
 * fallback string, and code, which becomes 0.
 */
@Composable
fun Item.convertItemToPlanner(): RecommendPlannersEntity.ContentEntity.PlannerEntity {
    // The thumbnail and profile URLs are resized here. detailUrl is the schedules base URL with
    // the anchor URL appended directly, with no separator added; it stays "" when the anchor or
    // its URL is missing.
    return RecommendPlannersEntity.ContentEntity.PlannerEntity(
        title = displayInfo?.title ?: "",
        routeMap = options?.schedule?.markersImageUrl ?: "",
        thumbnail = AppUtils.toResizedImageUrl(media?.url ?: ""),
        nickname = options?.schedule?.nickname ?: "",
        profile = AppUtils.toResizedImageUrl(options?.schedule?.profileUrl ?: ""),
        location = options?.schedule?.cityName ?: "",
        detailUrl = anchor?.url?.let { ServerEnvironment.SCHEDULES.url + it } ?: "",
        viewCount = options?.schedule?.viewCount?.toString() ?: stringResource(ResourceIds.StringIds.countFallback),
        copyCount = options?.schedule?.copyCount?.let {
            // The count is compared after toInt. For example, 999 is shown as "999", while 1000 or
            // 2500 become the countOverThousand string. A null copyCount skips this block and
            // falls through to countFallback.
            if (it.toInt() >= 1000) stringResource(id = ResourceIds.StringIds.countOverThousand) else it.toString()
        } ?: stringResource(ResourceIds.StringIds.countFallback),
        code = options?.schedule?.id ?: 0
    )
}
