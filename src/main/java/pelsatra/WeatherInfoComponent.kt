/*
 * Draws a card with monthly weather for one city picked from a list: lowest and highest
 * temperature, precipitation and rainy-day figures shown only together, and a summary text. A
 * saveable index picks which entry is shown, and CityDropDownListComponent writes that index when
 * the user picks another city. A separate expanded flag opens and closes that dropdown. It is
 * forced closed whenever the caller's Boolean state turns true. Each dropdown pick is sent to the
 * caller's callback as Action.SendButtonCrm, with a "buttonCatg" entry added to its parameters.
 */
package pelsatra

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.cylevo.dotcom.R
import app.action.Action
import app.travel.model.MonthlyWeatherEntity
import theme.AppFontFamily
import common.extension.toSp

/**
 * The caller owns the Boolean state and the event callback. The list supplies one entry per
 * selectable city, and the card shows exactly one entry at a time.
 */
@Composable
fun WeatherInfoComponent(
    raldaTroComponentScrollState: MutableState<Boolean>,
    list: List<MonthlyWeatherEntity>?,
    raldaTroEvent: (Action) -> Unit
) {
    // This returns before any remember call, so a null or empty list draws nothing. When the list
    // later becomes non-empty, the state below is created afresh, with the index at 0 and the
    // dropdown closed.
    if (list.isNullOrEmpty()) return
    // The dropdown, the title and the arrow all share this flag. It uses plain remember, so unlike
    // the index it goes back to closed after a configuration change.
    val expandedState = remember { mutableStateOf(false) }
    // Index of the selected city, kept across configuration changes
    var scrollState = rememberSaveable { mutableIntStateOf(0) }
    // The pairs are built in list order, so position i here always matches entry i of list. That
    // lets the index chosen in the dropdown be used directly against list.
    val citys = list.map { Pair(it.country, it.city) }
    // coerceIn keeps a saved index inside the current list without rewriting the saved value. For
    // example, a saved index of 3 with a 2-entry list gives lastIndex 1, so entry 1 is shown.
    val weather: MonthlyWeatherEntity = list.get(scrollState.intValue.coerceIn(0, list.lastIndex))

    // The effect is keyed on the Boolean's value, so it runs on first composition and again each
    // time that value changes. Only true closes the dropdown; false leaves it as it is.
    LaunchedEffect(raldaTroComponentScrollState.value) {
        if (raldaTroComponentScrollState.value) expandedState.value = false
    }

    BaseCardView {
        Column(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxWidth()
        ) {
            // BoxWithConstraints gives access to the width the title row may use.
            BoxWithConstraints {
                // 24dp is taken off for the 20dp arrow plus its 4dp start padding, so a long title
                // is cut off with an ellipsis instead of pushing the arrow out. For example, 300dp
                // available gives a title capped at 276dp.
                val parentWidth = this.maxWidth.minus(24.dp)
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        weather.title,
                        modifier = Modifier
                            .testTag("WeatherInfoComponent::Title")
                            .widthIn(max = parentWidth)
                            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null
                            ) {
                                // With a single city there is nothing to choose, so a tap on the
                                // title does nothing. The arrow below is also hidden in that case.
                                if (citys.size > 1) {
                                    expandedState.value = !expandedState.value
                                }
                            },
                        color = colorResource(id = R.color.c4a4a48),
                        fontSize = 17.toSp,
                        fontFamily = AppFontFamily.emphasis,
                        letterSpacing = -0.34.toSp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // The arrow is drawn only when there is more than one city, matching the
                    // title's tap rule.
                    if (citys.size > 1) {
                        // Both the icon and the test tag follow expandedState, so a test can read
                        // the open or closed state from the tag suffix.
                        Image(
                            ImageVector.vectorResource(id = if(expandedState.value) R.drawable.icon_sys_arrowup_b else R.drawable.bottom_arrow_down_b),
                            contentDescription = "",
                            modifier = Modifier
                                .testTag("WeatherInfoComponent::DropDownImage::" + if (expandedState.value) "ic_arrow_up_round_line" else "ic_arrow_down_round_line")
                                .padding(start = 4.dp)
                                .size(20.dp)
                                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null){
                                    // A tap on the arrow toggles the same flag as a tap on the
                                    // title, so both targets always agree.
                                    expandedState.value = !expandedState.value
                                }
                        )
                    }
                    // The dropdown receives the expanded flag and the index state, so it can close
                    // itself and change which entry the card shows. The same label string is
                    // passed in here and written as "buttonCatg" below. Its callback gets an event
                    // name and a parameter map that may be null.
                    CityDropDownListComponent(expandedState, citys, scrollState, "\ub0a0\uc528") { name, params ->
                        val eventParams = LinkedHashMap<String, Any>()
                        // A null map is skipped, leaving only the category entry.
                        if (params != null) {
                            eventParams.putAll(params)
                        }
                        // This key is written after the caller's parameters, so it overrides any
                        // "buttonCatg" already present in params.
                        eventParams["buttonCatg"] = "\ub0a0\uc528"
                        raldaTroEvent(Action.SendButtonCrm(name, eventParams))
                    }
                }
            }
            // The two columns have equal weight, so the lowest and highest figures each take half
            // the width, whatever the length of their text.
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(colorResource(id = R.color.cfafafa))
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Column(
                    modifier = Modifier
                        .weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        stringResource(id = R.string.weather_lowest_temperature),
                        color = colorResource(id = R.color.c6b6963),
                        fontSize = 13.toSp,
                        fontFamily = AppFontFamily.label,
                    )
                    Image(
                        ImageVector.vectorResource(id = R.drawable.ic_weather_lowest_temperature),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(top = 6.5.dp)
                            .size(40.dp)
                    )
                    Row(
                        modifier = Modifier
                            .padding(top = 4.dp)
                    ) {
                        // The value is shown through toString with no unit text. The degree sign
                        // is the ring drawn next to it. The test tag includes the value so a test
                        // can match on it.
                        Text(
                            weather.lowestTemperature.toString(),
                            modifier = Modifier
                                .testTag("WeatherInfoComponent::LowestTemperature::${weather.lowestTemperature}"),
                            color = colorResource(id = R.color.c006ac1),
                            fontSize = 22.toSp,
                            fontFamily = AppFontFamily.emphasis
                        )
                        // Degree mark drawn as a small ring
                        Box(
                            modifier = Modifier
                                .padding(start = 2.dp, top = 4.5.dp)
                                .size(6.dp)
                                .clip(RoundedCornerShape(100))
                                .border(2.dp, colorResource(id = R.color.c006ac1), RoundedCornerShape(100))
                        )
                    }
                    // The precipitation and rainy-day lines appear or disappear together, because
                    // this check needs both values to be zero or more. For example, precipitation
                    // 12 with rainy days -1 hides both lines.
                    if (weather.averagePrecipitation >= 0 && weather.averageRainyDay >=0) {
                        Text(
                            stringResource(id = R.string.weather_average_precipitation, weather.averagePrecipitation.toString()),
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .testTag("WeatherInfoComponent::AveragePrecipitation::${weather.averagePrecipitation}"),
                            color = colorResource(id = R.color.c4a4a48),
                            fontSize = 12.toSp,
                            fontFamily = AppFontFamily.body
                        )
                    }
                }
                Column(
                    modifier = Modifier
                        .weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        stringResource(id = R.string.weather_highest_temperature),
                        color = colorResource(id = R.color.c6b6963),
                        fontSize = 13.toSp,
                        fontFamily = AppFontFamily.label,
                    )
                    Image(
                        ImageVector.vectorResource(id = R.drawable.ic_weather_highest_temperature),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(top = 6.5.dp)
                            .size(40.dp)
                    )
                    Row(
                        modifier = Modifier
                            .padding(top = 4.dp)
                    ) {
                        // This has the same layout as the lowest temperature, differing only in
                        // the value and the colour resource used for the text and ring.
                        Text(
                            weather.highestTemperature.toString(),
                            modifier = Modifier
                                .testTag("WeatherInfoComponent::HighestTemperature::${weather.highestTemperature}"),
                            color = colorResource(id = R.color.cc80024),
                            fontSize = 22.toSp,
                            fontFamily = AppFontFamily.emphasis
                        )
                        // Degree mark drawn as a small ring
                        Box(
                            modifier = Modifier
                                .padding(start = 2.dp, top = 4.5.dp)
                                .size(6.dp)
                                .clip(RoundedCornerShape(100))
                                .border(2.dp, colorResource(id = R.color.cc80024), RoundedCornerShape(100))
                        )
                    }
                    // This repeats the condition at the precipitation line, so the two columns
                    // stay balanced. Both checks must be changed together.
                    if (weather.averagePrecipitation >= 0 && weather.averageRainyDay >=0) {
                        Text(
                            stringResource(id = R.string.weather_average_rainy_day, weather.averageRainyDay.toString()),
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .testTag("WeatherInfoComponent::AverageRainyDay::${weather.averageRainyDay}"),
                            color = colorResource(id = R.color.c4a4a48),
                            fontSize = 12.toSp,
                            fontFamily = AppFontFamily.body
                        )
                    }
                }
            }

            // This is a fixed heading from resources. The text under it changes with the selected
            // city.
            Text(
                stringResource(id = R.string.weather_summary),
                modifier = Modifier
                    .padding(top = 16.dp),
                color = colorResource(id = R.color.c4a4a48),
                fontSize = 14.toSp,
                fontFamily = AppFontFamily.heading
            )
            // The test tag includes the whole summary text, so tests can find this node by its
            // content.
            Text(
                weather.summary,
                modifier = Modifier
                    .padding(top = 6.dp)
                    .testTag("WeatherInfoComponent::Summary::${weather.summary}"),
                color = colorResource(id = R.color.c4a4a48),
                fontSize = 13.toSp,
                fontFamily = AppFontFamily.body,
                lineHeight = 19.toSp
            )
        }

    }
}
