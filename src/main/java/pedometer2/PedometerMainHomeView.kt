/*
 * Draws the pedometer home screen with Jetpack Compose and sends user actions from its parts back
 * to PedometerMainViewModel. PedometerMainHomeView reads the component list from the view model
 * and keeps only keys found in tabKeys. It lays out a colored title bar above a lazy list of those
 * components, then overlays a tooltip, a mileage popup and a dialog host. Clicks are wrapped as
 * InvitationAction values, and handleEvent turns each one into a view model call, a navigation
 * step, a deep link or a share sheet. The location-permission flow depends on cantSaveCode: the
 * screen asks for permission while it holds a value, and both dialog callbacks clear it
 * afterwards.
 */
package pedometer2

import app.ads.AdSize
import ads.banner.premium.ObleRiaImageBannerAdView
import app.crm.AnalyticsTracker
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.R
import app.util.AppTypography
import app.util.AppUtils
import app.refresh.DialogComponent
import app.refresh.DialogData
import app.pedometer2.InvitationAction
import extension.screenPadding
import extension.statusBarHeight
import extension.toColor
import app.link.DeepLinkHandler
import app.security.rememberLocationPermissionUseCase
import util.fixedSp
import app.home2.PedometerMainViewModel

/**
 * Component keys this screen knows how to draw. Display order comes from the view model's
 * components list, not from the order here.
 */
val tabKeys = listOf(
    "todayStepByTime",
    "daily",
    "monthly",
    "banners",
    "invite",
    "enterCode",
    "serviceInfo",
    "totalInfo"
)

/**
 * Source of the Lottie JSON that PedometerHomeTooltip loads at runtime.
 */
const val tooltipUrl = "https://image.travel.example/usr/static/json/mobile/com/tooltip.json"

/**
 * Entry composable for the home screen. It draws nothing until the view model's entity has a
 * components list.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PedometerMainHomeView(
    pedometerMainViewModel: PedometerMainViewModel,
    navController: NavHostController,
    finishFragment: () -> Unit,
    adView: ObleRiaImageBannerAdView
) {
    val context = LocalContext.current
    // intersect keeps the order of components, drops unknown keys and merges duplicates, so each
    // key appears once. The result is null while the entity or its components list is null.
    val visibleTabs = pedometerMainViewModel.pedometerMainEntity.value
        ?.components
        ?.intersect(tabKeys)
        ?.toList()
    // One loading flag shared by every list item, so any item can read or set it.
    val isTodayDoneAlertLoading =
        remember { mutableStateOf(false) }
    // A non-null value is a triple that the dialog callbacks below read as code, codeId and
    // codeNum.
    val locationError = pedometerMainViewModel.cantSaveCode.value

    // Remembered by view model so the permission use case gets the same lambda on every
    // recomposition.
    val onTwoOption: (confirm: Boolean, isAbort: Boolean) -> Unit =
        remember(pedometerMainViewModel) {
            { confirm, isAbort -> onTwoOptionDialogResult(pedometerMainViewModel, confirm, isAbort) }
        }

    val onOneOption: (confirm: Boolean) -> Unit =
        remember(pedometerMainViewModel) { { confirm -> onOneOptionDialogResult(pedometerMainViewModel, confirm) } }

    // The first argument, false, is passed to the use case unchanged, along with both dialog
    // callbacks.
    val locationUseCase = rememberLocationPermissionUseCase(
        false,
        onTwoOption,
        onOneOption
    )
    // Rebuilt only when the view model, context or nav controller changes; every child gets this
    // one dispatcher.
    val onEvent: (InvitationAction) -> Unit = remember(pedometerMainViewModel, context, navController) {
        {
            handleEvent(
                pedometerMainViewModel, context, navController, it
            )
        }
    }

    // Keyed on Unit, so the screen view is logged once per entry into composition. One of two
    // labels is picked from AppUtils.isKoreaTimeZone().
    LaunchedEffect(Unit) {
        AnalyticsTracker.trackScreen(
            path = "/native/pedometer",
            informations = hashMapOf("isDomestic" to if (AppUtils.isKoreaTimeZone()) "국내" else "해외")
        )
    }
    // Runs again whenever cantSaveCode changes. When the callbacks reset it to null, the effect
    // runs but does nothing, so each error asks for permission once.
    LaunchedEffect(locationError) {
        if (locationError != null) {
            locationUseCase.requestPermission(
                R.string.location_permission_title,
                R.string.location_permission_description
            )
        }
    }
    // Nothing is drawn until the visible components are known.
    if (visibleTabs == null) {
        // The remember calls above this return still run on every pass; the list state and the
        // rest of the layout start only once visibleTabs is known.
        return
    }
    val lazyListState = rememberLazyListState()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.pedometer_background))
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .screenPadding()
                .navigationBarsPadding()
        ) {
            // finishFragment is wrapped so the close button gets a lambda that stays stable until
            // finishFragment itself changes.
            val onFinish: () -> Unit = remember(finishFragment) { { finishFragment() } }
            // topBgColor is passed as the title argument; SetPedometerTitleView turns it into the
            // bar color, not into text.
            SetPedometerTitleView(
                title = pedometerMainViewModel.getTodayStep().topBgColor,
                onDismiss = onFinish
            )
            // Overscroll effect is turned off for the list.
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                // The same fixed ratio is passed unchanged to every item.
                val itemRatio = 5.882353f
                // lazyListState is passed to each item too, so items can read or drive the list's
                // scroll position.
                LazyColumn(state = lazyListState) {
                    // Each component key is unique, so it is used as the item key.
                    itemsIndexed(visibleTabs, key = { _, item -> item }) { _, item ->
                        PedometerMainHomeItem(
                            item,
                            visibleTabs,
                            pedometerMainViewModel,
                            onEvent,
                            isTodayDoneAlertLoading,
                            adView,
                            itemRatio,
                            navController,
                            lazyListState
                        )
                    }
                }
            }
        }
        // Declared after the Column inside the Box, so the tooltip is drawn above the list.
        PedometerHomeTooltip(pedometerMainViewModel)
        // When todayStep is null, the popup still opens with amount 0, no banners and no
        // multiplier.
        if (pedometerMainViewModel.isVisibleTermsDialog.value) {
            PedometerMileagePopupComponent(
                mileageCount = pedometerMainViewModel.todayStep.value?.amount ?: 0,
                bannerList = pedometerMainViewModel.todayStep.value?.banners,
                showMultiplier = pedometerMainViewModel.todayStep.value?.isDailyMissionMultiplierApplied ?: false,
                isTodayMode = pedometerMainViewModel.isAgreeTerms.value,
                userNo = pedometerMainViewModel.getUserId(),
                pedometerEvent = onEvent
            )
        }

        DialogComponent(pedometerMainViewModel.movedNextPage)

        val onOneLinkResult: (onelink: String, emailFucusId: String?) -> Unit =
            remember(context, pedometerMainViewModel) {
                { onelink, emailFucusId -> handleOnelinkShare(context, pedometerMainViewModel, onelink, emailFucusId) }
            }

        // Reassigned on every recomposition, so the view model always holds a callback tied to the
        // current context. A null onelink arrives as an empty string.
        pedometerMainViewModel.onShareLink = { onelink, emailFucusId -> onOneLinkResult(onelink.orEmpty(), emailFucusId) }
    }
}

/**
 * Maps each InvitationAction to exactly one effect, and the when covers every case handled here.
 * Dismiss shares a fixed promotion message through the composable's context. ApplyInvitationCode
 * passes the context carried by the action itself.
 */
private fun handleEvent(
    m: PedometerMainViewModel,
    context: Context,
    navController: NavHostController,
    it: InvitationAction
) {
    when (it) {
        is InvitationAction.CopyInviteCode -> {
            m.getClipBoard(it.code)
        }

        is InvitationAction.GetPedometerInvitationLink -> {
            m.getPedometerInvitationLink(it.myCode)
        }

        is InvitationAction.ApplyInvitationCode -> {
            m.shareLink(it.input, it.enterText, it.context)
        }

        is InvitationAction.Dismiss -> {
            val shareMessage = context.getString(R.string.share_today_promotion_event_link)
            shareText(context, shareMessage)
        }

        is InvitationAction.OnMissionItemClick -> {
            m.requestMission(it.code, it.amount, it.basis, it.isDailyMission)
        }

        is InvitationAction.OnDailyMissionItemClick -> {
            m.getCode(it.code, it.amount, it.basis)
        }

        is InvitationAction.SetDoubleBtnPopUpData -> {
            m.showDialog(it.dialogModel)
        }

        is InvitationAction.Close -> {
            // Hides the mileage popup, because the screen shows it only while this flag is true.
            m.isVisibleTermsDialog.value = false
        }

        is InvitationAction.MoveWeb -> {
            DeepLinkHandler.handle(it.link)
        }

        is InvitationAction.Cancel -> {
            m.stopPedometerService()
        }

        is InvitationAction.Retry -> {
            // launchSingleTop stops a second copy of the destination from being stacked when it is
            // already on top.
            navController.navigate("PedometerMissionCompleteListView") {
                launchSingleTop = true
            }
        }
    }
}

/**
 * A non-null emailFucusId means the link is shared as text; with null, the user is sent to mileage
 * instead and the link is not used.
 */
private fun handleOnelinkShare(
    context: Context,
    m: PedometerMainViewModel,
    onelink: String,
    emailFucusId: String?
) {
    if (emailFucusId != null) {
        // The onelink is inserted into the share_message format string.
        val shareMessage = context.getString(R.string.share_message, onelink)
        shareText(context, shareMessage)
    } else {
        m.moveToMileage()
    }
}

/**
 * confirm is ignored here; only isAbort decides. For example, isAbort false with a saved triple
 * retries the mission with okOnly true and isMileage true.
 */
private fun onTwoOptionDialogResult(
    m: PedometerMainViewModel,
    confirm: Boolean,
    isAbort: Boolean
) {
    if (isAbort == false) {
        m.cantSaveCode.value?.let {
            m.requestMission(
                code = it.first,
                codeId = it.second,
                codeNum = it.third,
                okOnly = true,
                isMileage = true
            )
        }
    }
    // Cleared in every case, so the permission effect does not ask again for the same error.
    m.cantSaveCode.value = null
}

/**
 * A false confirm retries the saved mission with isMileage false; a true confirm only clears the
 * state.
 */
private fun onOneOptionDialogResult(
    m: PedometerMainViewModel,
    confirm: Boolean
) {
    if (confirm == false) {
        m.cantSaveCode.value?.let {
            m.requestMission(
                code = it.first,
                codeId = it.second,
                codeNum = it.third,
                okOnly = true,
                isMileage = false
            )
        }
    }
    m.cantSaveCode.value = null
}

/**
 * Draws a status-bar spacer and a 54dp bar in one color, with the promotion title and a close
 * icon.
 */
@Composable
private fun SetPedometerTitleView(
    title: String,
    onDismiss: () -> Unit,
) {
    // title is placed into the pedometer_mission_format string, and that string is converted with
    // toColor for both backgrounds.
    val titleString = stringResource(R.string.pedometer_mission_format, title)
    Column {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(titleString.toColor())
                .statusBarHeight()
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .background(titleString.toColor())
                .padding(horizontal = AppUtils.EDGE_MARGIN),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.today_promotion_event),
                color = colorResource(R.color.pedometer_background),
                fontSize = fixedSp(19),
                fontFamily = AppTypography.bold
            )
            // Passing null as indication removes the ripple. padding comes after size, so the 32dp
            // touch area holds a 24dp icon.
            Image(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = "",
                modifier = Modifier
                    .size(32.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onDismiss() }
                    .padding(4.dp),
                colorFilter = ColorFilter.tint(Color.White)
            )
        }
    }
}

/**
 * Opens the system chooser with a plain ACTION_SEND carrying the text. The MIME type is read from
 * a string resource.
 */
fun shareText(
    context: Context,
    string: String
) {
    val sendIntent: Intent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, string)
        type = context.getString(R.string.text_type)
    }
    val shareIntent = Intent.createChooser(
        sendIntent,
        context.getString(R.string.today_promotion_event)
    )
    context.startActivity(shareIntent)
}

/**
 * Bottom footer. Its first row opens the service-info page; its second row's cancel link asks for
 * confirmation before stopping the pedometer.
 */
@Composable
fun PedometerBottomServiceInfoComponent(
    pedometerEvent: (InvitationAction) -> Unit,
    navController: NavHostController
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppUtils.EDGE_MARGIN)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { navigateToServiceInfo(navController) },
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = stringResource(R.string.service_title),
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(vertical = 24.dp),
                fontSize = fixedSp(16),
                fontFamily = AppTypography.regular
            )
            Image(
                painter = painterResource(R.drawable.ic_arrow_right),
                contentDescription = "",
                modifier = Modifier
                    .padding(vertical = 24.dp)
                    .size(16.dp),
                colorFilter = ColorFilter.tint(colorResource(R.color.service_text))
            )
        }
        // Because padding comes before background, the 1dp line is drawn inset 20dp from each side
        // rather than edge to edge.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .padding(horizontal = 20.dp)
                .background(colorResource(R.color.divider_line))
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppUtils.EDGE_MARGIN),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = stringResource(R.string.service_content),
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(vertical = 24.dp),
                color = colorResource(R.color.service_text),
                fontSize = fixedSp(13),
                fontFamily = AppTypography.regular
            )
            // This text does not cancel directly; it starts the confirm dialog through the shared
            // event dispatcher.
            Text(
                text = stringResource(R.string.pedometer_cancel),
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(vertical = 24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { showConfirmDialog(pedometerEvent) },
                color = colorResource(R.color.service_text),
                fontSize = fixedSp(12),
                fontFamily = AppTypography.regular,
                textDecoration = TextDecoration.Underline
            )
        }
    }
}

private fun navigateToServiceInfo(navController: NavHostController) {
    navController.navigate("PedometerServiceInfoView") {
        launchSingleTop = true
    }
}

/**
 * The view model shows the dialog. Only its onConfirm leads to InvitationAction.Cancel, which
 * calls stopPedometerService in handleEvent.
 */
private fun showConfirmDialog(onEvent: (InvitationAction) -> Unit) {
    val model = DialogData(
        title = R.string.pedometer_cancel_title,
        messageRes = R.string.pedometer_cancel_desc,
        confirmText = R.string.pedometer_cancel,
        cancelText = R.string.cancel,
        onConfirm = { onDialogConfirmed(onEvent) }
    )
    onEvent(InvitationAction.SetDoubleBtnPopUpData(model))
}

private fun onDialogConfirmed(onEvent: (InvitationAction) -> Unit) {
    onEvent(InvitationAction.Cancel)
}

/**
 * The Lottie file is fetched from tooltipUrl even while the tooltip is hidden.
 */
@Composable
fun BoxScope.PedometerHomeTooltip(
    pedometerMainViewModel: PedometerMainViewModel
) {
    val composition by rememberLottieComposition(LottieCompositionSpec.Url(tooltipUrl))
    // Comparing with true lets a null enableShareLink count as hidden.
    if (true == pedometerMainViewModel.enableShareLink.value) {
        // FillBounds stretches the animation into a fixed 234 by 40 dp area at the bottom center.
        LottieAnimation(
            composition = composition,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .screenPadding()
                .width(234.dp)
                .height(40.dp),
            contentScale = ContentScale.FillBounds
        )
    }
    // Keyed on Unit, so the share-link flag is cleared once, when the tooltip leaves composition
    // together with the home screen.
    DisposableEffect(Unit) {
        onDispose { pedometerMainViewModel.disableShareLink() }
    }
}
