/*
 * Renders a meeting point as a card with a heading, the formatted meet date and time beside an
 * icon, an optional location line, a map image loaded asynchronously, and a tinted panel that
 * holds a title row and a bulleted list of content strings. PreMeetingComponent builds the card
 * and draws each bullet through InfoContents. Most elements carry a test tag and a semantics entry
 * for their colour, drawable or image path, so tests can check which resources were used.
 * InfoContents measures its own text and writes the line height into state, which resizes the
 * bullet on the next composition.
 */
package pelsatra

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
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
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.cylevo.dotcom.R
import common.extension.formatCompactDotDate
import common.extension.pxToDp
import common.extension.toSp
import common.ui.AppFonts
import app.util.colorRes
import app.util.drawableRes
import app.util.imagePath
import app.travel.model.MeetingPointEntity

@Composable
private fun InfoContents(
    text: String,
) {
    // Starts at 0, so on the first frame the bullet's box has no height. The first text layout
    // then writes the measured value, and because this is Compose state, the change triggers a
    // recomposition. Remembering it keeps the value across recompositions.
    val textHeight = remember {
        mutableIntStateOf(0)
    }

    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        // The 11dp start padding leaves room for the 3dp dot drawn at the start of the same Box.
        // Example for the layout callback: 102px over 3 lines gives 34px per line, while 100px
        // over 3 lines gives 33px, because the division is integer. The result is then converted
        // with pxToDp.
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 11.dp)
                .testTag("PreMeetComponent::InfoContentsText::$text")
                .semantics { colorRes = R.color.pre_meet_info_text },
            color = colorResource(R.color.pre_meet_info_text),
            fontSize = 12.toSp,
            fontFamily = AppFonts.bodyFont,
            lineHeight = 17.toSp,
            onTextLayout = { layoutResult ->
                // Height of a single line in dp, so the bullet lines up with the first line
                textHeight.intValue = (layoutResult.size.height / layoutResult.lineCount).pxToDp
            }
        )

        // This box overlaps the top of the text inside the outer Box and is exactly one line tall.
        // CenterStart therefore places the dot at the middle of the first line, however many lines
        // the text wraps to.
        Box(
            modifier = Modifier.height(textHeight.intValue.dp)
        ) {
            // RoundedCornerShape(100) is a percentage, which makes the 3dp square a circle. The
            // clip comes before the background so the fill takes the rounded shape.
            Box(
                modifier = Modifier
                    .testTag("PreMeetComponent::ContentPointBox::$text")
                    .semantics { colorRes = R.color.pre_meet_point }
                    .align(Alignment.CenterStart)
                    .clip(RoundedCornerShape(100))
                    .background(colorResource(R.color.pre_meet_point))
                    .size(3.dp)
            )
        }
    }
}

/**
 * With a null entity nothing is emitted, not even an empty card.
 */
@Composable
fun PreMeetingComponent(
    meetingPoint: MeetingPointEntity?,
) {
    if (meetingPoint != null) {
        BaseCardView {
            Column(
                modifier = Modifier.padding(20.dp)
            ) {
                // The heading comes from a string resource and is not taken from the entity.
                Text(
                    text = stringResource(R.string.pre_meet_point_time_title),
                    modifier = Modifier
                        .testTag("PreMeetComponent::meetPointTimeText")
                        .semantics { colorRes = R.color.pre_meet_text },
                    color = colorResource(R.color.pre_meet_text),
                    fontSize = 17.toSp,
                    fontFamily = AppFonts.titleFont
                )

                Row(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_pre_meet_time),
                        contentDescription = "",
                        modifier = Modifier
                            .size(16.dp)
                            .testTag("PreMeetComponent::meetDateTimeImage")
                            .semantics { drawableRes = R.drawable.ic_pre_meet_time }
                    )

                    // Shows meetDateTime through formatCompactDotDate. The enclosing Row centres
                    // this text vertically against the 16dp icon.
                    Text(
                        text = meetingPoint.meetDateTime.formatCompactDotDate,
                        modifier = Modifier
                            .padding(start = 6.dp)
                            .testTag("PreMeetComponent::MeetDateTimeText")
                            .semantics { colorRes = R.color.pre_meet_text },
                        color = colorResource(R.color.pre_meet_text),
                        fontSize = 14.toSp,
                        fontFamily = AppFonts.labelFont
                    )
                }

                // When the location is empty, the whole Text is skipped, so its 8dp top gap
                // disappears as well.
                if (meetingPoint.location.isNotEmpty()) {
                    Text(
                        text = meetingPoint.location,
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .testTag("PreMeetComponent::LocationText")
                            .semantics { colorRes = R.color.pre_meet_text },
                        color = colorResource(R.color.pre_meet_text),
                        fontSize = 13.toSp,
                        fontFamily = AppFonts.bodyFont,
                        lineHeight = 19.toSp
                    )
                }

                // Coil loads whatever mapImage refers to. The fixed aspect ratio sets the height
                // from the width, so at 300dp wide the image is about 204.6dp tall (300 /
                // 1.4659686). The semantics entry records the path for tests.
                AsyncImage(
                    model = meetingPoint.mapImage,
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth()
                        .aspectRatio(1.4659686f)
                        .testTag("PreMeetComponent::MapImage")
                        .semantics { imagePath = meetingPoint.mapImage }
                )

                // Modifier order matters here. The first 16dp padding sits outside the clip and
                // acts as a margin above the panel. The clip and background then colour the
                // rounded area, and the second 16dp padding insets the content inside it. The test
                // tag comes first, so it covers the margin too.
                Column(
                    modifier = Modifier
                        .testTag("PreMeetComponent::TitleColumn")
                        .padding(top = 16.dp)
                        .clip(RoundedCornerShape(7.dp))
                        .background(colorResource(R.color.pre_meet_title_background))
                        .padding(16.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_pre_meet_title),
                            contentDescription = "",
                            modifier = Modifier
                                .size(14.dp)
                                .testTag("PreMeetComponent::TitleImage")
                                .semantics { drawableRes = R.drawable.ic_pre_meet_title }
                        )

                        Text(
                            text = meetingPoint.title,
                            modifier = Modifier
                                .padding(start = 4.dp)
                                .testTag("PreMeetComponent::TitleText")
                                .semantics { colorRes = R.color.pre_meet_text },
                            color = colorResource(R.color.pre_meet_text),
                            fontSize = 12.toSp,
                            fontFamily = AppFonts.labelFont
                        )
                    }

                    // spacedBy inserts 8dp only between bullets, not before the first. An empty
                    // content list still leaves this column with its 8dp top padding.
                    Column(
                        modifier = Modifier.padding(top = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Bullets follow the list's order. Each InfoContents keeps its own
                        // remembered line height. Their test tags embed the text, so duplicate
                        // strings produce duplicate tags.
                        for (content in meetingPoint.content) {
                            InfoContents(content)
                        }
                    }
                }
            }
        }
    }
}
