/*
 * Renders a recommended-landmarks card in Compose with a title, an info line, up to
 * MAX_VISIBLE_ITEMS landmark entries and an optional more button. The card keeps no state of its
 * own. Every click becomes an Action passed to the single raldaTroEvent callback. Each entry shows
 * a horizontally scrolling row of remote images above its name, type and rating. Tapping an entry
 * or the more button first sends the same SendButtonCrm action and then a MoveWebEvent, and only
 * the more button's URL gets the isRaldaTro query parameter.
 */
package pelsatra

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.cylevo.dotcom.R
import app.util.AppTypography
import app.util.colorRes
import app.util.drawableRes
import app.travel.model.LandmarkEntity
import app.travel.model.RecommendLandmarkEntity
import app.action.Action
import app.compose.extension.advancedClickable
import common.extension.toLetterSpacing
import util.toTextSp

// Maximum number of landmarks shown in the card.
const val MAX_VISIBLE_ITEMS = 3

/**
 * Composes nothing when landmark is null. Otherwise it builds the whole card and routes entry and
 * button clicks through raldaTroEvent, so the caller decides what each Action does.
 */
@Composable
fun LandmarkComponent(
    landmark: RecommendLandmarkEntity?,
    raldaTroEvent: (Action) -> Unit,
) {
    landmark?.let {
        BaseCardView {
            Column(modifier = Modifier.padding(vertical = 20.dp)) {
                Text(
                    text = stringResource(id = R.string.landmark_title),
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .testTag("LandmarkComponent::TitleText")
                        .semantics {
                            // Exposes the color resource id as a semantics property next to the
                            // test tag, so the node's color can be read from the semantics tree;
                            // the same pattern repeats on the other texts, images and boxes below.
                            colorRes = R.color.text_4E4E4E
                        },
                    color = colorResource(id = R.color.text_4E4E4E),
                    fontSize = 17.toTextSp(),
                    fontFamily = AppTypography.titleFontFamily,
                    letterSpacing = (-0.34).toLetterSpacing(),
                    lineHeight = 21.toTextSp(),
                )
                Spacer(modifier = Modifier.height(8.dp))
                Row(modifier = Modifier.padding(horizontal = 20.dp)) {
                    Image(
                        painter = painterResource(
                            id = R.drawable.ic_info
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .size(14.dp)
                            .align(Alignment.CenterVertically)
                            .testTag("LandmarkComponent::InfoImage")
                            .semantics {
                                drawableRes = R.drawable.ic_info
                            }
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(id = R.string.landmark_info),
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .testTag("LandmarkComponent::InfoText")
                            .semantics {
                                colorRes = R.color.text_4E4E4E
                            },
                        color = colorResource(id = R.color.text_4E4E4E),
                        fontSize = 13.toTextSp(),
                        fontFamily = AppTypography.bodyFontFamily,
                        lineHeight = 18.toTextSp(),
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                // Caps the entries at MAX_VISIBLE_ITEMS: 5 landmarks show 3, 2 show 2, and an
                // empty list shows none while the title and info line still appear.
                val itemCount = if (it.landmarks.size <= MAX_VISIBLE_ITEMS) it.landmarks.size else MAX_VISIBLE_ITEMS
                // Indexing by position stays in bounds because itemCount never exceeds
                // landmarks.size. Each entry is followed by its own 16dp spacer, so the last one
                // also leaves a gap above the more button.
                repeat(itemCount) { idx ->
                    val item = it.landmarks[idx]
                    // Unlike the more button, an item's URL is passed on unchanged, without the
                    // isRaldaTro parameter.
                    LandmarkItem(item = item, onUrlClick = { landmarkUrl ->
                        raldaTroEvent(Action.MoveWebEvent(landmarkUrl))
                    }, onEvent = {
                        raldaTroEvent(landmarkButtonAction())
                    })
                    Spacer(modifier = Modifier.height(16.dp))
                }
                // An empty moreUrl hides the button entirely, leaving the card to end after the
                // last entry's spacer.
                if (it.moreUrl.isNotEmpty()) {
                    LandmarkButton(it.moreUrl, raldaTroEvent)
                }
            }
        }
    }
}

@Composable
private fun LandmarkButton(moreUrl: String, onEvent: (Action) -> Unit) {
    // Modifier order sets the geometry. The horizontal padding comes first, so clip, border,
    // background and the click area are all inset 20dp from the card sides. The final vertical
    // padding sits inside the click area, so the 12dp bands above and below the text are also
    // tappable.
    Box(modifier = Modifier
        .testTag("LandmarkButton::Box")
        .semantics {
            colorRes = R.color.BtnBackground
        }
        .padding(horizontal = 20.dp)
        .clip(RoundedCornerShape(20.dp))
        .border(
            1.dp, colorResource(id = R.color.BtnLine_B395FF),
            RoundedCornerShape(20.dp)
        )
        .fillMaxWidth()
        .background(colorResource(id = R.color.BtnBackground))
        .advancedClickable(onClick = {
            openLandmarkUrl(onEvent, moreUrl)
        })
        .padding(vertical = 12.dp),
    ) {
        // The text fills the button width and is centered with TextAlign.Center, so it stays
        // centered whatever the string's length.
        Text(text = stringResource(id = R.string.landmark_more),
            modifier = Modifier
                .fillMaxWidth()
                .testTag("LandmarkButton::Text")
                .semantics {
                    colorRes = R.color.text_4E4E4E
                },
            color = colorResource(id = R.color.text_4E4E4E),
            fontSize = 13.toTextSp(),
            fontFamily = AppTypography.emphasisFontFamily,
            textAlign = TextAlign.Center,
            lineHeight = 15.toTextSp(),
        )
    }
}

// Logs the click, then opens the URL marked as opened from RaldaTro.
private fun openLandmarkUrl(
    onEvent: (Action) -> Unit,
    url: String,
) {
    // The caller receives the logging action before the navigation action, in that order on every
    // click.
    onEvent(landmarkButtonAction())
    // Adds isRaldaTro=true and keeps any query already on the URL. For example, a query a=1 becomes
    // a=1&isRaldaTro=true. The parameter is added even if the URL already has one with that name.
    val macroUrl = Uri.parse(url).buildUpon().appendQueryParameter(
        "isRaldaTro",
        "true"
    )
    // Uri.Builder.toString gives the rebuilt URL string including the appended parameter.
    onEvent(Action.MoveWebEvent(macroUrl.toString()))
}

/**
 * Builds the SendButtonCrm action with a fixed button name and a one-entry category map. Both the
 * more button and every landmark entry send it, and each call creates a new instance.
 */
private fun landmarkButtonAction() = Action.SendButtonCrm(
    "랜드마크 더보기",
    mapOf(
        "buttonCatg" to "추천 랜드마크"
    )
)

/**
 * Receives click handling from outside: onEvent gets the logging action and onUrlClick gets the
 * entry's URL, both via onLandmarkItemClick.
 */
@Composable
private fun LandmarkItem(
    item: LandmarkEntity,
    onUrlClick: (String) -> Unit,
    onEvent: (Action) -> Unit,
) {
    // The whole entry, images and text alike, is one click target with no ripple, and a tap
    // anywhere on it calls onLandmarkItemClick.
    Column(
        modifier = Modifier
            .testTag("LandmarkItem::Column::${item.name}")
            .advancedClickable(showRipple = false, onClick = { onLandmarkItemClick(onEvent, onUrlClick, item) })
    ) {
        // Start-only content padding lines the first image up with the 20dp text inset, while the
        // row's end has no padding.
        LazyRow(modifier = Modifier.testTag("LandmarkItem::LazyRow::${item.name}"),
            contentPadding = PaddingValues(start = 20.dp)) {
            addLandmarkItems(item)
        }
        Spacer(modifier = Modifier.height(12.dp))
        Row(modifier = Modifier.padding(horizontal = 20.dp)) {
            // Worked size: the Box is 14dp wide, but the 12dp end padding leaves 2dp for the
            // colored background. The 36dp height applies inside the 3dp top padding. The result
            // is a 2dp by 36dp bar, a 12dp gap before the text, and 39dp of total height.
            Box(modifier = Modifier
                .width(14.dp)
                .padding(top = 3.dp, end = 12.dp)
                .background(colorResource(id = R.color.landmark_bar))
                .height(36.dp)
                .testTag("LandmarkItem::Box::${item.name}")
                .semantics {
                    colorRes = R.color.landmark_bar
                })
            Column {
                Text(item.name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("LandmarkItem::NameText::${item.name}")
                        .semantics {
                            colorRes = R.color.text_4E4E4E
                        },
                    color = colorResource(id = R.color.text_4E4E4E),
                    fontSize = 15.toTextSp(),
                    fontFamily = AppTypography.emphasisFontFamily,
                    lineHeight = 19.toTextSp())
                // The type text and the rating row share this Box. The type is aligned to the
                // start across the full width, and the rating row is drawn over it at the end.
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp)) {
                    Text(item.type,
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.CenterStart)
                            .testTag("LandmarkItem::TypeText::${item.name}")
                            .semantics {
                                colorRes = R.color.text_4E4E4E
                            },
                        color = colorResource(id = R.color.text_4E4E4E),
                        fontSize = 12.toTextSp(),
                        fontFamily = AppTypography.bodyFontFamily,
                        lineHeight = 15.toTextSp())
                    Row(modifier = Modifier.align(Alignment.CenterEnd)) {
                        // Loads the rating icon as a vector resource, unlike the info icon above,
                        // which uses painterResource.
                        Image(imageVector = ImageVector.vectorResource(id = R.drawable.ic_rating), contentDescription = "",
                            modifier = Modifier
                                .size(10.dp)
                                .align(Alignment.CenterVertically)
                                .testTag("LandmarkItem::RatingImage::${item.name}")
                                .semantics {
                                    drawableRes = R.drawable.ic_rating
                                })
                        Spacer(modifier = Modifier.width(3.dp))
                        // Shows the rating's toString output, so its number formatting follows the
                        // rating's type.
                        Text(item.rating.toString(),
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .testTag("LandmarkItem::RatingText::${item.name}")
                                .semantics {
                                    colorRes = R.color.text_8C8C8C
                                },
                            color = colorResource(id = R.color.text_8C8C8C),
                            fontSize = 11.toTextSp(),
                            fontFamily = AppTypography.emphasisFontFamily,
                            lineHeight = 19.toTextSp())
                    }
                }
            }
        }
    }
}

/**
 * Sends the logging action first, then hands item.url to onUrlClick. LandmarkComponent turns that
 * URL into a MoveWebEvent without adding isRaldaTro.
 */
private fun onLandmarkItemClick(
    onEvent: (Action) -> Unit,
    onUrlClick: (String) -> Unit,
    item: LandmarkEntity,
) {
    onEvent(landmarkButtonAction())
    onUrlClick(item.url)
}

// One row entry per image of the landmark.
private fun LazyListScope.addLandmarkItems(landmark: LandmarkEntity) {
    val imageList = landmark.images
    // Items have no key, so they are tracked by position in images. Each element is passed as the
    // model to Coil's AsyncImage and shown as a fixed 180dp square with 6dp rounded corners.
    items(items = imageList, itemContent = { item ->
        AsyncImage(
            model = item,
            contentDescription = null,
            modifier = Modifier
                .size(180.dp, 180.dp)
                .clip(RoundedCornerShape(6.dp))
        )
    })
}
