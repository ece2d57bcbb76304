/*
 * Draws a card summarizing one planner entry and forwards taps to the caller as Action values.
 * MyPlannerComponent lays out a header with a title and an underlined more link. Below it is a
 * fixed-height, tappable row holding a thumbnail, location, day-and-night text, title and a bottom
 * row of three counters built by CountItem. Each tap emits two actions in order: a MoveWebEvent
 * with a URL from the item, then a SendButtonCrm with a label and a map. Elements carry test tags,
 * and texts record their color resource id under a semantics key so tests can check styling.
 */
package pelsatra

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.action.Action
import app.travel.model.MyPlannerItemEntity
import app.util.AppTypography
import app.util.SemanticsKeys
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.ResourceIds
import common.extension.formatWithCommas
import common.extension.toSp

/**
 * Shows a 12dp icon followed by a bold count label. The type parameter is a drawable resource id
 * that both supplies the painter and selects the test tags.
 */
@Composable
fun CountItem(type: Int, text: String) {
    // Example: passing ResourceIds.DrawableIds.replyIcon yields ReplyIcon here and ReplyCountText
    // below. Any id other than the like and reply icons, including both publish-state icons, falls
    // to the PublishStatus tags.
    val iconTag = if (type == ResourceIds.DrawableIds.likeIcon) {
        "MyPlannerComponent::LikeIcon"
    } else if (type == ResourceIds.DrawableIds.replyIcon) {
        "MyPlannerComponent::ReplyIcon"
    } else {
        "MyPlannerComponent::PublishStatusIcon"
    }
    // Uses the same branch order as iconTag, so the icon and text of one counter get tags of the
    // same kind.
    val textTag = if (type == ResourceIds.DrawableIds.likeIcon) {
        "MyPlannerComponent::LikeCountText"
    } else if (type == ResourceIds.DrawableIds.replyIcon) {
        "MyPlannerComponent::ReplyCountText"
    } else {
        "MyPlannerComponent::PublishStatusText"
    }
    Row {
        // The empty contentDescription gives the icon no spoken text; the label beside it carries
        // the meaning.
        Image(
            painter = painterResource(type),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 4.dp)
                .size(12.dp)
                .testTag(iconTag)
                // Exposes the shown resource id to UI tests
                .semantics {
                    this[SemanticsKeys.drawableResKey] = type
                }
        )

        Text(
            text,
            modifier = Modifier
                .testTag(textTag)
                .semantics {
                    // Records the color resource id rather than the resolved color. It matches the
                    // colorResource call below only while both name the same id.
                    this[SemanticsKeys.textColorResKey] = ResourceIds.ColorIds.countColor
                },
            color = colorResource(ResourceIds.ColorIds.countColor),
            fontSize = 11.toSp,
            fontFamily = AppTypography.bold,
        )
    }
}

/**
 * Renders nothing for a null item, so callers need no guard of their own. Every navigation and
 * reporting action goes out through raldaTroEvent; the only state kept here is the remembered
 * interaction sources.
 */
@Composable
fun MyPlannerComponent(
    item: MyPlannerItemEntity?,
    raldaTroEvent: (Action) -> Unit
) {
    if (item != null) {
        BaseCardView {
            Column(
                modifier = Modifier.padding(20.dp)
            ) {
                // SpaceBetween pins the title to the start and the more link to the end of the
                // full-width row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        stringResource(ResourceIds.StringIds.myPlannerTitle),
                        modifier = Modifier
                            .testTag("MyPlannerComponent::HeaderTitle")
                            .semantics {
                                this[SemanticsKeys.textColorResKey] = ResourceIds.ColorIds.primaryText
                            },
                        color = colorResource(ResourceIds.ColorIds.primaryText),
                        fontSize = 17.toSp,
                        fontFamily = AppTypography.bold,
                    )
                    Text(
                        stringResource(ResourceIds.StringIds.more),
                        modifier = Modifier
                            .testTag("MyPlannerComponent::MoreButton")
                            .semantics {
                                this[SemanticsKeys.textColorResKey] = ResourceIds.ColorIds.secondaryText
                            }
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // Because the indication is null, the link shows no ripple when
                                // tapped. Navigation to moreUrl is sent before the SendButtonCrm
                                // event.
                                raldaTroEvent(Action.MoveWebEvent(item.moreUrl))
                                // The label and map are fixed, and the map carries the same
                                // buttonCatg value that the thumbnail row sends.
                                raldaTroEvent(
                                    Action.SendButtonCrm("더보기", mapOf("buttonCatg" to "마이플래너"))
                                )
                            },
                        color = colorResource(ResourceIds.ColorIds.secondaryText),
                        fontSize = 12.toSp,
                        fontFamily = AppTypography.regular,
                        textDecoration = TextDecoration.Underline,
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                // The fixed 110dp height bounds the whole entry, so the thumbnail and the text
                // column both fill exactly this height. The entire row, not only the image, is the
                // tap target.
                Row(
                    modifier = Modifier
                        .height(110.dp)
                        .testTag("MyPlannerComponent::ThumbnailRow")
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // Opens detailUrl, then sends SendButtonCrm with the entry's title as
                            // the label and its id under the detail key, so taps on different
                            // entries can be told apart.
                            raldaTroEvent(Action.MoveWebEvent(item.detailUrl))
                            raldaTroEvent(
                                Action.SendButtonCrm(
                                    item.title, mapOf(
                                        "buttonCatg" to "마이플래너",
                                        "detail" to item.id
                                    )
                                )
                            )
                        }
                ) {
                    // The thumbnail is 80dp by 110dp with 8dp rounded corners. The background
                    // color shows wherever no image is drawn.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(item.thumbnail)
                            .build(),
                        contentDescription = "",
                        modifier = Modifier
                            .width(80.dp)
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(8.dp))
                            .background(colorResource(ResourceIds.ColorIds.thumbnailBackgroundColor))
                            .testTag("MyPlannerComponent::ThumbnailImage")
                    )
                    // With this spacer, the text column starts 96dp from the row's start: the 80dp
                    // image plus 16dp.
                    Spacer(modifier = Modifier.width(16.dp))
                    // fillMaxHeight makes the column as tall as the row, which gives the weighted
                    // spacer below room to push the counters down.
                    Column(modifier = Modifier.fillMaxHeight()) {
                        // Limited to one line with an ellipsis, so a long location cannot grow the
                        // column past its fixed height.
                        Text(
                            item.location,
                            modifier = Modifier
                                .padding(bottom = 4.dp)
                                .testTag("MyPlannerComponent::LocationText")
                                .semantics {
                                    this[SemanticsKeys.textColorResKey] = ResourceIds.ColorIds.primaryText
                                },
                            color = colorResource(ResourceIds.ColorIds.primaryText),
                            fontSize = 15.toSp,
                            fontFamily = AppTypography.bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        Text(
                            item.dayAndNight,
                            modifier = Modifier
                                .padding(bottom = 8.dp)
                                .testTag("MyPlannerComponent::DayNightText")
                                .semantics {
                                    this[SemanticsKeys.textColorResKey] = ResourceIds.ColorIds.secondaryText
                                },
                            color = colorResource(ResourceIds.ColorIds.secondaryText),
                            fontSize = 12.toSp,
                            fontFamily = AppTypography.regular,
                        )
                        // The title may wrap to a second line before it is cut with an ellipsis.
                        Text(
                            item.title,
                            modifier = Modifier
                                .testTag("MyPlannerComponent::ContentTitle")
                                .semantics {
                                    this[SemanticsKeys.textColorResKey] = ResourceIds.ColorIds.primaryText
                                },
                            color = colorResource(ResourceIds.ColorIds.primaryText),
                            fontSize = 14.toSp,
                            fontFamily = AppTypography.regular,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                        )
                        // Takes whatever height the texts leave unused, pinning the counter row to
                        // the column's bottom edge. When the texts use all the height, this spacer
                        // shrinks to zero.
                        Spacer(modifier = Modifier.weight(1f))
                        // Places the counters 8dp apart, in the order likes, replies, then publish
                        // status.
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            var publishStatusText: String? = null
                            var publishStatusIcon: Int? = null
                            // Picks the label from the published flag. The icon below reads the
                            // same flag, so label and icon always agree.
                            publishStatusText = stringResource(
                                if (item.published) {
                                    ResourceIds.StringIds.published
                                } else {
                                    ResourceIds.StringIds.unpublished
                                }
                            )
                            if (item.published) {
                                publishStatusIcon = ResourceIds.DrawableIds.publishedIcon
                            } else {
                                publishStatusIcon = ResourceIds.DrawableIds.unpublishedIcon
                            }
                            // The like and reply ids passed here are the values CountItem compares
                            // against to choose their test tags.
                            CountItem(ResourceIds.DrawableIds.likeIcon, text = item.likeCount.formatWithCommas)
                            CountItem(ResourceIds.DrawableIds.replyIcon, text = item.replyCount.formatWithCommas)
                            // A published or unpublished icon id matches neither branch in
                            // CountItem, so this counter gets the PublishStatus tags.
                            CountItem(publishStatusIcon, text = publishStatusText)
                        }
                    }
                }
            }
        }
    }
}
