/*
 * Holds three replaceable composable lambdas in a singleton. Two of them build a padded,
 * full-width column, centered horizontally, that stacks a status heading, an animation from a
 * remote JSON address and an info text for one booking status. The third draws a small
 * white-backed label using string and color resources. Because every field is a var, other code
 * may assign a different composable in its place.
 */
package pelsatra

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import app.util.AppTypography
import common.extension.toSp
import androidx.compose.foundation.layout.Arrangement

// region object 싱글톤들
object PackageReservationStatusSingletons {
    // region 상담 컨텐츠 컴포저블
    var consultingContent: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The column stacks its children top to bottom, so this heading appears above the
            // animation.
            showReservationStatusText(
                status = BookingStatus.PENDING
            )
            // The animation sits between the heading and the info text, and its JSON is fetched
            // from a remote address rather than bundled.
            showLottieImage(url = "https://image.example/usr/static/json/mobile/com/consulting.json")
            // This uses the same PENDING status as the heading, so both texts describe the same
            // stage.
            showReservationInfoText(
                status = BookingStatus.PENDING
            )
        }
    }
    // endregion

    // region 카드 라벨 컴포저블
    var cardLabelContent: @Composable ColumnScope.() -> Unit = {

        val txt = stringResource(R.string.card_label)
        val bg = Modifier.background(Color.White)

        Text(
            text = txt,
            modifier = bg.padding(
                horizontal = 10.dp,
                vertical = 4.dp,
            ),
            color = colorResource(id = R.color.card_label_text),
            fontSize = 11.toSp,
            fontFamily = AppTypography.fontFamily,
            textAlign = TextAlign.Center
        )
    }
    // endregion

    // region 출발 준비 컨텐츠 컴포저블
    var carrierContent: @Composable () -> Unit = {

        Column(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This mirrors consultingContent, but passes READY_TO_DEPART instead of PENDING.
            showReservationStatusText(
                status = BookingStatus.READY_TO_DEPART
            )
            // The layout is the same as in consultingContent; only the remote animation asset
            // differs.
            showLottieImage(url = "https://image.example/usr/static/json/mobile/com/carrier.json")
            // The status must match the heading above, or the two texts would describe different
            // stages.
            showReservationInfoText(
                status = BookingStatus.READY_TO_DEPART
            )

        }

    }
    // endregion


}
