/*
 * Draws a map screen for choosing a location and then a range around it. A Google Map keeps its
 * camera on the view model's location and shows either a pin or an animated radius circle, with a
 * place card, guide texts and a bottom panel laid over it. On every recomposition the view model's
 * isReady(), isComplete() and isRadiusSet() results, together with its loading and
 * needsRegionSetup flags, decide which of these pieces appear. Before isComplete() holds,
 * BottomButtonView offers a current-location button and a confirm button that calls
 * advanceStage(); afterwards, SelectLocationRangeComponent passes the chosen radius to
 * setRadius(). The view model is the only shared state, and every composable here reads and writes
 * its fields directly.
 */
package app.openchat.create

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.Circle
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import openchat.common.SelectLocationRangeView
import com.cylevo.dotcom.R
import app.refresh.singleButtonDialogComponent
import app.compose.extension.toAnnotatedString
import app.openchat.create2.OpenChatViewModel
import app.constant.OpenChatConstants.RoomType
import app.city2.NearestCityEntity
import app.openchat4.ChatState
import app.security.rememberLocationPermissionUseCase
import app.textunit.fixedLetterSpacing
import util.fixedSp
import kotlinx.coroutines.launch

// region Public API

@Composable
fun CreateMapView(
    viewModel: OpenChatViewModel,
    onMoveTagSelect: () -> Unit,
    moveToCreateChatRoom: (RoomType) -> Unit,
    onBackPressed: () -> Unit,
    onFinishEvent: () -> Unit,
) {
    // Read once per composition; because it keys the effect at the camera move, a new
    // location.value re-runs that move.
    val center = viewModel.location.value
    // Remembered so that the user's panning survives recomposition; location and zoom are only
    // read at first composition here, and later changes reach the camera only through the effect
    // below.
    val cameraState = remember {
        CameraPositionState(
            CameraPosition.fromLatLngZoom(center, viewModel.zoom.value)
        )
    }

    // Both permission-result arguments are ignored and initialize() runs; cancelling the request
    // ends the screen through onFinishEvent.
    val locationUseCase = rememberLocationPermissionUseCase(
        onResult = { _, _ -> viewModel.initialize() },
        onCancel = { onFinishEvent() },
    )

    // Intercepts system back for as long as this composable is in the composition, so the caller
    // decides what back does.
    BackHandler { onBackPressed() }

    // Runs on first composition and again whenever center changes; zoom is read at that moment, so
    // a change to zoom alone never moves the camera.
    LaunchedEffect(center) {
        cameraState.move(
            CameraUpdateFactory.newLatLngZoom(center, viewModel.zoom.value)
        )
    }

    // Keyed on Unit, so it runs once each time the screen enters the composition: the permission
    // request comes first, then openLocationPage gets one of two paths depending on isComplete()
    // at that time.
    LaunchedEffect(Unit) {
        locationUseCase.requestPermission()
        viewModel.openLocationPage(
            if (!viewModel.isComplete()) {
                "/native/openchat/locationfind"
            } else {
                "/native/openchat/loacationdistance"
            }
        )
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Bottom padding depends on radius.value: 1 or less gives 0dp, 5 gives 50dp. The
        // my-location layer needs both isComplete() and isRadiusSet(), zoom gestures need
        // isReady(), and scrolling is always allowed.
        GoogleMap(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = if (viewModel.radius.value > 1) 50.dp else 0.dp),
            cameraPositionState = cameraState,
            properties = MapProperties(
                isMyLocationEnabled = viewModel.isComplete() && viewModel.isRadiusSet()
            ),
            uiSettings = MapUiSettings(
                mapToolbarEnabled = false,
                scrollGesturesEnabled = true,
                zoomControlsEnabled = false,
                zoomGesturesEnabled = viewModel.isReady(),
            ),
        ) {
            // Cases are tried in order, so isReady() wins over the find pin, which needs
            // isComplete() with no radius set; any other state draws no pin. The anchor is a
            // fraction of icon width and height, so (0.5, 0.85) puts the map point at the
            // horizontal middle, 85% of the way down the icon.
            val pinInfo = when {
                viewModel.isReady() -> Pair(R.drawable.ic_marker_location, Offset(0.5f, 0.85f))
                viewModel.isComplete() && !viewModel.isRadiusSet() -> Pair(R.drawable.ic_marker_find, Offset(0.5f, 0.42f))
                else -> null
            }

            if (pinInfo != null) {
                // Remembered so the rotation starts at 0 and then animates from its current value
                // toward each new bearing; a bearing change restarts the effect mid-animation.
                val animatedRotation = remember { Animatable(0f) }
                LaunchedEffect(viewModel.bearing.value) {
                    animatedRotation.animateTo(viewModel.bearing.value)
                }
                // Created fresh on each recomposition at center rather than remembered, so the
                // marker always sits at the latest location.
                val markerState = MarkerState(center)
                // The drawable and its resource id both go to createMarkerBitmap, and the bitmap
                // is rebuilt on every recomposition of this block.
                val icon = BitmapDescriptorFactory.fromBitmap(
                    viewModel.createMarkerBitmap(
                        ContextCompat.getDrawable(LocalContext.current, pinInfo.first),
                        pinInfo.first
                    )
                )
                Marker(
                    state = markerState,
                    anchor = pinInfo.second,
                    icon = icon,
                    rotation = animatedRotation.value,
                )
            }

            // Mapping of radius to zoom: 5 gives 11.9, 10 gives 10.9, and any other value, such as
            // 20, gives 10.3. Writing zoom does not move the camera by itself, because the camera
            // effect is keyed on center.
            if (viewModel.isComplete() && viewModel.isRadiusSet()) {
                // Zoom level follows the selected radius in km
                viewModel.zoom.value = when (viewModel.radius.value) {
                    5 -> 11.9f
                    10 -> 10.9f
                    else -> 10.3f
                }
                // Kilometres to metres, so a radius of 5 gives 5000f.
                val maxRadius = viewModel.radius.value.toFloat() * 1000f
                // Pulsing fill that grows up to the selected radius and back
                val animatedRadius by rememberInfiniteTransition(label = "infinite transition").animateFloat(
                    initialValue = 0f,
                    targetValue = maxRadius,
                    animationSpec = infiniteRepeatable(
                        animation = tween(durationMillis = 1000, easing = LinearEasing),
                        repeatMode = RepeatMode.Reverse,
                    ),
                    label = "transition",
                )
                // Stroke width 0 leaves only the pulsing fill; with a radius of 5 it grows
                // linearly from 0 to 5000 m in 1000 ms, then shrinks back.
                Circle(
                    center = viewModel.location.value,
                    fillColor = colorResource(R.color.map_radius_fill),
                    radius = animatedRadius.toDouble(),
                    strokeWidth = 0f,
                )
                // Static outline at the full radius, drawn over the pulse so the range edge stays
                // visible while the fill is small.
                Circle(
                    center = viewModel.location.value,
                    radius = maxRadius.toDouble(),
                    strokeColor = colorResource(R.color.main_point),
                    strokeWidth = 2f,
                    tag = "circleInfo",
                )
            }
        }

        // Drawn after the map, so it covers the map's top 120dp beneath the guide texts and card.
        Image(
            painter = painterResource(R.drawable.bg_map_top_gradient),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp),
            contentScale = ContentScale.FillBounds,
        )

        Column(modifier = Modifier.fillMaxWidth()) {
            // Both guide texts share one Box, so they occupy the same spot and animate in place as
            // the stage changes.
            Box {
                AnimatedText(
                    visible = viewModel.isReady(),
                    text = stringResource(R.string.openchat_map_guide_location).toAnnotatedString()
                )
                AnimatedText(
                    visible = viewModel.isComplete(),
                    text = stringResource(R.string.openchat_map_guide_range).toAnnotatedString()
                )
            }

            Spacer(modifier = Modifier.height(28.dp))

            // Shows cityName on one line and regionName on up to two lines, with an ellipsis
            // beyond that.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 26.dp)
                    .shadow(
                        elevation = 12.dp,
                        shape = RoundedCornerShape(16.dp),
                        ambientColor = colorResource(R.color.shadow_ambient),
                        spotColor = colorResource(R.color.shadow_spot),
                    ),
                colors = CardDefaults.cardColors(containerColor = Color.White),
                elevation = CardDefaults.cardElevation(defaultElevation = 12.dp),
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(horizontal = 16.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(R.mipmap.ic_openchat_location),
                        contentDescription = null,
                        modifier = Modifier.size(30.dp),
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                    ) {
                        Text(
                            text = viewModel.cityName.value,
                            color = colorResource(R.color.text_primary),
                            fontSize = fixedSp(15),
                            fontWeight = FontWeight.Bold,
                            letterSpacing = fixedLetterSpacing(-0.06),
                            maxLines = 1,
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = viewModel.regionName.value,
                            modifier = Modifier.wrapContentHeight(),
                            color = colorResource(R.color.text_secondary),
                            fontSize = fixedSp(12),
                            fontWeight = FontWeight.Normal,
                            letterSpacing = fixedLetterSpacing(-0.04),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                        )
                    }
                }
            }
        }

        // The bottom panel switches on isComplete() alone: the range picker once true, the
        // location buttons before.
        if (viewModel.isComplete()) {
            SelectLocationRangeComponent(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                viewModel = viewModel,
                onMoveTagSelect = onMoveTagSelect
            )
        } else {
            BottomButtonView(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                viewModel = viewModel,
                onFinishEvent = onFinishEvent
            )
        }

        // Centred over everything drawn before it while loading.value is true.
        if (viewModel.loading.value) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(35.dp)
                    .align(Alignment.Center)
            )
        }

        // Shown while needsRegionSetup is true; a dismiss request clears that flag, which removes
        // the dialog on the next recomposition.
        if (viewModel.needsRegionSetup.value) {
            SelectNearestCityDialog(
                viewModel = viewModel,
                moveToCreateChatRoom = moveToCreateChatRoom,
                onDismissRequest = { hideLocationConfirmation(viewModel) },
                onFinishEvent = onFinishEvent
            )
        }

        singleButtonDialogComponent(viewModel.dialogState)
    }
}

// endregion

// region Internals

private fun hideLocationConfirmation(viewModel: OpenChatViewModel) {
    // Only clears the flag; the dialog disappears because the screen reads this state.
    viewModel.needsRegionSetup.value = false
}

// endregion

// region Compose UI

@Composable
fun BottomButtonView(
    modifier: Modifier,
    viewModel: OpenChatViewModel,
    onFinishEvent: () -> Unit
) {
    // Separate permission use case for the button: on a result the ChatState offsets are zeroed
    // before fetchCurrentLocation() is called, and cancelling ends the screen.
    val locationUseCase = rememberLocationPermissionUseCase(
        onResult = { _, _ ->
            // Drop the cached position before asking for a fresh one
            ChatState.offsetY = 0.0
            ChatState.offsetX = 0.0
            viewModel.fetchCurrentLocation()
        },
        onCancel = { onFinishEvent() },
    )

    // Fixed at 160dp: a 30dp spacer, a 52dp button, a 12dp gap and another 52dp button use 146dp
    // of it over the gradient.
    Box(
        modifier = modifier.height(160.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.bg_map_bottom_gradient),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        Column(modifier = Modifier.padding(horizontal = 26.dp)) {
            // Tied to this composition, so a pending permission launch is cancelled if the panel
            // leaves the screen.
            val scope = rememberCoroutineScope()

            Spacer(modifier = Modifier.height(30.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .clip(RoundedCornerShape(25.dp))
                    .background(colorResource(R.color.white))
                    .border(1.dp, colorResource(R.color.line_gray), RoundedCornerShape(25.dp))
                    .clickable {
                        // The loading check sits inside the handler, so the row stays clickable
                        // and a tap during loading simply does nothing.
                        if (!viewModel.loading.value) {
                            scope.launch { locationUseCase.requestPermission() }
                        }
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_current_location),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = stringResource(R.string.openchat_current_location),
                    color = colorResource(R.color.text_primary),
                    fontSize = fixedSp(14),
                    fontWeight = FontWeight.Bold,
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .background(colorResource(R.color.button_primary), RoundedCornerShape(25.dp))
                    .clip(RoundedCornerShape(25.dp))
                    .clickable(enabled = !viewModel.loading.value) {
                        // Order of steps: advance the stage, clear the region flag, set zoom to
                        // 17, then open the distance page; clicks are disabled outright while
                        // loading.
                        viewModel.advanceStage()
                        viewModel.needsRegionSetup.value = false
                        viewModel.zoom.value = 17f
                        viewModel.openLocationPage("/native/openchat/loacationdistance")
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.confirm),
                    color = colorResource(R.color.white),
                    fontSize = fixedSp(15),
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * Enters with a fade plus a slide in from a full width to the right over 500 ms, and exits with a
 * 300 ms slide to the right and no fade.
 */
@Composable
fun AnimatedText(visible: Boolean, text: AnnotatedString) {
    val enterDurationMs = 500
    val exitDurationMs = 300
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(animationSpec = tween(durationMillis = enterDurationMs)) +
                slideInHorizontally(animationSpec = tween(durationMillis = enterDurationMs)) { it },
        exit = slideOutHorizontally(animationSpec = tween(durationMillis = exitDurationMs)) { it },
    ) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun SelectLocationRangeComponent(
    modifier: Modifier,
    viewModel: OpenChatViewModel,
    onMoveTagSelect: () -> Unit
) {
    // Starts false and flips to true after the first composition, so AnimatedVisibility sees a
    // change and plays its entry; starting at true would show the panel with no animation.
    var showContent by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { showContent = true }
    AnimatedVisibility(
        visible = showContent,
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        enter = fadeIn(animationSpec = tween(durationMillis = 500)) +
                slideInHorizontally(animationSpec = tween(durationMillis = 500)) { it },
    ) {
        // Each selected radius goes straight to setRadius(), and confirming hands control to
        // onMoveTagSelect.
        SelectLocationRangeView(
            R.string.openchat_location_range_title,
            onSelected = { viewModel.setRadius(it) },
            onConfirm = { onMoveTagSelect() }
        )
    }
}

/**
 * Back press and outside taps cannot dismiss it. One row is drawn per nearestCities entry, and an
 * empty list leaves an empty card.
 */
@Composable
fun SelectNearestCityDialog(
    viewModel: OpenChatViewModel,
    moveToCreateChatRoom: (RoomType) -> Unit,
    onDismissRequest: () -> Unit,
    onFinishEvent: () -> Unit
) {
    Dialog(
        onDismissRequest = { onDismissRequest() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 20.dp),
            shape = RoundedCornerShape(15.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
        ) {
            Column {
                viewModel.checkCityNameResponse.nearestCities.forEach {
                    // Each row gets onFinishEvent as its dismiss action, so choosing a city ends
                    // the screen rather than only closing the dialog.
                    NearestCityListItem(item = it, locationViewModel = viewModel, dismissDialog = { onFinishEvent() })
                }
            }
        }
    }
}

@Composable
fun NearestCityListItem(
    item: NearestCityEntity,
    locationViewModel: OpenChatViewModel,
    dismissDialog: () -> Unit
) {
    // Order matters here: the city id goes to updateRadiusSelection() first, then the region flag
    // is cleared, and only then does the dismiss callback run.
    fun selectNearestCity(item: NearestCityEntity) {
        locationViewModel.updateRadiusSelection(item.id)
        locationViewModel.needsRegionSetup.value = false
        dismissDialog()
    }

    // Styled like the current-location button, a 52dp pill with a gray border; tapping anywhere on
    // it selects this row's city.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clip(RoundedCornerShape(25.dp))
            .background(colorResource(R.color.white))
            .border(1.dp, colorResource(R.color.line_gray), RoundedCornerShape(25.dp))
            .clickable { selectNearestCity(item) },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_location_pin),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = colorResource(R.color.main_point),
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = item.name,
            color = colorResource(R.color.main_point),
            fontSize = fixedSp(15),
            fontWeight = FontWeight.Bold,
        )
    }
}

// endregion
