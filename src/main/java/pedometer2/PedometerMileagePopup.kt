/*
 * Shows a full-screen pedometer mileage popup with a looping animation loaded from remote JSON, a
 * title and mileage text, a close button, and a fixed-height banner area at the bottom. One state
 * flag, isBannerVisible, drives the banner area. It starts false, so the image ad view is composed
 * first, and that view's result callback decides whether the mileage banner list replaces it. The
 * popup closes only through the button, which asks for an in-app review and then reports
 * InvitationAction.Close to the caller.
 */
package pedometer2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.util.ActivityUtil.findActivity
import app.ads.AdSize
import ads.banner.premium.ObleRiaImageBannerAdView
import app.compose.extension.nonTappable
import app.compose.extension.requestInAppReview
import app.crm.AnalyticsEvent
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.pedometer2.InvitationAction
import app.pedometer3.PedometerMileageEntity
import app.toast.PedometerObleRiaImageView
import app.util.AppTypography
import app.util.AppUtils
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.R
import common.extension.dpToSp
import common.extension.pxToDp

/**
 * Remote Lottie JSON for the popup animation. It is fetched at composition, so the animation slot
 * stays empty until the download finishes, and stays empty if it fails.
 */
const val MILEAGE_SIZE_URL = "https://image.travel-app.example/usr/static/json/mobile/com/mileage_size.json"

/**
 * 만보기 마일리지 팝업.
 *
 * @param mileageCount   표시할 마일리지 양
 * @param bannerList     표시할 배너 목록
 * @param showMultiplier true면 일일 미션 배수를 포함한 문구 노출
 * @param isTodayMode    배너 클릭 로그의 진입 영역 (true = 오늘, false = 이번 달)
 * @param userNo         사용자 번호
 * @param pedometerEvent 만보기 이벤트 콜백
 */
@Composable
fun PedometerMileagePopupComponent(
    mileageCount: Int,
    bannerList: List<PedometerMileageEntity.Banner>?,
    showMultiplier: Boolean,
    isTodayMode: Boolean,
    userNo: String,
    pedometerEvent: (InvitationAction) -> Unit,
) {
    val context = LocalContext.current

    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.Url(MILEAGE_SIZE_URL),
    )

    // 일일 미션 배수 (정보가 없으면 1)
    val dailyMission = AppGlobals.versionInfo?.pedometer?.dailyMissionMultiplier ?: 1

    // Starts false so the ad view below is tried first. Only the ad's result callback writes it,
    // and a true value swaps the ad out for the banners built from bannerList.
    var isBannerVisible by remember {
        mutableStateOf(false)
    }

    // 화면 너비 기준 배너 영역 높이
    val bannerAreaHeight =
        (AppUtils.getScreenWidth(context).pxToDp.dp - AppUtils.EDGE_MARGIN * 2) / 2.5641026f + 44.dp

    // 뒤로 가기 무시
    BackHandler(enabled = true) {}

    // The empty BackHandler above consumes system back presses, so this column stays on screen
    // until the button sends Close.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .nonTappable()
            .background(colorResource(R.color.pedometer_popup_background))
            .padding(horizontal = AppUtils.EDGE_MARGIN),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This spacer and the one above the banner area split the leftover height equally. That
        // centers the animation, texts and button in the space above the banners.
        Spacer(modifier = Modifier.weight(1f))

        LottieAnimation(
            composition = composition,
            modifier = Modifier
                .fillMaxWidth()
                .height(169.dp),
            iterations = LottieConstants.IterateForever,
        )

        Spacer(modifier = Modifier.height(8.dp))

        // 타이틀 (배수 포함 여부 구분)
        Text(
            text = if (showMultiplier) {
                // dailyMission falls back to 1 when version info or its pedometer section is
                // missing, so the multiplier title still has a number to format.
                stringResource(R.string.pedometer_popup_title_multiplier, dailyMission)
            } else {
                stringResource(R.string.pedometer_popup_title)
            },
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.pedometer_popup_text),
            fontSize = 24.dpToSp(),
            fontFamily = AppTypography.titleFontFamily,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(8.dp))

        // 마일리지 금액
        Text(
            text = stringResource(
                R.string.pedometer_popup_mileage,
                mileageCount,
            ),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.pedometer_popup_text),
            fontSize = 14.dpToSp(),
            fontFamily = AppTypography.bodyFontFamily,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(32.dp))

        // 하단 버튼
        Row(
            modifier = Modifier
                .width(148.dp)
                .height(40.dp)
                .align(Alignment.CenterHorizontally)
                .clip(RoundedCornerShape(20.dp))
                .background(colorResource(R.color.pedometer_popup_button_background))
                .clickable {
                    // 앱 리뷰 노출
                    val activity = findActivity(context)
                    // A review is requested only when the context resolves to an Activity. Close
                    // is sent either way, so a missing activity never blocks dismissal.
                    activity?.let { requestInAppReview(it) }
                    pedometerEvent(InvitationAction.Close)
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.pedometer_popup_button),
                color = colorResource(R.color.pedometer_popup_text),
            )
        }

        Spacer(modifier = Modifier.weight(1f))

        // Height comes from bannerAreaHeight. For example, if screen width minus both edge margins
        // is 300dp, then 300 / 2.5641026 ≈ 117dp, and adding 44dp gives about 161dp. The same
        // factor is also passed to both banner views below.
        Column(modifier = Modifier.height(bannerAreaHeight)) {
            // 광고 배너
            bannerList?.let { list ->
                val bannerItems = list.map {
                    // Maps each server banner to the display model field by field. The list is
                    // rebuilt on every recomposition of this block.
                    PedometerBannerItem(
                        media = PedometerBannerItem.Media(
                            type = it.media.type,
                            url = it.media.url,
                            thumbnailUrl = it.media.thumbnailUrl,
                        ),
                        targetUrl = it.targetUrl,
                    )
                }

                // When bannerList is null this whole branch is skipped, so a successful ad load
                // leaves the area blank.
                if (isBannerVisible) {
                    PedometerBanner(
                        bannersData = bannerItems,
                        bannerWidth = 2.5641026f,
                        dotColor = colorResource(R.color.pedometer_popup_banner_secondary),
                        dotSelectedColor = colorResource(R.color.pedometer_popup_text),
                    ) { index, imageUrl, linkUrl ->
                        val appEvent = AnalyticsEvent(ScreenId.PEDOMETER_BANNER_POPUP.key).apply {
                            setPath("/native/pedometer")
                            put("custNum", userNo)
                            // orderNo is one-based: the first banner, at index 0, is logged as 1.
                            put("orderNo", index + 1)
                            put("imgUrl", imageUrl)
                            put("linkUrl", linkUrl)
                            // entryArea records which mode opened the popup, today or month, as
                            // chosen by the caller through isTodayMode.
                            put("entryArea", if (isTodayMode) "today" else "month")
                        }

                        AnalyticsTracker.send(appEvent = appEvent)
                    }
                }
            }

            // This view is shown while isBannerVisible is false. Once the callback passes true,
            // the next recomposition drops it and shows PedometerBanner instead, while a false
            // result keeps the ad view in place.
            if (!isBannerVisible) {
                // 네스트 이미지 배너 광고
                val adView = ObleRiaImageBannerAdView(context).apply {
                    placementCode = context.getString(R.string.pedometer_popup_ad_placement_code)
                    setAdSize(AdSize.FLUID)
                }
                // The callback's success flag is written straight into isBannerVisible, which is
                // the only place that state changes.
                PedometerObleRiaImageView(
                    adView,
                    false,
                    2.5641026f,
                ) { success -> isBannerVisible = success }
            }
        }
    }
}
