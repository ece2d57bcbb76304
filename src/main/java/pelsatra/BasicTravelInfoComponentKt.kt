/*
 * Shows a rounded card of basic travel facts for one city picked from a list of country entries,
 * and reports drop-down button taps to the caller as actions. BasicTravelInfoComponent keeps the
 * selected index, the drop-down's expanded flag and the card row's scroll state, and builds a
 * title row and a horizontal row of InfoCard tiles from the selected entry. Choosing another city
 * changes the selected index, which recomposes the title and cards and scrolls the row back to its
 * start. InfoCard draws one fixed-size tile and skips any text it is given as null.
 */
package pelsatra

import android.icu.text.DecimalFormat
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.action.Action
import app.travel.model.CountryInfoEntity
import app.util.AppTypography
import app.util.colorRes
import app.util.drawableRes
import common.extension.toSp
import com.cylevo.dotcom.R
import kotlin.math.abs

/**
 * Takes the entry list and a callback for analytics actions; a null or empty list renders nothing,
 * and no state is remembered in that case.
 */
@Composable
fun BasicTravelInfoComponent(list: List<CountryInfoEntity>?, raldaTroEvent: (Action) -> Unit) {

    if (list.isNullOrEmpty()) {
        return
    }

    // Shared by the LazyRow below and the LaunchedEffect, which uses it to scroll back to the
    // first card.
    val listState = rememberLazyListState()
    // Read by the arrow icon and toggled by the title and arrow; the holder itself is passed to
    // CityDropDownListComponent instead of its value.
    var expanded = remember { mutableStateOf(false) }

    // Index i here matches list[i], so selectedIndex is valid for both lists.
    val countryCityList: List<Pair<String, String>> = list.map { Pair(it.country, it.city) }
    // Index of the city chosen in the drop-down list
    val selectedIndex = rememberSaveable { mutableIntStateOf(0) }
    // The saved index can outlive a shorter list, so it is reset to the first entry. For example,
    // a saved 3 with a new list of two entries (lastIndex 1) becomes 0, which prevents
    // out-of-range reads below.
    if (selectedIndex.intValue > list.lastIndex) selectedIndex.intValue = 0
    // Keyed on list so a new list builds a new derived state. Inside, it reads selectedIndex, so
    // timeDifferent is read again whenever the selection changes.
    var dayDiff: State<Int> = remember(list) {
        derivedStateOf {
            list[selectedIndex.intValue].timeDifferent
        }
    }

    // Scroll the info cards back to the first one whenever another city is selected
    LaunchedEffect(selectedIndex.intValue) {
        // The effect restarts on each index change, and a scroll still running for the previous
        // index is cancelled.
        listState.animateScrollToItem(0)
    }
    BaseCardView(cornerRadius = 16.dp) {
        Column(modifier = Modifier.padding(vertical = 20.dp)) {
            BoxWithConstraints {
                // maxWidth is the width this box was given by its parent, which may be narrower
                // than the device screen.
                val screenWidth = maxWidth
                Row(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .testTag("BasicTravelInfoComponent::Row"),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // City alone when the country is empty or repeats the city (e.g. "" and
                    // "Paris" gives "Paris"); otherwise "country, city" (e.g. "Japan" and "Tokyo"
                    // gives "Japan, Tokyo").
                    val textToShow = if (countryCityList[selectedIndex.intValue].first.isEmpty() ||
                        countryCityList[selectedIndex.intValue].first ==
                        countryCityList[selectedIndex.intValue].second) {
                        countryCityList[selectedIndex.intValue].second
                    } else {
                        "${countryCityList[selectedIndex.intValue].first}, ${countryCityList[selectedIndex.intValue].second}"
                    }

                    // The width cap of screenWidth - 64.dp matches the Row's 40.dp horizontal
                    // padding plus the arrow's 4.dp start padding and its 20.dp size.
                    Text(
                        text = stringResource(R.string.basic_travel_info_title, textToShow),
                        modifier = Modifier
                            .semantics { colorRes = R.color.text_primary }
                            .testTag("BasicTravelInfoComponent:TravelInformationText")
                            .widthIn(max = screenWidth - 64.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // With a single city there is nothing to choose, so the title tap
                                // does nothing; the arrow below is not drawn in that case either.
                                if (countryCityList.size > 1) {
                                    expanded.value = !expanded.value
                                }
                            },
                        color = colorResource(R.color.text_primary),
                        fontSize = 17.toSp,
                        fontFamily = AppTypography.headlineFontFamily,
                        letterSpacing = -(0.34).toSp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    if(countryCityList.size > 1) {
                        // The icon flips between up and down with the expanded flag, so it redraws
                        // whenever the drop-down opens or closes.
                        Image(
                            imageVector = ImageVector.vectorResource(
                                if (expanded.value) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
                            ),
                            contentDescription = "",
                            modifier = Modifier
                                .semantics {
                                    // Exposes the same drawable id in semantics so tests can check
                                    // which arrow is shown.
                                    drawableRes = if (expanded.value) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
                                }
                                .testTag("BasicTravelInfoComponent::DropDownButton")
                                .padding(start = 4.dp)
                                .size(20.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) { expanded.value = !expanded.value }
                        )
                    }
                    // Receives the mutable expanded and selectedIndex holders, the country and
                    // city pairs, and a fixed category label. Its trailing lambda gets a button
                    // name and optional extra parameters.
                    CityDropDownListComponent(
                        expanded,
                        countryCityList,
                        selectedIndex,
                        "기초여행정보",
                    ) {
                        name, extraParam ->
                        val extras = mutableMapOf<String, Any>()
                        // Caller extras are copied first, so the buttonCatg set on the next line
                        // replaces any value they carried for that key.
                        extraParam?.let { extras.putAll(it) }
                        extras["buttonCatg"] = "기초여행정보"
                        val action = Action.SendButtonCrm(name, extras)
                        // The only place this composable sends an Action to its caller.
                        raldaTroEvent(action)
                    }
                }//Row
            }//BoxWithConstraints
            // Holds a single item that contains every card, so all cards are composed together.
            // Scrolling moves that one wide item, and animateScrollToItem(0) returns to its start.
            LazyRow(
                modifier = Modifier.testTag("BasicTravelInfoComponent::LazyRow"),
                state = listState,
                contentPadding = PaddingValues(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                item {
                    // Reads the clamped index, so this lookup stays in range.
                    val country = list[selectedIndex.intValue]
                    InfoCard(InfoItem.LOCAL_TIME, country.localTime, country.localDate)
                    Spacer(modifier = Modifier.width(12.dp))
                    // Zero uses the no-difference text. A positive value passes as is (2 gives the
                    // plus text with 2), and a negative value passes its magnitude to the minus
                    // text (-3 gives the minus text with 3).
                    val timeDiffText = if (dayDiff.value == 0) {
                        stringResource(R.string.time_diff_none)
                    } else if (dayDiff.value > 0) {
                        stringResource(R.string.time_diff_plus, dayDiff.value)
                    } else {
                        stringResource(R.string.time_diff_minus, abs(dayDiff.value))
                    }
                    // The description also switches on zero, so the two texts always agree on
                    // whether there is a difference.
                    InfoCard(
                        InfoItem.TIME_DIFF,
                        timeDiffText,
                        stringResource(
                            if (dayDiff.value == 0) R.string.time_diff_none_description else R.string.time_diff_description
                        )
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    // Optional cards are drawn only for non-empty fields. Each one brings its own
                    // trailing spacer, so a skipped card leaves no extra gap.
                    if (country.flightTime.isNotEmpty()) {
                        InfoCard(
                            InfoItem.FLIGHT_TIME,
                            country.flightTime,
                            stringResource(R.string.flight_time_description, country.city)
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                    }
                    if (country.exchangeRate.isNotEmpty()) {
                        // exchangeRate must parse as a number, because toFloat throws otherwise.
                        // The pattern keeps at most two fraction digits, e.g. "1234.567" formats
                        // as "1234.57".
                        val rate = DecimalFormat("##.##").format(country.exchangeRate.toFloat())
                        InfoCard(
                            InfoItem.TODAY_EXCHANGE_RATE,
                            rate + stringResource(R.string.exchange_rate_unit),
                            country.exchangeRateUnit
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                    }
                    if (country.voltage.isNotEmpty()) {
                        // Voltage is shown as main content with no sub-text.
                        InfoCard(InfoItem.VOLTAGE_AND_FREQUENCY, country.voltage)
                        Spacer(modifier = Modifier.width(12.dp))
                    }
                    if (country.visa.isNotEmpty()) {
                        // Visa text goes to subContent, which InfoCard draws in the highlight
                        // color for this item type.
                        InfoCard(InfoItem.PASSPORT_VISA, subContent = country.visa)
                    }
                }//item
            }//LazyRow
        }//Column
    }//BaseCardView
}

/**
 * Draws one tile with an icon, a title from the item's string resource and optional content and
 * sub-content texts. A null text is skipped together with its spacing.
 */
@Composable
fun InfoCard(info: InfoItem, content: String? = null, subContent: String? = null) {
    // Modifier order matters: the 16.dp top padding comes before size, clip and background, so it
    // stays outside the coloured area, while the later padding insets the contents inside it.
    Column(
        modifier = Modifier
            .padding(top = 16.dp)
            .size(148.dp, 153.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(R.color.card_background))
            .padding(horizontal = 16.dp, vertical = 20.dp)
            .testTag("InfoCard::Column::" + info.name)
            .semantics { colorRes = R.color.card_background}
    ) {
        // Both the painter and the semantics use info.icon, so each item type must supply a valid
        // drawable resource.
        Image(
            painter = painterResource(info.icon),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .testTag("InfoCard::IconImage::" + info.name)
                .semantics { drawableRes = info.icon }
        )
        Text(
            text = stringResource(info.title),
            modifier = Modifier
                .padding(top = 12.dp)
                .testTag("InfoCard::TitleText::" + info.name)
                .semantics { colorRes = R.color.text_primary },
            color = colorResource(R.color.text_primary),
            fontSize = 14.toSp,
            fontFamily = AppTypography.bodyFontFamily
        )//Text
        Spacer(modifier = Modifier.height(8.dp))

        // A null content drops both the text and its 4.dp spacer, so the sub-content moves up.
        content?.let {
            Text(
                text = content,
                modifier = Modifier
                    .testTag("InfoCard::ContentsText::" + info.name)
                    .semantics { colorRes = R.color.text_primary },
                color = colorResource(R.color.text_primary),
                fontSize = 16.toSp,
                fontFamily = AppTypography.bodyFontFamily
            )
            Spacer(modifier = Modifier.height(4.dp))
        }
        subContent?.let {
            // Limited to three lines with an ellipsis, because the tile has a fixed height.
            Text(
                text = subContent,
                modifier = Modifier
                    .testTag("InfoCard::SubContentsText::" + info.name)
                    .semantics {
                        // The semantics color mirrors the drawn color chosen below: highlight for
                        // the visa item and secondary for all others. This keeps test checks in
                        // line with what is rendered.
                        if (info == InfoItem.PASSPORT_VISA) {
                            colorRes = R.color.text_highlight
                        } else {
                            colorRes = R.color.text_secondary
                        }
                    },
                color = (if (info == InfoItem.PASSPORT_VISA) {
                    colorResource(R.color.text_highlight)
                } else {
                    colorResource(R.color.text_secondary)
                }),
                fontSize = 12.toSp,
                fontFamily = AppTypography.captionFontFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
    }//Column
}
