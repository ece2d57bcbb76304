/*
 * Draws a small floating card for a live broadcast in the bottom-start corner whenever the home
 * view model holds a live alert. The composable reads the alert state and builds a 97 by 130 dp
 * tile from the first thumbnail, up to two shortened hashtags and a looping Lottie badge loaded
 * from a URL. These layers are stacked inside one clipped box. A tap on the thumbnail hands the
 * captured context, the view model and the alert data to onLiveCardClick, which records the tap.
 * The close icon is a separate click target that calls the view model's closeLiveAlert.
 */
package compose.main

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.R
import com.cylevo.dotcom.ui.activity.MainActivity
import app.live.LiveAlertData
import app.crm.MainCrmUseCase
import app.util.AppTypography
import common.extension.subListWithEnd
import extension.toFixedSp
import app.util.toFixedSpacing
import app.compose.extension.clickableSingle
import app.home2.MainHomeViewModel
import event2.EventLogger
import kotlinx.coroutines.Dispatchers

/**
 * Takes the home view model as its only input. The view model supplies the alert state, the
 * dismissal action, the tracking data and the customer number used by the click handler.
 */
@Composable
fun DraraVexFloating(viewModel: MainHomeViewModel) {

    // Reading the State through the by delegate subscribes this composition to it. Each change to
    // liveAlert recomposes the card, and a null value makes the let block below skip all drawing.
    val liveAlert by viewModel.liveAlert
    // Captured during composition because LocalContext.current can only be read there. The click
    // lambda later passes this same context to onLiveCardClick.
    val context = LocalContext.current

    // The return below leaves DraraVexFloating itself, not just this lambda. With no alert, or
    // with another screen in front, nothing is drawn and the Lottie badge is never requested.
    liveAlert?.let { data ->

        if (!AppGlobals.isCurrentScreen(MainActivity::class.java)) return


        // The composition is loaded from a URL, so it is null until the download finishes. The
        // badge slot stays empty until then. It is remembered across recompositions, so the file
        // is not requested again on every redraw.
        val composition by rememberLottieComposition(
            LottieCompositionSpec.Url(stringResource(R.string.live_badge_lottie_url))
        )

        // Only the first broadcast thumbnail is used; any further entries in the list are ignored.
        val firstThumbnail = data.broadcastThumbnailListValue.firstOrNull()

        // With no thumbnail, the URL falls back to an empty string instead of null. The same
        // placeholder drawable is set as the placeholder, error and fallback image, so the tile
        // shows it whenever no picture has loaded.
        val backgroundImageUrl = firstThumbnail?.thumbnailUrlValue ?: ""

        val tagList = data.hashTagListValue.subListWithEnd(0, 2) // 최대 2개

        // Fills the parent so the card can be anchored by alignment. The padding below then places
        // it 20 dp from the start edge and 92 dp above the bottom.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomStart
        ) {
            // 카드
            Card(
                modifier = Modifier
                    .padding(start = 20.dp, bottom = 92.dp)
                    .shadow(
                        elevation = 8.dp,
                        shape = RoundedCornerShape(12.dp),
                        spotColor = colorResource(R.color.floating_shadow)
                    ),
                shape = RoundedCornerShape(12.dp),
                elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
            ) {
                // Children of this box are drawn in the order they are written. The dim layer
                // covers the thumbnail, and the close icon, the tags and the bottom bar sit on top
                // of both. The clip comes before the border so the image corners follow the 12 dp
                // rounding.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .size(width = 97.dp, height = 130.dp)
                        .border(2.dp, colorResource(R.color.floating_border), RoundedCornerShape(12.dp))
                        .background(Color.White)
                ) {
                    // 썸네일
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .dispatcher(Dispatchers.IO)
                            .placeholder(R.drawable.img_placeholder)
                            .error(R.drawable.img_placeholder)
                            .fallback(R.drawable.img_placeholder)
                            .data(backgroundImageUrl)
                            .build(),
                        contentDescription = "",
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                // 방송 눌렀을 때
                                onLiveCardClick(context, viewModel, data)
                            }
                    )

                    // 썸네일 위 어둡게 덮는 레이어
                    Spacer(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colorResource(R.color.floating_dim))
                    )

                    // 닫기
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_close),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(top = 9.dp, end = 9.dp)
                            .size(12.dp)
                            .align(Alignment.TopEnd)
                            .clickableSingle(useRipple = false) {
                                // Dismissal is left to the view model. This composable only
                                // reflects whatever liveAlert holds on the next recomposition.
                                viewModel.closeLiveAlert()
                            }
                    )

                    // 해시태그 + 라이브 뱃지
                    Column(
                        modifier = Modifier
                            .padding(top = 30.dp)
                            .align(Alignment.TopCenter),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The 40 by 12 dp live logo sits 30 dp below the top edge, and the hashtag
                        // column follows 6 dp under it.
                        Image(
                            painter = painterResource(R.drawable.img_live_logo),
                            contentDescription = "",
                            modifier = Modifier.size(width = 40.dp, height = 12.dp)
                        )

                        // 해시태그
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 6.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // Emits one single-line Text per tag. With the two-tag cap, at most
                            // two lines appear under the logo.
                            tagList.forEach { tag ->
                                // 공백 제거, 최대 글자수 6
                                val codePoints = tag.trim().codePoints().limit(6).toArray()
                                // The text is rebuilt from the code-point array, so counting code
                                // points instead of UTF-16 chars keeps emoji whole. For example, a
                                // tag of four emoji is 8 chars but only 4 code points, so it stays
                                // intact.
                                Text(
                                    text = String(codePoints, 0, codePoints.size),
                                    color = colorResource(R.color.floating_tag_text),
                                    fontFamily = AppTypography.default(),
                                    fontSize = 14.toFixedSp(),
                                    lineHeight = 16.toFixedSp(),
                                    letterSpacing = (-0.28).toFixedSpacing(),
                                    maxLines = 1
                                )
                            }
                        }
                    }

                    // 하단 라이브 바
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(22.5.dp)
                            .background(colorResource(R.color.floating_bar_background))
                            .align(Alignment.BottomCenter),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The bar label, a 3 dp gap and the 8 dp badge are centered together in a
                        // 22.5 dp strip along the bottom edge.
                        Text(
                            text = stringResource(R.string.live_floating_label),
                            color = colorResource(R.color.floating_bar_text),
                            fontFamily = AppTypography.default(),
                            fontSize = 9.toFixedSp(),
                            lineHeight = 10.toFixedSp()
                        )

                        Spacer(modifier = Modifier.width(3.dp))
                        // The fixed 8 dp size reserves the badge's space even while the
                        // composition is still null, so the label does not shift once the
                        // animation arrives. IterateForever keeps it looping for as long as the
                        // card is shown.
                        LottieAnimation(
                            composition = composition,
                            modifier = Modifier.size(8.dp),
                            iterations = LottieConstants.IterateForever,
                            contentScale = ContentScale.FillBounds
                        )
                    }
                }
            }
        }
    }
}

/**
 * Reports a thumbnail tap to two trackers in sequence. It first sends the view model's tracking
 * data for this alert to EventLogger, then passes the same alert and the view model's customer
 * number to the CRM use case.
 */
private fun onLiveCardClick(
    context: Context,
    viewModel: MainHomeViewModel,
    data: LiveAlertData
) {
    EventLogger.send(context, viewModel.toTrackingData(data))
    // The third argument is always passed as false from this call site.
    MainCrmUseCase.trackLiveFloatingClick(data, viewModel.customerNumber, false)
}
