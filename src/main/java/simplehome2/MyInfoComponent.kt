/*
 * Draws a home-screen header row: on the left, a nickname greeting or a login prompt depending on
 * isLogin, and on the right, the city name with a location icon. Each side is made clickable
 * through throttleClickable, and its tap goes to a private handler that turns it into ClickAction
 * events for the caller's simpleHomeEvent callback. The composable keeps no state of its own, so
 * everything it shows comes from its parameters on each recomposition.
 */
package simplehome2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.cylevo.dotcom.R

import banner.ClickAction
import app.compose.extension.throttleClickable
import theme.AppDimens
import theme.AppFontFamily
import util.fixedSp
import common.extension.truncate as limit

@Composable
fun MyInfoComponent(cityName: String?, userNickname: String, isLogin: Boolean, simpleHomeEvent: (ClickAction) -> Unit) {
    // Spaces are removed before limit(12), so they don't count toward the limit. Comma spacing is
    // added back afterwards, so those spaces don't count either. Example: "New York, US" becomes
    // "NewYork,US", then limit(12), then "NewYork, US". A null cityName stays null through the
    // safe calls.
    val fixedCityName = cityName?.replace(" ", "")?.limit(12)?.replace(",", ", ")

    // The same 16 is used for the top spacer height and for both 16dp icons.
    val sub10p = 16f
    Spacer(Modifier.height(sub10p.dp))
    // The box is a fixed 42dp tall. The text column is aligned to the start and the city row to
    // the end, both inside this one box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppDimens.horizontalPadding())
            .height(42.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // The whole column is one tap target, so the nickname lines or the login prompt all lead
        // to the same onMyPageClick handler.
        Column(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .throttleClickable(showRipple = false, onClick = { onMyPageClick(simpleHomeEvent, isLogin) })
                .testTag("MyInfoComponent::InfoColumnView")
        ) {
            if(isLogin){
                // The nickname goes through limit(10) before it is put into the format string.
                Text(
                    text = stringResource(R.string.my_info_nickname_format, userNickname.limit(10)),
                    modifier = Modifier.testTag("MyInfoComponent::LoginView"),
                    fontFamily = AppFontFamily.bold,
                    fontSize = fixedSp(17),
                    color = colorResource(R.color.my_info_text),
                )

                Text(
                    text = stringResource(R.string.my_info_login_message),
                    fontFamily = AppFontFamily.bold,
                    fontSize = fixedSp(17),
                    color = colorResource(R.color.my_info_text),
                )

            }else{
                Text(
                    text = stringResource(R.string.my_info_not_login_title),
                    modifier = Modifier.testTag("MyInfoComponent::NotLoginView"),
                    fontFamily = AppFontFamily.bold,
                    fontSize = fixedSp(17),
                    color = colorResource(R.color.my_info_text),
                )

                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(R.string.my_info_login_button),
                        fontFamily = AppFontFamily.bold,
                        fontSize = fixedSp(17),
                        color = colorResource(R.color.my_info_text),
                    )

                    Spacer(Modifier.width(2.dp))
                    // A null contentDescription lets accessibility services skip this arrow, since
                    // the text beside it already names the action.
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_right),
                        contentDescription = null,
                        modifier = Modifier.size(sub10p.dp)
                    )
                }
            }
        }


        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .throttleClickable(showRipple = false, onClick = { onLocationInfoClick(simpleHomeEvent) })
                .testTag("MyInfoComponent::CityRowView")
        ) {
            Image(
                painter = painterResource(R.drawable.ic_location),
                contentDescription = "",
                modifier = Modifier.size(sub10p.dp),
                colorFilter = ColorFilter.tint(
                    if (cityName == null || cityName.isEmpty())
                        colorResource(R.color.location_icon_inactive) else colorResource(R.color.location_icon_active)
                )
            )
            Spacer(Modifier.width(5.dp))
            Text(
                text = fixedCityName.takeUnless { cityName.isNullOrEmpty() } ?: stringResource(R.string.my_info_no_location),
                fontFamily = AppFontFamily.regular,
                fontSize = fixedSp(13),
                color = colorResource(R.color.city_name_text),
                modifier = Modifier.testTag("MyInfoComponent::CityNameView"),
            )
        }
    }
}

/**
 * The CRM button-name event is always sent first. ClickBack follows only for a logged-out user, so
 * the caller receives both events in this order.
 */
private fun onMyPageClick(simpleHomeEvent: (ClickAction) -> Unit, isLogin: Boolean) {
    simpleHomeEvent(ClickAction.SendClickButtonNameCrm("마이페이지"))
    if(!isLogin) simpleHomeEvent(ClickAction.ClickBack) //비로그인 상태일 때 뒤로가기 이벤트 전달

}

/**
 * The location tap only reports a CRM button-name event. No navigation event is sent from here.
 */
private fun onLocationInfoClick(simpleHomeEvent: (ClickAction) -> Unit) {
    simpleHomeEvent(ClickAction.SendClickButtonNameCrm("위치정보"))
}
