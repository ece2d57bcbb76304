/*
 * Renders a card of local-language expressions from a list of LocalExpressionEntity. Entries are
 * placed by type into two equal-width columns, with an information bubble that opens and closes
 * from a question-mark icon beside the title. The only state is one remembered
 * MutableState<Boolean>, which the toggle and hide helpers change. LanguageItem draws each entry
 * as an icon looked up by type, followed by the origin text and two pronunciation lines. The
 * private apply*Semantics helpers attach to each node, next to its test tag, the same color,
 * drawable or image path that node draws with.
 */
package pelsatra

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.R
import app.action.RaldaTroConstants
import app.util.AppTypography
import app.util.colorRes
import app.util.drawableRes
import app.util.imagePath
import app.travel.model.LocalExpressionEntity
import util.fixedSp
import util.fixedSpDecimal

/**
 * 현지어 표현 컴포넌트
 * 
 * 현지어 인사말, 감사합니다, 죄송합니다 표현과 발음을 표시하는 UI 컴포넌트입니다.
 */
@Composable
fun LocalLanguageComponent(
    list: List<LocalExpressionEntity>?
) {
    // Remembered, so the bubble's open or closed state survives recomposition. The question-mark
    // icon flips it, and tapping the bubble or its close image sets it back to false.
    val showBubble = remember { mutableStateOf(false) }
    // A null or empty list draws nothing, not even the title or the card. A non-empty list whose
    // entries match none of the five types still shows the card and title with both columns empty.
    if (!list.isNullOrEmpty()) {
        BaseCardView {
            Column(modifier = Modifier.padding(20.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(R.string.local_language_title),
                        modifier = Modifier
                            .testTag("LocalLanguageComponent::TitleText")
                            .semantics { applyTitleSemantics(this) },
                        color = colorResource(R.color.text_primary),
                        fontSize = fixedSp(17),
                        fontFamily = AppTypography.titleFontFamily,
                        letterSpacing = fixedSpDecimal(-0.34),
                        lineHeight = fixedSp(21)
                    )
                    // 물음표 아이콘을 누르면 안내 말풍선을 열고 닫음
                    Image(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_question_mark),
                        contentDescription = "",
                        modifier = Modifier
                            .testTag("LocalLanguageComponent::QuestionMarkImage")
                            .semantics { applyQuestionMarkSemantics(this) }
                            .padding(start = 5.dp)
                            .size(16.dp)
                            .clickable { toggleInfoBubble(showBubble) }
                    )
                }
                // The Box stacks its children, so the bubble drawn after the Row sits on top of
                // it. With 8dp top padding against the rows' 16dp, the open bubble overlaps the
                // upper part of the items instead of pushing them down.
                Box(modifier = Modifier.fillMaxWidth()) {
                    Row(
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .fillMaxWidth()
                    ) {
                        // weight(1f) here and on the second column splits the width that remains
                        // after the 12dp spacer into two equal halves.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .testTag("LocalLanguageComponent::ColumnFirst")
                        ) {
                            // Each lookup takes only the first entry of its type, so later
                            // duplicates are ignored. The position of an entry in the list never
                            // changes where it appears. A missing type skips both its item and its
                            // trailing spacer.
                            list.firstOrNull {
                                RaldaTroConstants.LocalLanguageType.fromName(it.type) == RaldaTroConstants.LocalLanguageType.GREETING
                            }?.let {
                                LanguageItem(it)
                                // The spacer belongs to the item above it. If GREETING is present
                                // but THANKS and SORRY are not, the column still ends with a 12dp
                                // gap under GREETING.
                                Spacer(modifier = Modifier.height(12.dp))
                            }
                            list.firstOrNull {
                                RaldaTroConstants.LocalLanguageType.fromName(it.type) == RaldaTroConstants.LocalLanguageType.THANKS
                            }?.let {
                                LanguageItem(it)
                                Spacer(modifier = Modifier.height(12.dp))
                            }
                            // SORRY is the last slot of the left column, so it adds no trailing
                            // spacer.
                            list.firstOrNull {
                                RaldaTroConstants.LocalLanguageType.fromName(it.type) == RaldaTroConstants.LocalLanguageType.SORRY
                            }?.let {
                                LanguageItem(it)
                            }
                        }
                        // Fixed 12dp gap between the two columns.
                        Spacer(modifier = Modifier.width(12.dp))
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .testTag("LocalLanguageComponent::ColumnSecond")
                        ) {
                            // The right column holds only RECOMMEND and DISCOUNT. With all five
                            // types present, the left column shows three items and the right
                            // column two.
                            list.firstOrNull {
                                RaldaTroConstants.LocalLanguageType.fromName(it.type) == RaldaTroConstants.LocalLanguageType.RECOMMEND
                            }?.let {
                                LanguageItem(it)
                                Spacer(modifier = Modifier.height(12.dp))
                            }
                            list.firstOrNull {
                                RaldaTroConstants.LocalLanguageType.fromName(it.type) == RaldaTroConstants.LocalLanguageType.DISCOUNT
                            }?.let {
                                LanguageItem(it)
                            }
                        }
                    }
                    // The bubble is composed only while the flag is true, so closing it removes
                    // the bubble from the tree entirely.
                    if (showBubble.value) {
                        // Modifier order matters here. The shape is clipped before the border and
                        // background, so both are rounded. The background is applied before the
                        // horizontal padding, so it fills the full 48dp bar. The clickable comes
                        // after the padding, so a tap anywhere inside the padding closes the
                        // bubble.
                        Row(
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .border(1.dp, colorResource(R.color.bubble_border), RoundedCornerShape(8.dp))
                                .height(48.dp)
                                .background(colorResource(R.color.bubble_background))
                                .padding(horizontal = 16.dp)
                                .clickable { hideInfoBubble(showBubble) }
                                .testTag("LocalLanguageComponent::InfoSpeechBubble")
                                .semantics { applyInfoBubbleSemantics(this) },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(R.string.local_language_info),
                                modifier = Modifier
                                    .testTag("LocalLanguageComponent::InfoSpeechBubbleText")
                                    .semantics { applyInfoBubbleTextSemantics(this) },
                                color = colorResource(R.color.text_primary),
                                fontSize = fixedSp(13),
                                fontFamily = AppTypography.captionFontFamily
                            )
                            // The close image has its own clickable inside the bubble's clickable
                            // area. Either tap sets the flag to false, so the result is the same
                            // whichever handler takes the tap.
                            Image(
                                painter = painterResource(R.drawable.ic_bubble_close),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(start = 12.dp)
                                    .size(10.dp)
                                    .clickable { hideInfoBubbleFromImage(showBubble) }
                                    .testTag("LocalLanguageComponent::InfoSpeechBubbleImage")
                                    .semantics { applyInfoBubbleImageSemantics(this) }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * 현지어 표현 아이템
 */
@Composable
fun LanguageItem(
    expression: LocalExpressionEntity
) {
    // Clipping comes before the background, so the item color follows the 16dp rounded corners,
    // and the 20dp padding insets the content inside the colored area. Each test tag appends
    // expression.type unchanged, so two items with the same type would share tags.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(R.color.item_background))
            .fillMaxWidth()
            .padding(20.dp)
            .testTag("LanguageItem::Box::" + expression.type)
            .semantics { applyBoxSemantics(this) }
    ) {
        Column {
            // The icon URL comes from the type's iconUrl. When fromName yields null, an empty
            // string is passed as data. The same img_placeholder drawable is shown while loading
            // and on error.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .placeholder(R.drawable.img_placeholder)
                    .error(R.drawable.img_placeholder)
                    .data(RaldaTroConstants.LocalLanguageType.fromName(expression.type)?.iconUrl ?: "")
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .size(32.dp)
                    .testTag("LanguageItem::Image::" + expression.type)
                    .semantics { applyIconSemantics(expression, this) }
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The origin text comes first, then the native pronunciation at 16sp, then the
            // Korean-reading pronunciation at 12sp. Each is separated by an 8dp spacer.
            Text(
                text = expression.origin,
                modifier = Modifier
                    .testTag("LanguageItem::OriginText::" + expression.type)
                    .semantics { applyOriginTextSemantics(this) },
                color = colorResource(R.color.text_origin),
                fontSize = fixedSp(14),
                fontFamily = AppTypography.itemFontFamily,
                lineHeight = fixedSp(18)
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = expression.pronunciationNative,
                modifier = Modifier
                    .testTag("LanguageItem::PronunciationNativeText::" + expression.type)
                    .semantics { applyPronunciationNativeSemantics(this) },
                color = colorResource(R.color.text_primary),
                fontSize = fixedSp(16),
                fontFamily = AppTypography.itemFontFamily,
                lineHeight = fixedSp(20)
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The tag prefix here is PronunciationNativeKrText, not PronunciationKrText, so tests
            // must search for that exact string.
            Text(
                text = expression.pronunciationKr,
                modifier = Modifier
                    .testTag("LanguageItem::PronunciationNativeKrText::" + expression.type)
                    .semantics { applyPronunciationNativeKrSemantics(this) },
                color = colorResource(R.color.text_secondary),
                fontSize = fixedSp(12),
                fontFamily = AppTypography.subFontFamily,
                lineHeight = fixedSp(16)
            )
        }
    }
}

/**
 * Each apply helper writes to the node's semantics the same resource the node uses for drawing,
 * here text_primary for the title. A change to a color or drawable must be made in both places to
 * keep them equal.
 */
private fun applyTitleSemantics(semantics: SemanticsPropertyReceiver) {
    semantics.colorRes = R.color.text_primary
}

private fun applyQuestionMarkSemantics(semantics: SemanticsPropertyReceiver) {
    semantics.drawableRes = R.drawable.ic_question_mark
}

private fun applyInfoBubbleSemantics(semantics: SemanticsPropertyReceiver) {
    semantics.colorRes = R.color.bubble_background
}

private fun applyInfoBubbleTextSemantics(semantics: SemanticsPropertyReceiver) {
    semantics.colorRes = R.color.text_primary
}

private fun applyInfoBubbleImageSemantics(semantics: SemanticsPropertyReceiver) {
    semantics.drawableRes = R.drawable.ic_bubble_close
}

/**
 * Uses the same lookup and empty-string fallback as the AsyncImage data, so the recorded path
 * matches the URL actually requested.
 */
private fun applyIconSemantics(expression: LocalExpressionEntity, semantics: SemanticsPropertyReceiver) {
    semantics.imagePath = RaldaTroConstants.LocalLanguageType.fromName(expression.type)?.iconUrl ?: ""
}

private fun applyOriginTextSemantics(semantics: SemanticsPropertyReceiver) {
    semantics.colorRes = R.color.text_origin
}

private fun applyPronunciationNativeSemantics(semantics: SemanticsPropertyReceiver) {
    semantics.colorRes = R.color.text_primary
}

private fun applyPronunciationNativeKrSemantics(semantics: SemanticsPropertyReceiver) {
    semantics.colorRes = R.color.text_secondary
}

/**
 * Records item_background, the color LanguageItem paints behind its rounded Box.
 */
private fun applyBoxSemantics(semantics: SemanticsPropertyReceiver) {
    semantics.colorRes = R.color.item_background
}

/**
 * Flips the flag, so a second tap on the question mark closes a bubble that the first tap opened.
 */
private fun toggleInfoBubble(showBubble: MutableState<Boolean>) {
    showBubble.value = !showBubble.value
}

/**
 * Called from the bubble row itself. It always closes and never reopens.
 */
private fun hideInfoBubble(showBubble: MutableState<Boolean>) {
    showBubble.value = false
}

/**
 * Same effect as hideInfoBubble, but kept separate for the close image inside the bubble.
 */
private fun hideInfoBubbleFromImage(showBubble: MutableState<Boolean>) {
    showBubble.value = false
}
