/*
 * Renders a weather card for a list of daily forecasts. The card has a header with the selected
 * day and city plus an info icon, a row of date chips for switching days, and the hourly forecast
 * for the chosen day. WeatherComponent owns three pieces of state and passes them to the helper
 * composables: the selected day index, whether the info popup is open, and the scroll state of the
 * hourly list. Tapping a chip calls onDateSelected, which sends a CRM action through the event
 * callback and then writes the new index, so the header and hourly section recompose. Hourly items
 * appear in a scrolling LazyRow on mobile and in an evenly spaced Row otherwise.
 */
package pelsatra

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import app.util.AppTypography
import app.util.AppUtils
import app.util.colorRes
import app.util.drawableRes
import app.util.fontFamily
import app.textunit.fixedLetterSpacing
import util.fixedSp
import app.travel.model.DailyWeatherEntity
import app.travel.model.HourlyWeatherEntity
import app.action.Action
import app.compose.extension.throttleClickable
import weather.WeatherType

/**
 * Renders nothing when list is null or empty, or when every day has an empty hourly list. If at
 * least one day has hours, every day still gets a chip, and a chosen day without hours shows the
 * empty placeholder instead of an hourly row.
 */
@Composable
fun WeatherComponent(
    list: List<DailyWeatherEntity>?,
    raldaTroEvent: (Action) -> Unit,
) {
    if (!list.isNullOrEmpty() && list.any { it.hourlyWeather.isNotEmpty() }) {
        // Visibility flag for the info popup. It uses plain remember, so it resets to hidden when
        // the activity is recreated, unlike the selected index, which rememberSaveable restores.
        val state = remember {
            mutableStateOf(false)
        }
        val selectedIndex = rememberSaveable {
            mutableIntStateOf(0)
        }
        // Keeps every later list[selectedIndex] read in bounds when the list shrinks, for example
        // after a restore. A saved index of 2 with a new two-day list (lastIndex 1) falls back to
        // 0.
        if (selectedIndex.intValue > list.lastIndex) {
            selectedIndex.intValue = 0
        }
        val listState = rememberLazyListState()
        // Read once per composition and used both as an effect key and inside the effect, so a
        // change of mode also reruns the scroll reset.
        val isMobile = AppUtils.MOBILE_COMPOSE
        // On mobile, scroll the hourly list back to its start whenever the selected day changes
        LaunchedEffect(selectedIndex.intValue, isMobile) {
            // Skipped when the selected day has no hours, because the placeholder is shown then
            // and the mobile LazyRow that uses listState is not composed.
            if (list[selectedIndex.intValue].hourlyWeather.isNotEmpty() && isMobile) {
                listState.scrollToItem(0)
            }
        }
        BaseCardView {
            Column(
                modifier = Modifier
                    .padding(vertical = 20.dp)
                    .fillMaxWidth()
                    .testTag("WeatherComponent::Column"),
            ) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .testTag("WeatherComponent::Row"),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The label is chosen by position, not by the date value. Index 1 gives
                    // tomorrow, 2 gives the day after tomorrow, and 0 or any index of 3 or more
                    // gives today's label.
                    Text(
                        text = stringResource(
                            when (selectedIndex.intValue) {
                                1 -> RelativeDay.TOMORROW.id
                                2 -> RelativeDay.DAY_AFTER_TOMORROW.id
                                else -> RelativeDay.TODAY.id
                            },
                        ),
                        modifier = Modifier
                            .testTag("WeatherComponent::Text")
                            .semantics {
                                // Exposes the same color resource passed as color below through a
                                // semantics property, so tests can read it from the semantics
                                // tree. Keep the two in step when changing colors.
                                colorRes = R.color.text_primary
                            },
                        color = colorResource(R.color.text_primary),
                        fontSize = 17.fixedSp(),
                        fontFamily = AppTypography.bold,
                        letterSpacing = (-0.34).fixedLetterSpacing(),
                    )
                    // Formats the selected day's city into weather_city_title, so it changes
                    // together with the day label when a chip is tapped.
                    Text(
                        text = stringResource(R.string.weather_city_title, list[selectedIndex.intValue].city),
                        modifier = Modifier
                            .testTag("WeatherComponent::CityText")
                            .semantics {
                                colorRes = R.color.text_primary
                            },
                        color = colorResource(R.color.text_primary),
                        fontSize = 17.fixedSp(),
                        fontFamily = AppTypography.bold,
                        letterSpacing = (-0.34).fixedLetterSpacing(),
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_info),
                        contentDescription = "",
                        modifier = Modifier
                            .size(16.dp)
                            .throttleClickable(showRipple = false) {
                                // Only opens the popup. Closing is handled inside
                                // renderWeatherInformView by tapping the popup itself.
                                state.value = true
                            }
                            .testTag("WeatherComponent::MarkImage")
                            .semantics {
                                drawableRes = R.drawable.ic_info
                            },
                    )
                }
                Spacer(modifier = Modifier.height(6.dp))
                // Stacks the chip row and the popup. Both are 48dp high and aligned CenterStart,
                // and the popup is drawn after the LazyRow, so when open it covers the start of
                // the chips.
                Box {
                    LazyRow(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .height(48.dp)
                            .testTag("WeatherComponent::LazyRow"),
                        contentPadding = PaddingValues(horizontal = 20.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        content = {
                            itemsIndexed(list) { index, item ->
                                renderDateItem(selectedIndex.intValue == index, item.date, index, selectedIndex, raldaTroEvent,)
                            }
                        },
                    )
                    renderWeatherInformView(state)
                }
                Spacer(modifier = Modifier.height(10.dp))

                // Read after the clamp above, so the index is always a valid position in list.
                val hourlyWeatherList = list[selectedIndex.intValue].hourlyWeather
                // The empty check comes first, so the placeholder wins in both mobile and tablet
                // modes. Only then does MOBILE_COMPOSE choose between a scrolling and a fixed row.
                when {
                    hourlyWeatherList.isEmpty() -> {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(108.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Image(
                                    painter = painterResource(R.drawable.ic_weather_empty),
                                    contentDescription = "",
                                    modifier = Modifier.size(44.dp),
                                )
                                Text(
                                    text = stringResource(R.string.weather_empty),
                                    modifier = Modifier.padding(top = 12.dp),
                                    color = colorResource(R.color.text_tertiary),
                                    fontSize = 15.fixedSp(),
                                    fontFamily = AppTypography.medium,
                                    textAlign = TextAlign.Center,
                                    lineHeight = 17.fixedSp(),
                                    maxLines = 1,
                                )
                            }
                        }
                    }
                    AppUtils.MOBILE_COMPOSE -> {
                        // Bound to listState so the LaunchedEffect above can return it to the
                        // first hour when the day changes.
                        LazyRow(
                            modifier = Modifier
                                .fillMaxWidth()
                                .testTag("WeatherComponent::LazyRow::Mobile"),
                            state = listState,
                            contentPadding = PaddingValues(horizontal = 20.dp),
                            content = {
                                items(hourlyWeatherList) { item ->
                                    WeatherType.imageOf(item.status)?.let {
                                        renderWeatherItem(item, it)
                                    }
                                }
                            },
                        )
                    }
                    else -> {
                        // SpaceBetween spreads the hours across the full width with no scrolling,
                        // so the day's hours have to fit in one screen width.
                        Row(
                            modifier = Modifier
                                .testTag("WeatherComponent::Row::Tablet")
                                .padding(horizontal = 20.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            hourlyWeatherList.forEach { item ->
                                WeatherType.imageOf(item.status)?.let {
                                    renderWeatherItem(item, it)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * selectedIndex here is the Boolean selected flag for this chip, and selectedIndex1 is the shared
 * index state. index feeds the test tags and is the value written on click.
 */
@Composable
fun renderDateItem(selectedIndex: Boolean, date: String, index: Int, selectedIndex1: MutableState<Int>, raldaTroEvent: (Action) -> Unit,) {
    Box(
        modifier = Modifier
            .testTag("DateItem::Box::$index")
            .semantics {
                // Mirrors the background color chosen below. applySelectedSemantics must stay in
                // step with that choice.
                applySelectedSemantics(selectedIndex)
            }
            .height(32.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(if (selectedIndex) R.color.date_selected else R.color.date_unselected))
            .clickable {
                onDateSelected(raldaTroEvent, index, selectedIndex1)
            }
            .padding(horizontal = 12.dp)
    ) {
        Text(
            text = date,
            modifier = Modifier
                .align(Alignment.Center)
                .testTag("DateItem::Text::$index")
                .semantics {
                    applyDateTextSemantics(selectedIndex)
                },
            color = colorResource(if (selectedIndex) R.color.white else R.color.text_secondary),
            fontSize = 14.fixedSp(),
            fontFamily = if (selectedIndex) AppTypography.semiBold else AppTypography.regular,
            lineHeight = 22.fixedSp(),
        )
    }
}

/**
 * Records the same color and font family choices that the chip Text receives, so semantic tests
 * see the selected or unselected styling.
 */
private fun SemanticsPropertyReceiver.applyDateTextSemantics(
    selectedIndex: Boolean
) {
    colorRes = if (selectedIndex) R.color.white else R.color.text_secondary
    fontFamily = if (selectedIndex) AppTypography.semiBold else AppTypography.regular
}

/**
 * Mirrors the chip background color chosen in renderDateItem: date_selected when selected,
 * date_unselected otherwise.
 */
private fun SemanticsPropertyReceiver.applySelectedSemantics(
    selectedIndex: Boolean
) {
    colorRes = if (selectedIndex) R.color.date_selected else R.color.date_unselected
}

/**
 * Reports the tap before changing the selection. buttonName is the zero-based chip index as text,
 * so tapping the third chip sends "2" with the fixed buttonCatg property.
 */
private fun onDateSelected(
    raldaTroEvent: (Action) -> Unit,
    index: Int,
    selectedIndex: MutableState<Int>,
) {
    raldaTroEvent(
        Action.SendButtonCrm(
            buttonName = index.toString(),
            properties = mapOf(
                "buttonCatg" to "날씨",
            ),
        ),
    )

    // Writing the shared state recomposes WeatherComponent, which updates the header, the hourly
    // section and the scroll reset effect. Tapping the chip that is already selected still sends
    // the event, although the index stays the same.
    selectedIndex.value = index
}

/**
 * Draws one hourly column: the time, the status icon given by resId, and the temperature followed
 * by a small bordered circle.
 */
@Composable
fun renderWeatherItem(item: HourlyWeatherEntity, @DrawableRes resId: Int) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = item.time,
            modifier = Modifier
                .testTag("WhetherItem::TimeText::" + item.hashCode())
                .semantics {
                    colorRes = R.color.text_secondary
                },
            color = colorResource(R.color.text_secondary),
            fontSize = 12.fixedSp(),
            fontFamily = AppTypography.medium,
            textAlign = TextAlign.Center,
            lineHeight = 18.fixedSp(),
        )
        // The order of modifiers sets the sizes. There is 12dp of space above and below a 48dp
        // box, and the inner 4dp padding leaves the icon drawn at 40dp, for 72dp of total height.
        Image(
            imageVector = ImageVector.vectorResource(resId),
            contentDescription = "",
            modifier = Modifier
                .padding(vertical = 12.dp)
                .size(48.dp)
                .padding(4.dp)
                .align(Alignment.CenterHorizontally)
                .testTag("WhetherItem::Image::" + item.hashCode())
                .semantics {
                    drawableRes = resId
                },
        )
        Row {
            Text(
                text = item.temperature,
                modifier = Modifier
                    .testTag("WhetherItem::TemperatureText::" + item.hashCode())
                    .semantics {
                        colorRes = R.color.text_primary
                    },
                color = colorResource(R.color.text_primary),
                fontSize = 14.fixedSp(),
                fontFamily = AppTypography.semiBold,
                textAlign = TextAlign.Center,
                lineHeight = 18.fixedSp(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // RoundedCornerShape(100) takes a percentage, so the corners are fully rounded. The
            // border is drawn on the 5dp box after the 1.5dp start gap, which gives a small ring
            // beside the temperature.
            Box(
                modifier = Modifier
                    .padding(start = 1.5.dp)
                    .border(1.dp, colorResource(R.color.text_primary), RoundedCornerShape(100))
                    .size(5.dp)
                    .clip(RoundedCornerShape(100))
                    .testTag("WhetherItem::PointBox::" + item.hashCode()),
            )
        }
    }
}

/**
 * The BoxScope receiver lets the popup align itself inside the caller's Box. Nothing is drawn
 * while the flag is false.
 */
@Composable
fun BoxScope.renderWeatherInformView(state: MutableState<Boolean>, ) {
    if (state.value) {
        Box(
            modifier = Modifier
                .testTag("WeatherInformView::Box")
                .semantics {
                    colorRes = R.color.white
                }
                .padding(start = 20.dp)
                .height(48.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(colorResource(R.color.white))
                .border(1.dp, colorResource(R.color.line_gray), RoundedCornerShape(8.dp))
                .align(Alignment.CenterStart),
            contentAlignment = Alignment.Center,
        ) {
            Row(
                modifier = Modifier
                    .testTag("WeatherInformView::Row")
                    .padding(horizontal = 16.dp)
                    .throttleClickable(showRipple = false) {
                        state.value = false
                    },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.weather_inform),
                    modifier = Modifier
                        .testTag("WeatherInformView::Text")
                        .semantics {
                            colorRes = R.color.text_primary
                        },
                    color = colorResource(R.color.text_primary),
                    fontSize = 13.fixedSp(),
                    fontFamily = AppTypography.regular,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.fixedSp(),
                )
                Spacer(modifier = Modifier.width(12.dp))
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_close),
                    contentDescription = "",
                    modifier = Modifier
                        .size(16.dp)
                        .testTag("WeatherInformView::Image")
                        .semantics {
                            drawableRes = R.drawable.ic_close
                        },
                )
            }
        }
    }
}
