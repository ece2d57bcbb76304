/*
 * Lays out banners as a vertical, edge-margined column of rounded remote images, one per entry.
 * Coil loads each image and shows the banner placeholder while loading and on failure. A tap
 * either sends a close action for the pedometer link or opens the banner URL. In every case a CRM
 * button event named after the banner follows.
 */
package pelsatra

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.action.Action
import app.compose.extension.rippleClickable
import app.travel.model.BannerEntity
import app.util.AppUtils
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.ResourceIds
import event2.HanaEvent

/**
 * raldaTroEvent receives the CRM action on every tap. For the pedometer banner it first receives
 * Close, then the CRM action.
 */
@Composable
fun renderBanners(banners: List<BannerEntity>?,  raldaTroEvent: (Action) -> Unit) {
    // Coil's ImageRequest.Builder needs the Android context, which is read once here and shared by
    // all banners.
    val context = LocalContext.current

    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(
            horizontal = AppUtils.EDGE_MARGIN
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null list emits nothing inside the column, just like an empty one.
        banners?.let { list ->
            list.forEach { banner ->
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .placeholder(ResourceIds.DrawableIds.bannerPlaceholder)
                        .error(ResourceIds.DrawableIds.bannerPlaceholder)
                        .data(banner.imageUrl).build(),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            bottom = 16.dp
                        )
                        .clip(RoundedCornerShape(12.dp))
                        .aspectRatio(
                            if (AppUtils.MOBILE_COMPOSE)
                                3.8554216867469879518072289156627f
                            else
                                3.8527607361963190184049079754601f
                        ).rippleClickable(onClick = {
                            if(banner.url.isNotEmpty()) {
                                // The pedometer deep link is never passed to moveToUrl and sends
                                // Action.Close to the caller instead. An empty url skips
                                // navigation but still sends the CRM event. The buttonCatg label
                                // is chosen by the same comparison: the pedometer link gets one
                                // label, and every other url, empty included, gets the other.
                                if(banner.url == "cylevo://native/pedometer")
                                    raldaTroEvent(Action.Close)
                                else
                                    HanaEvent.moveToUrl(banner.url)
                            }
                            raldaTroEvent(
                                Action.SendButtonCrm(
                                    buttonName =  banner.name,
                                    properties = mapOf(
                                        "buttonCatg" to if(banner.url == "cylevo://native/pedometer") "여행만보" else "할인배너"
                                    )
                                )
                            )
                        }),
                    contentScale = ContentScale.Fit,
                )
            }
        }

    }
}
