/*
 * Renders the simple home screen as a pull-to-refresh list whose sections follow the order given
 * by the view model's init data, with a shimmer while loading and a city picker while no city is
 * chosen. Data flows from SimpleHomeViewModel state into the section composables, and clicks flow
 * back through handleUiEvent and handleHomeEvent to the view models, the EventBus or URL
 * navigation. The shared HomeStateHolder carries the visibility, loading, refreshing and error
 * flags. LaunchedEffects keyed on those flags and on availableState decide whether to request
 * location permission or call loadData. loadData does its work in one coroutine, then clears the
 * loading flags and scrolls back to the top.
 */
package simplehome2

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import banner.ClickAction
import com.cylevo.dotcom.R
import compose.main.HomeStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import presentation.simplehome.SimpleHomeViewModel
import presentation.viewmodel.raldatro.RaldaTroViewModel
import app.home2.CommonMainViewModel
import app.security.LocationPermissionUseCase
import app.security.rememberLocationPermissionUseCase
import event2.HanaEvent
import pedometer2.PedometerAction
import pedometer2.PedometerComponent
import app.pedometer.PedometerViewModel
import app.util.FileLogger
import app.shimmer.SimpleHomeShimmerComponent
import simplehome2.SimpleHomeComposables.refreshIndicator
import app.refresh.RefreshView
import app.refresh.rememberRefreshState
import app.openchat.gallery.LoadingViewModel
import app.web.WebUrl

/**
 * raldaTroViewModel and commonMainViewModel come from the caller, while SimpleHomeViewModel and a
 * second RaldaTroViewModel are obtained here through Hilt; moveToMain is invoked when the
 * recommend flag is off and no simple location is known.
 */
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
fun SimpleHomeView(
    homeStateHolder: HomeStateHolder,
    raldaTroViewModel: RaldaTroViewModel,
    commonMainViewModel: CommonMainViewModel,
    moveToMain:()-> Unit
) {
    val context:Context = LocalContext.current
    val viewModel:SimpleHomeViewModel = hiltViewModel()
    val pedometerViewModel:RaldaTroViewModel = hiltViewModel()
    val coroutineScope:CoroutineScope = rememberCoroutineScope()
    // Reading availableState.value here subscribes this composable to it, so any write to
    // availableState recomposes the screen and re-keys the effect that either requests permission
    // or loads data.
    val headerVisible:Boolean = viewModel.availableState.value
    val scrollState = rememberLazyListState()
    // Runs on every recomposition, handing the holder the same remembered list state each time.
    homeStateHolder.setListState(scrollState)
    // Gates the reload when the screen is shown again: it stays true until that reload runs, and
    // is set back to true once the popular flag is on, so reloadAll runs once per such cycle.
    val noReport = remember { mutableStateOf(true) }
    // Both callbacks clear availableState, which turns headerVisible false, so the effect keyed on
    // headerVisible then activates RaldaTro and reloads data after any permission or settings
    // result.
    val locationPermission = rememberLocationPermissionUseCase(
        onResult = { _, _ -> viewModel.availableState.value = false },
        onCancel = { viewModel.availableState.value = false }
    )
    // Both calls run on every recomposition, pushing the current nearby-city and location values
    // to the shared view model so it follows what this screen last read.
    commonMainViewModel.setCountryInfo(viewModel.nearbyCities.value)
    commonMainViewModel.setLocationInfo(viewModel.locationState.value)

    val onItemClick = { action: ClickAction ->
        handleUiEvent(viewModel, pedometerViewModel, action)
    }

    val onPedometerClick = { action: PedometerAction ->
        handleHomeEvent(viewModel, pedometerViewModel, action)
    }

    // The loading flag is set first, so the shimmer replaces the list until loadData's coroutine
    // clears it. The RaldaTro load flags are reset right after the launch, without waiting for the
    // load to finish.
    fun refresh() {
        homeStateHolder.setLoading(true)
        loadData(homeStateHolder, coroutineScope, viewModel, locationPermission, scrollState)
        raldaTroViewModel.resetLoadFlags()
    }

    // Handles a pending refresh request while the screen is hidden
    LaunchedEffect(homeStateHolder.isPopularVisible, homeStateHolder.isFloatingVisible) {
        FileLogger.d("requestRefresh: ${homeStateHolder.isPopularVisible}, isFragmentHidden: ${homeStateHolder.isFloatingVisible}")
        // Acts only when popular is off and floating is on; the effect re-runs whenever either key
        // changes.
        if (!homeStateHolder.isPopularVisible && homeStateHolder.isFloatingVisible) {
            // Example: pedometer off, permission still needed, logged in but not authenticated.
            // Here availableState becomes true and the headerVisible effect asks for permission
            // instead of loading now; the permission callbacks later reset it, which triggers the
            // load.
            if (!viewModel.pedometerEnabled.value && locationPermission.shouldRequestPermission() && viewModel.isLoggedIn() && !viewModel.isAuthenticated()) {
                viewModel.availableState.value = true
            } else {
                loadData(homeStateHolder, coroutineScope, viewModel, locationPermission, scrollState)
            }
            // Cleared in both branches, so each request is handled once.
            homeStateHolder.setRefreshRequested(false)
        }
    }

    // Reloads once the screen is shown again if the location permission changed meanwhile
    LaunchedEffect(homeStateHolder.isPopularVisible, homeStateHolder.isRecommendVisible) {
        if (!homeStateHolder.isPopularVisible && !homeStateHolder.isRecommendVisible && noReport.value) {
            viewModel.reloadAll()
            noReport.value = false
            // Example: available true while location services are now off gives a mismatch and a
            // full load. This is skipped while floating is on, since the effect above covers that
            // case.
            if (viewModel.available != locationPermission.isLocationEnabled() && !homeStateHolder.isFloatingVisible) {
                loadData(homeStateHolder, coroutineScope, viewModel, locationPermission, scrollState)
            }
        }
        if (homeStateHolder.isPopularVisible) {
            noReport.value = true
        }
    }

    // Also runs on first composition, so when headerVisible starts false the screen activates
    // RaldaTro and loads at once.
    LaunchedEffect(headerVisible) {
        if (headerVisible) {
            // The explanatory message is passed only when the pedometer is off and the recommend
            // flag is on; otherwise null is passed.
            locationPermission.requestPermission(
                messageRes = if (!viewModel.pedometerEnabled.value && homeStateHolder.isRecommendVisible) R.string.simple_home_location_permission else null
            )
        } else {
            raldaTroViewModel.active = true
            loadData(homeStateHolder, coroutineScope, viewModel, locationPermission, scrollState)
        }
    }

    LaunchedEffect(homeStateHolder.isRecommendVisible, viewModel.simpleLocation.value) {
        // Also checked when simpleLocation changes, so losing the location while recommend is off
        // leaves this screen.
        if (!homeStateHolder.isRecommendVisible && viewModel.simpleLocation.value == null) moveToMain()
    }

    // The indicator follows the holder's refreshing flag, which loadData sets before launching and
    // clears after the load.
    val refreshState = rememberRefreshState(homeStateHolder.isRefreshing)
    RefreshView(
        refreshState,
        { refresh() },
        Modifier.background(colorResource(R.color.simple_home_refresh_background)),
        !homeStateHolder.isRecommendVisible,
        0.35f,
        70.dp,
        70.dp,
        indicator = { state, triggerDistance, maxDistance ->
            refreshIndicator(state, triggerDistance, maxDistance)
        }
    ) {
        if (homeStateHolder.isLoading) {
            SimpleHomeShimmerComponent()
        } else {
            // Without init data nothing is drawn inside the refresh view, not even the city
            // picker.
            val simpleInit = viewModel.initState.value ?: return@RefreshView
            val sections: List<String> = simpleInit.renderOrder
            LazyColumn(
                modifier = Modifier.fillMaxWidth().background(colorResource(R.color.simple_home_list_background)),
                state = scrollState
            ) {
                // Sections are drawn in renderOrder. A name not matched below draws nothing, and a
                // repeated name draws its section again.
                items(sections) { section ->
                    when (section) {
                        "SERVICES" -> {
                            SimpleServiceComponent(
                                serviceList = simpleInit.services,
                                simpleHomeEvent = onItemClick
                            )
                        }
                        "PEDOMETER" -> {
                            // The PedometerViewModel is fetched through Hilt inside this item, and
                            // only its uiState is passed on.
                            PedometerComponent(
                                removeNotify = viewModel.pedometerEnabled.value,
                                pedometerParameterData = hiltViewModel<PedometerViewModel>().uiState,
                                pedometerEvent = onPedometerClick
                            )
                        }
                        "MY" -> {
                            // Example: location on, a city code loaded and available true gives
                            // false. Location on with no city code gives true. Location off always
                            // gives false.
                            val locationProviderEnabled = locationPermission.isLocationEnabled() && (viewModel.loadingCityCode.value == null || !viewModel.available)
                            TopInfoComponent(
                                viewModel.simpleLocation.value,
                                viewModel.locationText.value,
                                viewModel.loadingCityCode.value,
                                viewModel.available,
                                viewModel.isAuthenticated(),
                                locationProviderEnabled,
                                onItemClick
                            )
                        }
                        "LANDMARK" -> {
                            SimpleLandMarkComponent(
                                landmark = viewModel.landmarkState.value,
                                isLandmarkTypeEnabled = viewModel.available,
                                simpleHomeEvent = onItemClick
                            )
                        }

                        "BANNER" -> {
                            SimpleBannerComponent(simpleInit.banners, onItemClick)
                        }
                    }
                }
                // The last item pads by the navigation bar height, so the final section can scroll
                // clear of it.
                item {
                    Spacer(Modifier.navigationBarsPadding())
                }
            }
            val countryInfo = viewModel.nearbyCities.value
            // City picker is shown only while no city has been chosen yet
            if (viewModel.loadingCityCode.value == null && countryInfo != null) {
                if (!countryInfo.nearbyCities.isNullOrEmpty()) {
                    // Saving the chosen city finishes before the partial load starts, since both
                    // run in order in one coroutine.
                    LocationSelectComponent(countryInfo) { cityCode ->
                        coroutineScope.launch {
                            viewModel.saveNearCityData(cityCode, countryInfo)
                            viewModel.loadPartialData(cityCode)
                        }
                    }
                }
            }
        }
    }
}

private fun handleHomeEvent(
    vm: SimpleHomeViewModel,
    pedometer: RaldaTroViewModel,
    action: PedometerAction
) {
    // Pedometer actions other than these three are ignored. ShareAction comes each time the card is
    // first shown, so only the card's click (DismissAction) opens the pedometer.
    when (action) {
        is PedometerAction.SendClickAction ->
            vm.trackButtonClick(action.buttonName)
        is PedometerAction.ShareAction ->
            pedometer.isHidden()
        is PedometerAction.DismissAction ->
            pedometer.movePedometer()
        else -> {}
    }
}

private fun handleUiEvent(
    viewModel: SimpleHomeViewModel,
    pedometerViewModel: RaldaTroViewModel,
    action: ClickAction
) {
    // The when runs as a statement, and each action maps to one tracking call, one navigation or
    // one view model call.
    when (action) {
        is ClickAction.SendLandMarkCrm -> viewModel.trackMenuButtonClick(action.name, action.order)
        is ClickAction.MoveWebEvent -> {
            // Links with this native prefix go to the app as a deeplink event carrying the link
            // under DATA; any other link is opened as a URL.
            if (action.link.startsWith("travelapp://native")) {
                EventBus.getDefault().post(
                    HanaEvent(HanaEvent.StartMode.DEEPLINK).also {
                        it.putAny("DATA", action.link)
                    }
                )
            } else {
                HanaEvent.moveToUrl(action.link)
            }
        }
        is ClickAction.SendClickButtonNameCrm -> viewModel.trackButtonClick(action.buttonName)
        is ClickAction.SendClickBannerCrm -> viewModel.trackPromoButtonClick(action.menuOrder, action.promoCode)
        is ClickAction.ClickLocationRefresh -> {
            // This recomposes with headerVisible true, so the effect keyed on it asks for location
            // permission.
            viewModel.availableState.value = true
            // For this flag the view model is also marked available with no refresh needed, before
            // the permission flow runs.
            if (action.hasLocationPermissionButNoCityCode) {
                viewModel.available = true
                viewModel.refreshNeeded = false
            }
            // Tracked in every case of this action, with a fixed button name.
            viewModel.trackButtonClick("위치승인")
        }
        ClickAction.ClickOpen -> pedometerViewModel.movePedometer()
        ClickAction.ClickClose -> pedometerViewModel.onCloseClick()
        ClickAction.ClickBack -> pedometerViewModel.onBackClick()
        ClickAction.ClickLogin -> HanaEvent.moveToUrl(WebUrl.LOGIN.url)
        ClickAction.ClickDefault -> {}
    }
}

/**
 * This is shared by refresh and the effects. Refreshing is set at once, then the load steps run in
 * a coroutine on the composable's remembered scope, which is cancelled if the screen leaves
 * composition.
 */
private fun loadData(
    homeStateHolder: HomeStateHolder,
    coroutineScope: CoroutineScope,
    viewModel: SimpleHomeViewModel,
    locationPermission: LocationPermissionUseCase,
    lazyListState: LazyListState
) {
    homeStateHolder.setRefreshing(true)
    coroutineScope.launch {
        // Init and location data are updated with the current location setting before
        // loadData, and both run in this order in one coroutine.
        viewModel.updateInitAndLocationData(locationPermission.isLocationEnabled())
        viewModel.loadData()
        homeStateHolder.setRefreshing(false)
        homeStateHolder.setLoading(false)
        // Both visibility effects read this flag, so clearing it after each load can change what
        // they do on their next run.
        homeStateHolder.setPopularVisible(false)
        // The list goes back to the top after every load.
        lazyListState.scrollToItem(0)
        // The tooltip event is posted only if the error flag is set when the load finishes. The
        // flag is then cleared either way, so the next load starts without it.
        if (homeStateHolder.errorShown) {
            EventBus.getDefault().post(
                HanaEvent(HanaEvent.GnbEvent.SHOW_AI_TOOLTIP).also {
                    it.putString("STR_URL", "/dcr")
                }
            )
        }
        homeStateHolder.setErrorShown(false)
    }
}
