/*
 * Shows a centered dialog for picking a city, with a close icon, a title, one outlined pill button
 * per nearby city in the given location entity, a default-city button and a bulleted notice box.
 * Every choice goes out through the single clickEvent callback as a city code string, and the
 * close icon sends an empty string. Whether the dialog is shown is held in local remembered state
 * that only a dismiss request (back press or outside tap) changes. A pick or a close does not hide
 * it here, so the caller must drop the composable to remove it. The card is wider or narrower
 * depending on whether the screen is compact.
 */
package simplehome2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.model.SimpleLocationEntity
import app.compose.extension.singleClickable
import app.util.AppTypography
import theme.AppDimens as ScreenSize
import app.util.AppUtils
import com.cylevo.dotcom.R
import common.extension.toSp

/**
 * Draws one full-width pill, 52dp tall, with a marker icon and a label. rep picks the same color
 * for the icon tint and the text: the accent color when true (nearby cities) and the city surface
 * color when false (the default entry). onClick runs through singleClickable.
 */
@Composable
private fun CityButtonItem(location: String, rep: Boolean, onClick: () -> Unit){
    val activeActionBgSurface = colorResource(R.color.active_action_bg_surface)
    val surfaceCity = colorResource(R.color.surface_city)

    val buttonModifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 4.dp)
        .height(52.dp)

    // The border comes before clip so the 1dp outline and the clipped area share the 26dp radius.
    // At half of the 52dp height, that radius makes both ends fully round.
    Row (
        modifier = buttonModifier
            .border(1.dp, colorResource(R.color.city_button_border), shape = RoundedCornerShape(26.dp))
            .clip(shape = RoundedCornerShape(26.dp))
            .singleClickable { onClick() },
        verticalAlignment = Alignment.CenterVertically,
    ){
        // weighted spacers on both sides keep the icon and label centered
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(R.drawable.ic_city_marker),
            contentDescription = "",
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(if(rep) activeActionBgSurface else surfaceCity)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = location, color = if(rep) activeActionBgSurface else surfaceCity, fontFamily = AppTypography.title, fontSize = 15.toSp
        )
        Spacer(modifier = Modifier.weight(1f))
    }
}
/**
 * Renders only while dialogOpen is false. Each button, and the close icon, calls clickEvent and
 * nothing else.
 */
@Composable
fun LocationSelectComponent(locationData: SimpleLocationEntity, clickEvent: (String) ->Unit){
    val cityList = locationData.nearbyCities

    // Starts false, meaning visible. Only onDismissRequest sets it, to true, and nothing here sets
    // it back, so a dismissed dialog stays hidden for as long as this remembered state lives.
    val dialogOpen = remember { mutableStateOf(false) }

    // On compact screens the card fills the width minus 20dp on each side; otherwise it is a fixed
    // 320dp. Both modifiers clip before the background, so the fill takes the 15dp rounded shape.
    val compactModifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 20.dp)
        .clip(RoundedCornerShape(15.dp))
        .background(colorResource(R.color.dialog_background))
    val wideModifier = Modifier
        .width(320.dp)
        .clip(RoundedCornerShape(15.dp))
        .background(colorResource(R.color.dialog_background))

    // the dialog stays visible while the state is false
    if(!dialogOpen.value){
        // With usePlatformDefaultWidth off, the inner fillMaxSize Box spans the whole window and
        // the card's own width rules apply instead of the platform dialog width.
        Dialog(
            onDismissRequest = { dialogOpen.value = true },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Box(
                modifier = Modifier.fillMaxSize()
            ){
                Box(
                    modifier = if (ScreenSize.isCompact()) compactModifier.align(Alignment.Center) else wideModifier.align(Alignment.Center)
                ){
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 32.dp, vertical = (if (ScreenSize.isCompact()) 20 else 26).dp)
                            .align(Alignment.TopStart)
                    ){
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ){
                            Text(
                                text = stringResource(R.string.location_select_title),
                                color = colorResource(R.color.surface_city),
                                fontFamily = AppTypography.title,
                                fontSize = 19.toSp
                            )
                            // The weighted spacer takes all the free width, which pushes the close
                            // icon to the row's right edge.
                            Spacer(modifier = Modifier.weight(1f))
                            Image(
                                painter = painterResource(R.drawable.ic_close),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(24.dp)
                                    .align(Alignment.CenterVertically)
                                    .singleClickable(showIndication = false) { clickEvent("") }
                            )
                        }

                        // After this gap, each nearby city gets an accent-colored button that
                        // sends its cityCode, in list order, and an empty list leaves only the
                        // default button. The default button always comes last. It sends
                        // defaultCity's cityCode, or an empty string when defaultCity is null,
                        // which is the same value the close icon sends.
                        Spacer(modifier = Modifier.height(8.dp))

                        // nearby cities
                        cityList.forEachIndexed { _, item->
                            CityButtonItem(
                                location = item.location,
                                rep = true,
                                {clickEvent(item.cityCode)}
                            )
                        }

                        //앱 기본 default
                        CityButtonItem(
                            location = stringResource(R.string.location_select_default_city),
                            rep=false,
                            {clickEvent(locationData.defaultCity?.cityCode ?: "")}
                        )

                        Spacer(modifier = Modifier.height(12.dp))

                        // The modifier order is clip, background, then padding, so the 16dp
                        // padding sits inside the rounded fill.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(8.dp))
                                .background(colorResource(R.color.notice_background))
                                .padding(16.dp)
                        ){
                            // The bullet is a 3dp dot clipped by RoundedCornerShape(100), a
                            // percent-based shape, which makes it a circle. Its 5dp top padding
                            // lowers it toward the middle of the first 13sp text line.
                            Row {
                                // bullet dot
                                Box(
                                    modifier = Modifier
                                        .padding(top = 5.dp)
                                        .clip(RoundedCornerShape(100))
                                        .background(colorResource(R.color.notice_text))
                                        .size(3.dp)
                                )
                                Spacer(modifier = Modifier.width(8.dp))
                                Column {
                                    // The highlighted phrase and the following text share one row
                                    // in different fonts, and the detail text wraps on its own
                                    // line below.
                                    Row {
                                        Text(
                                            text = stringResource(R.string.location_notice_highlight),
                                            fontSize = 13.toSp,
                                            color = colorResource(R.color.notice_text),
                                            fontFamily = AppTypography.emphasis
                                        )
                                        Text(
                                            text = stringResource(R.string.location_notice_text),
                                            fontSize = 13.toSp,
                                            color = colorResource(R.color.notice_text),
                                            fontFamily = AppTypography.body
                                        )
                                    }
                                    Text(
                                        text = stringResource(R.string.location_notice_detail),
                                        fontSize = 13.toSp,
                                        color = colorResource(R.color.notice_text),
                                        fontFamily = AppTypography.body
                                    )
                                }
                            }
                        }

                        // This spacer adds 12dp below the notice inside the column, on top of the
                        // column's bottom padding.
                        Spacer(modifier = Modifier.height(12.dp))
                    }
                }
            }
        }
    }
}
