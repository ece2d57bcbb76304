/*
 * Builds the main screen's top toolbar in Compose: a logo area on the left, then a row of icon
 * buttons on the right. MainToolBar reads logo and link settings from AppGlobals.versionInfo once
 * and picks the logo layout with AppUtils.isKoreaTimeZone(). Each tap goes to a private handler,
 * which either sends a HomeTabEvent through onEvent, records analytics, or navigates with
 * HanaEvent.moveToUrl. The toggle animation shares one MutableState flag: onSearchClick sets it, a
 * LaunchedEffect plays the Lottie once and clears it, and scrimAlpha turns it into a progress
 * value.
 */
package compose.main

import belnefen.InitAppLogo
import android.app.NotificationManager
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.crm.AnalyticsEvent
import app.crm.AnalyticsTracker
import app.crm.MainCrmUseCase
import app.crm.ScreenId
import app.util.AppTypography
import app.util.AppUtils
import app.util.WebUtils
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.R
import common.extension.toSp
import app.compose.extension.singleClickable
import event2.HanaEvent

@Composable
fun MainToolBar(
    homeStateHolder: HomeStateHolder,
    unreadMessageCount: String,
    isHome: Boolean,
    onEvent: (HomeTabEvent) -> Unit
) {
    val context = LocalContext.current
    // These values are remembered with no key, so they are read once while the toolbar stays in
    // composition, and later changes to AppGlobals.versionInfo are not picked up. A missing link
    // anywhere in the chain gives null.
    val initLogo = remember { AppGlobals.versionInfo?.resources?.logo }
    val openChatLink = remember { AppGlobals.versionInfo?.others?.hanaOpenChat }
    val allCitySearchLink = remember { AppGlobals.versionInfo?.others?.place }

    // True from a toggle tap until the Lottie play that the tap started has finished.
    val giftAnimation = remember {
        mutableStateOf(false)
    }

    val giftLottie by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.toolbar_toggle_home)
    )
    val planeLottie by rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.toolbar_toggle)
    )
    // Both compositions start loading, and isHome only picks which one to show. Either one can
    // still be null while it loads.
    val currentLottie = if (isHome) giftLottie else planeLottie

    val lottieAnim = remember { LottieAnimatable() }
    // The effect restarts whenever the composition or the flag changes. If the tap comes before
    // the composition has loaded, the flag stays true and the play starts once it arrives.
    // Clearing the flag restarts the effect, but the check then fails, so nothing plays. If the
    // composition changes mid-play, the coroutine is cancelled and the new one plays from the
    // start.
    LaunchedEffect(currentLottie, giftAnimation.value) {
        if (currentLottie != null && giftAnimation.value) {
            lottieAnim.animate(currentLottie)
            giftAnimation.value = false
        }
    }

    // The end padding is 8dp smaller than the start padding because every trailing icon adds 8dp
    // of its own horizontal padding. This lines the last glyph up with EDGE_MARGIN on the right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .zIndex(1f)
            .background(colorResource(R.color.toolbar_background))
            .padding(
                start = AppUtils.EDGE_MARGIN,
                end = AppUtils.EDGE_MARGIN - 8.dp
            )
    ) {
        // weight(1f) gives the logo area all the width the icons leave free, which pushes the
        // icons to the right edge.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
        ) {
            Row(
                modifier = Modifier.fillMaxHeight(),
            ) {
                // One branch shows a fixed image logo next to the toggle animation. The other
                // shows the logo from the server config, either a Lottie or an image.
                if (!AppUtils.isKoreaTimeZone()) {
                    ImageLogo(
                        onClick = { onMenuClick(isHome, onEvent) }
                    )

                    Spacer(modifier = Modifier.width(12.dp))

                    // A remembered interaction source with a null indication makes the toggle
                    // clickable without a ripple.
                    val interactionSource = remember { MutableInteractionSource() }
                    // The progress comes from scrimAlpha. While the flag is false it stays at 1f,
                    // the last frame. While the flag is true it follows lottieAnim from 0 to 1.
                    LottieAnimation(
                        composition = currentLottie,
                        modifier = Modifier
                            .height(63.dp)
                            .width(52.dp)
                            .align(Alignment.CenterVertically)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = { onSearchClick(homeStateHolder, giftAnimation, onEvent) }
                            ),
                        progress = { scrimAlpha(giftAnimation, lottieAnim) }
                    )
                } else {
                    // Only the exact type string "LOTTIE" picks the Lottie logo. A null logo, null
                    // media or any other type falls through to ImageLogo, and the URL may then be
                    // null.
                    if (initLogo?.media?.type == lottieLogoType) {
                        LottieLogo(
                            logo = initLogo,
                            onClick = { onLottieLogoClick(onEvent) }
                        )
                    } else {
                        ImageLogo(
                            logoUrl = initLogo?.media?.url,
                            onClick = { onImageLogoClick(onEvent) }
                        )
                    }
                }
            }
        }

        // The search icon is left out entirely when the link is null or empty. The null check also
        // smart-casts the link to a non-null String for onUrlClick.
        if (!allCitySearchLink.isNullOrEmpty())
            AllCitySearchIcon(
                onClick = {
                    onUrlClick(allCitySearchLink)
                }
            )

        CynoDorIcon(
            onClick = { onHomeClick() }
        )

        // The open chat icon is always shown, but onOpenChatClick does nothing when openChatLink
        // is null or empty.
        OpenChatIcon(
            unreadMessageCount = unreadMessageCount,
            onClick = {
                onOpenChatClick(openChatLink, onEvent, unreadMessageCount)
            }
        )

        NotificationIcon(
            onClick = {
                onNotificationIconClick(context)
            }
        )
    }
}

@Composable
private fun LottieLogo(
    logo: InitAppLogo,
    onClick: () -> Unit
) {
    // The composition is fetched from the logo's media URL and is null until it loads, so nothing
    // is drawn until then. The size comes from the forAos width and height, read as dp.
    val composition by rememberLottieComposition(spec = LottieCompositionSpec.Url(logo.media.url))
    LottieAnimation(
        composition,
        modifier = Modifier
            .size(logo.forAos.width.dp, logo.forAos.height.dp)
            .singleClickable(showRipple = false, onClick = onClick),
        contentScale = ContentScale.Fit
    )
}

@Composable
private fun RowScope.ImageLogo(
    logoUrl: String? = null,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // The same drawable serves as both placeholder and error image, so a failed or slow load looks
    // the same as loading.
    val urlBuilder = ImageRequest.Builder(context)
        .placeholder(R.drawable.logo_placeholder)
        .error(R.drawable.logo_placeholder)
        .data(logoUrl)

    AsyncImage(
        model = urlBuilder.build(),
        contentDescription = "",
        modifier = Modifier
            .size(28.dp)
            .align(Alignment.CenterVertically)
            .singleClickable(showRipple = false, onClick = onClick)
    )
}

/**
 * Has the same effect as onImageLogoClick. Both send MoveToHomeTab whatever tab is current.
 */
private fun onLottieLogoClick(
    onEvent: (HomeTabEvent) -> Unit
) {
    onEvent(HomeTabEvent.MoveToHomeTab)
}

private fun onImageLogoClick(
    onEvent: (HomeTabEvent) -> Unit
) {
    onEvent(HomeTabEvent.MoveToHomeTab)
}

/**
 * The fixed logo does nothing on the home tab and only navigates home from other tabs.
 */
private fun onMenuClick(
    isHome: Boolean,
    onEvent: (HomeTabEvent) -> Unit
) {
    if (!isHome)
        onEvent(HomeTabEvent.MoveToHomeTab)
}

private fun onSearchClick(
    homeStateHolder: HomeStateHolder,
    giftAnimation: MutableState<Boolean>,
    onEvent: (HomeTabEvent) -> Unit
) {
    // Taps are ignored while the home state is loading. Otherwise the animation flag is set first,
    // then both sections are made visible, and then the simple-home toggle is sent.
    if (!homeStateHolder.isLoading) {
        giftAnimation.value = true
        homeStateHolder.setRecommendVisible(true)
        homeStateHolder.setPopularVisible(true)
        onEvent(HomeTabEvent.ToggleSimpleHome)
    }
}

private fun onUrlClick(url: String) {
    MainCrmUseCase.trackAllCityMenuClick(url)
    HanaEvent.moveToUrl(url)
}

private fun onHomeClick() {
    MainCrmUseCase.trackTravelMenuClick()
    HanaEvent.moveToUrl("/dcr/cynodor/home")
}

private fun onOpenChatClick(
    openChatLink: String?,
    onEvent: (HomeTabEvent) -> Unit,
    unreadMessageCount: String
) {
    // With a null or empty link, nothing is tracked or sent. The link itself only acts as a gate
    // and is not passed along with MoveToOpenChat.
    if (!openChatLink.isNullOrEmpty()) {
        val event = AnalyticsEvent(ScreenId.MAIN_OPENCHAT.key).apply {
            previousScreen = AppGlobals.previousScreen
            put("msgCount", unreadMessageCount)
        }
        AnalyticsTracker.track(event)

        onEvent(HomeTabEvent.MoveToOpenChat)
    }
}

private fun onNotificationIconClick(
    context: Context,
) {
    // The same alert URL is both logged as alertPage and used for navigation.
    val alertLink = WebUtils.toLoginUrl("/com/mpg/CHPC0MPG0700M100")
    val mNotificationMgr =
        context.getSystemService(NotificationManager::class.java)
    // Needs a NotificationManager from the system, because the !! throws NullPointerException if
    // the service comes back null.
    val mNotifications = mNotificationMgr!!.activeNotifications
    // Only notifications with no group key are counted. For example, three active notifications
    // with one in a group give badgeCnt 2.
    val mVisibleNotifications = mNotifications.filter { it.notification.group == null }
    val pushMessageCount = mVisibleNotifications.size

    // The event is tracked before navigation, using the previous screen as it is at tap time.
    AnalyticsTracker.track(AnalyticsEvent(ScreenId.PUSH_ALERT.key).apply {
        previousScreen = AppGlobals.previousScreen
        put("alertPage", alertLink)
        put("badgeCnt", pushMessageCount)
    })
    HanaEvent.moveToUrl(alertLink)
}

/**
 * Stacks a 20dp icon over an 8sp label with a 2dp gap, centred inside the calling Box through the
 * BoxScope receiver.
 */
@Composable
private fun BoxScope.IconWithText(
    @DrawableRes icon: Int,
    @StringRes text: Int
) {
    Column(
        modifier = Modifier.align(Alignment.Center),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier.size(20.dp)
        )

        Spacer(modifier = Modifier.height(2.dp))

        Text(
            text = stringResource(text),
            color = colorResource(R.color.icon_label),
            fontSize = 8.toSp,
            fontFamily = AppTypography.labelFontFamily(),
            letterSpacing = -0.16.toSp,
            lineHeight = 13.toSp
        )
    }
}

@Composable
private fun NotificationIcon(
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .wrapContentWidth()
            .singleClickable(showRipple = false, onClick = { onClick() })
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        IconWithText(
            icon = R.drawable.ic_notification,
            text = R.string.notification
        )
    }
}

@Composable
private fun OpenChatIcon(
    unreadMessageCount: String,
    onClick: () -> Unit
) {
    // Uses a 2000 ms click interval, unlike the other icons, which use singleClickable's default
    // interval.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .wrapContentWidth()
            .singleClickable(intervalMillis = 2000L, showRipple = false, onClick = { onClick() })
            .padding(horizontal = 8.dp)
    ) {

        IconWithText(
            icon = R.drawable.ic_open_chat,
            text = R.string.open_chat
        )

        // Unread count badge at the top right of the icon
        if (unreadMessageCount.isNotEmpty()) {
            // The badge sits at the top of the Box, moved 14dp right so it overlaps the icon's
            // corner. A one-character count such as "3" gets 5dp of side padding and longer ones
            // such as "99" get 4dp, which keeps the pill near round. The text uses the toolbar
            // background colour so it stands out against the badge.
            Text(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .offset(x = 14.dp)
                    .clip(RoundedCornerShape(25.dp))
                    .background(colorResource(R.color.badge_background))
                    .padding(
                        horizontal = (if (unreadMessageCount.length == 1) 5 else 4).dp,
                        vertical = 2.dp
                    ),
                text = unreadMessageCount,
                color = colorResource(R.color.toolbar_background),
                fontSize = 10.toSp,
                fontFamily = AppTypography.badgeFontFamily()
            )
        }
    }
}

@Composable
private fun AllCitySearchIcon(
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .wrapContentWidth()
            .singleClickable(showRipple = false, onClick = { onClick() })
            .padding(horizontal = 8.dp)
    ) {
        IconWithText(
            icon = R.drawable.ic_all_city_search,
            text = R.string.all_city_search
        )
    }
}

@Composable
private fun CynoDorIcon(
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .wrapContentWidth()
            .singleClickable(showRipple = false, onClick = { onClick() })
            .padding(horizontal = 8.dp)
    ) {
        IconWithText(
            icon = R.drawable.ic_hana_log,
            text = R.string.hana_log
        )
    }
}

// Full progress while idle; follows the animatable once the toggle has been tapped.
private fun scrimAlpha(flag: MutableState<Boolean>, alpha: State<Float>): Float {
    // Because the flag is cleared as soon as animate returns, the toggle rests on its final frame
    // between taps.
    return if(!flag.value) 1f else alpha.value
}

/**
 * Compared with the logo media type to choose LottieLogo over ImageLogo.
 */
private const val lottieLogoType = "LOTTIE"
