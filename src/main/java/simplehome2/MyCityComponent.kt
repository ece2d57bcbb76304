/*
 * Renders a home-screen row of city facts (weather with high and low temperature, exchange rate,
 * time difference), or a location prompt box when there is no city data or showCity is false.
 * MyCityComponent chooses between the two. Each fact is drawn through CityInfoItem as an
 * equal-width card. The prompt's click passes ClickAction.ClickLocationRefresh, carrying the
 * permission flag, to the caller's callback. formatHourMinute checks the time-difference text
 * before it is placed in its card.
 */
package simplehome2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import app.compose.extension.toDisplayValue
import common.extension.toSp
import app.util.AppTypography
import app.util.AppUtils
import app.util.drawableRes

import banner.ClickAction

import com.cylevo.dotcom.ResourceIds

import app.compose.extension.throttleClickable

import java.text.DecimalFormat

import app.model.SimpleCityInfo

import weather.WeatherType

/**
 * Draws one fixed-height 114dp card with an icon, a title, a value row and a footer. With isShowDg
 * true, subTitle and min are each wrapped in temperatureFormat, with a separator between them.
 * With isShowDg false, subTitle is shown as given and min is never read, so its "" default only
 * matters for temperature cards.
 */
@Composable
private fun CityInfoItem(
    imageId: Int,
    title: String,
    subTitle: String,
    min: String = "",
    footerTitle: String,
    isShowDg: Boolean
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(114.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(ResourceIds.ColorIds.itemBackground))
            .padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The semantics property exposes imageId so tests can check which icon a card shows.
        // contentDescription is empty.
        Image(
            painter = painterResource(imageId),
            contentDescription = "",
            modifier = Modifier
                .size(28.dp)
                .testTag("MyCityComponent::ItemImageView")
                .semantics { this.drawableRes = imageId },
        )
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = title,
            color = colorResource(ResourceIds.ColorIds.itemTitleText),
            fontSize = 12.toSp,
            fontFamily = AppTypography.regularFontFamily(),
            modifier = Modifier.testTag("MyCityComponent::ItemTitleView")
        )
        Spacer(modifier = Modifier.height(6.dp))
        Row {
            // Holds the first value, which is the high temperature when called from the weather
            // card.
            Text(
                text = if (isShowDg) stringResource(ResourceIds.StringIds.temperatureFormat, subTitle) else subTitle,
                color = colorResource(ResourceIds.ColorIds.primaryText),
                fontSize = 16.toSp,
                fontFamily = AppTypography.mediumFontFamily()
            )
            // The separator and the second formatted value appear only in temperature mode.
            if (isShowDg) {
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = stringResource(ResourceIds.StringIds.temperatureSeparator),
                    color = colorResource(ResourceIds.ColorIds.separatorText),
                    fontSize = 13.toSp,
                    fontFamily = AppTypography.regularFontFamily()
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = stringResource(ResourceIds.StringIds.temperatureFormat, min),
                    color = colorResource(ResourceIds.ColorIds.primaryText),
                    fontSize = 16.toSp,
                    fontFamily = AppTypography.mediumFontFamily()
                )
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = footerTitle,
            color = colorResource(ResourceIds.ColorIds.footerText),
            fontSize = 11.toSp,
            fontFamily = AppTypography.boldFontFamily()
        )
    }
}

/**
 * Builds a tappable bar in which the message, the icon and the action label each pick the
 * no-permission or with-permission resource from the same flag. The outer horizontal padding comes
 * before clip, background and throttleClickable, so that margin stays outside the tappable area.
 * The later 20dp padding only insets the content.
 */
@Composable
fun LocationNotApprovedView(
    onClick: (ClickAction) -> Unit,
    hasLocationPermission: Boolean
) {
    Box(
        modifier = Modifier
            .padding(horizontal = AppUtils.EDGE_MARGIN)
            .fillMaxWidth()
            .height(52.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(colorResource(ResourceIds.ColorIds.locationBoxBackground))
            .throttleClickable { onClick(ClickAction.ClickLocationRefresh(hasLocationPermission)) }
            .padding(horizontal = 20.dp)
            .testTag("MyCityComponent::NotApprovedView")
    ) {
        Text(
            text = stringResource(if (!hasLocationPermission) ResourceIds.StringIds.locationMessageNoPermission else ResourceIds.StringIds.locationMessageWithPermission),
            modifier = Modifier.align(Alignment.CenterStart),
            fontSize = 13.toSp,
            color = colorResource(ResourceIds.ColorIds.primaryText),
            fontFamily = AppTypography.regularFontFamily()
        )
        // Holds the icon and action label at the end of the bar, while the message is aligned to
        // the start of the same Box.
        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .fillMaxHeight(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(if (!hasLocationPermission) ResourceIds.DrawableIds.locationIconNoPermission else ResourceIds.DrawableIds.locationIconWithPermission),
                contentDescription = "",
                modifier = Modifier.size(16.dp),
            )
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(if (!hasLocationPermission) ResourceIds.StringIds.locationActionNoPermission else ResourceIds.StringIds.locationActionWithPermission),
                fontSize = 13.toSp,
                color = colorResource(ResourceIds.ColorIds.actionText),
                fontFamily = AppTypography.mediumFontFamily()
            )
        }
    }
}

/**
 * Shows the cards only when cityInfo is non-null and showCity is true; otherwise it shows the
 * prompt. isVisible is passed as the prompt's hasLocationPermission.
 */
@Composable
fun MyCityComponent(
    isVisible: Boolean,
    cityInfo: SimpleCityInfo?,
    showCity: Boolean,
    simpleHomeEvent: (ClickAction) -> Unit,
) {
    if (cityInfo != null && showCity) {
        // The row is inset by EDGE_MARGIN - 4.dp and every card is flanked by 4dp spacers. The
        // outermost card edges therefore land at EDGE_MARGIN, and neighbouring cards sit 8dp
        // apart. Each present card has weight 1f, so one to three cards share the width equally.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppUtils.EDGE_MARGIN - 4.dp)
        ) {
            // city + weatherStatus icon
            if (!cityInfo.weatherStatus.isNullOrEmpty()) {
                Spacer(modifier = Modifier.width(4.dp))
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .testTag("MyCityComponent::CityWhetherBoxView"),
                    contentAlignment = Alignment.TopStart
                ) {
                    // If imageOf returns null, the Box still takes its weighted slot but stays
                    // empty. A missing high or low temperature is shown as 0.
                    WeatherType.imageOf(cityInfo.weatherStatus)?.let {
                        CityInfoItem(
                            imageId = it,
                            title = cityInfo.weatherStatusKo ?: "",
                            subTitle = (cityInfo.highestTemperature ?: 0).toDisplayValue().toString(),
                            min = (cityInfo.lowestTemperature ?: 0).toDisplayValue().toString(),
                            footerTitle = stringResource(ResourceIds.StringIds.weatherFooter),
                            isShowDg = true
                        )
                    }

                }
                Spacer(modifier = Modifier.width(4.dp))
            }
            // currency
            if (cityInfo.exchangeRate != null) {
                val formatter = DecimalFormat("#,###.00")
                // The "#,###.00" pattern always prints two decimals and has no
                // leading zero below 1, e.g. 0.5 becomes ".50". Separators follow the default
                // locale.
                val country = formatter.format(cityInfo.exchangeRate)
                Spacer(modifier = Modifier.width(4.dp))
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .testTag("MyCityComponent::CityExchangeBoxView")
                ) {
                    // country is the formatted rate inserted into exchangeRateFormat. A missing
                    // currency leaves the footer empty.
                    CityInfoItem(
                        imageId = ResourceIds.DrawableIds.exchangeIcon,
                        title = stringResource(ResourceIds.StringIds.exchangeTitle),
                        subTitle = stringResource(ResourceIds.StringIds.exchangeRateFormat, country),
                        footerTitle = cityInfo.currency ?: "",
                        isShowDg = false
                    )
                }
                Spacer(modifier = Modifier.width(4.dp))
            }
            // Only the exact string "0" uses the no-difference strings. Values such as "+0" or
            // "00:00" go through formatHourMinute and timeDifferenceFormat instead.
            if (cityInfo.timeDifferent != null) {
                var subTitle: String
                var expression: String
                if (cityInfo.timeDifferent == "0") {
                    subTitle = stringResource(ResourceIds.StringIds.noTimeDifference)
                    expression = stringResource(ResourceIds.StringIds.noTimeDifferenceFooter)
                } else {
                    // formatHourMinute gives back either timeDifferent unchanged or "XX:XX", so
                    // the placeholder can appear inside the formatted text.
                    subTitle = stringResource(ResourceIds.StringIds.timeDifferenceFormat, formatHourMinute(cityInfo.timeDifferent))
                    expression = stringResource(ResourceIds.StringIds.timeDifferenceFooter)
                }
                Spacer(modifier = Modifier.width(4.dp))
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .testTag("MyCityComponent::CityHourglassBoxView")
                ) {
                    CityInfoItem(
                        imageId = ResourceIds.DrawableIds.img_cal,
                        title = stringResource(ResourceIds.StringIds.timeDifferenceTitle),
                        subTitle = subTitle,
                        footerTitle = expression,
                        isShowDg = false
                    )
                }
                Spacer(modifier = Modifier.width(4.dp))
            }
        }
    } else {
        // Reached both when cityInfo is null and when showCity is false, even if city data exists.
        LocationNotApprovedView(
            onClick = simpleHomeEvent,
            hasLocationPermission = isVisible
        )
    }
}

// Returns the offset unchanged (sign included) when it has at most one ':' and no part of three or more
// characters; otherwise, or for an empty value, returns "XX:XX".
fun formatHourMinute(hour: String): String {
    // Any exception in the checks is caught and mapped to "XX:XX". The early return for an empty
    // input exits with the same value.
    return try {
        if (hour.isEmpty()) {
            return "XX:XX"
        }
        var input = hour
        // One leading sign is dropped only for checking. substring(0, 1) is never empty after
        // startsWith matched, so input always becomes the rest of the string, e.g. "-3:30" becomes
        // "3:30". The returned value is still the original hour, sign included.
        if (input.startsWith("+") || input.startsWith("-")) {
            input = input.substring(0, 1).run {
                if (this.isNotEmpty()) input.substring(1) else null
            } ?: input
        }
        // More than one colon, e.g. "1:2:3", gives "XX:XX".
        if (input.count { it == ':' } <= 1) {
            if (input.contains(":")) {
                // With exactly one colon, split yields two parts, so parts[1] exists. For example,
                // "+9:30" gives h = "9" and m = "30", both shorter than 3, so "+9:30" is returned,
                // while "930:00" gives "XX:XX". An empty side such as "9:" still passes.
                val parts = input.split(":")
                val h = parts[0]
                val m = parts[1]
                return if (h.length < 3 && m.length < 3) {
                    hour
                } else {
                    "XX:XX"
                }
            } else {
                // With no colon, "+10" is checked as "10" (length 2) and returned as "+10", while
                // "-100" gives "XX:XX". A lone "+" is checked as "" and returned unchanged.
                if (input.length < 3) {
                    hour
                } else {
                    "XX:XX"
                }
            }
        } else {
            "XX:XX"
        }
    } catch (_: Throwable) {
        "XX:XX"
    }
}
