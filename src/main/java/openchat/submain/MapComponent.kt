/*
 * Shows a card holding a small, fixed Google map of nearby places, with its content taken from
 * LiveData and one Compose state on OpenChatMainViewModel. The composable reads the center, title
 * texts, markers, routes, page and selection flag. It draws a center marker and the current page's
 * numbered markers, and floats a bouncing bubble over the map while there are no markers. Below
 * the map, a prompt area asks for location permission, asks the user to pick a location, or plays
 * a loading animation. Two private helpers turn a layout or a drawable into marker bitmaps, and
 * MARKERS_PER_PAGE sets the page size, marker numbering and stacking.
 */
package openchat.submain

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.cylevo.dotcom.R
import common.extension.dpToPx
import common.extension.subListWithEnd
import common.extension.toLetterSpacing
import common.extension.toSp
import kotlinx.coroutines.launch
import app.location.LocationManager2
import app.security.rememberLocationPermissionUseCase
import app.util.AppTypography
import app.compose.extension.advancedClickable
import viewmodel.OpenChatMainViewModel


@Composable
fun MapComponent(
    vm: OpenChatMainViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp, bottom = 4.dp, top = 0.dp)
    ) {
        // Until each LiveData emits, these defaults apply: no selection, the default location as
        // center, empty texts, empty marker and route lists, and page 0.
        val hasSelection by vm.hasSelection.observeAsState(false)
        // isMapReady is read directly as Compose state rather than through observeAsState, and the
        // permission callback below writes to it, so it gates almost every branch in this
        // component.
        val isMapLoaded by vm.isMapReady
        val center by vm.center.observeAsState(LocationManager2.DEFAULT_LOCATION)
        val title by vm.title.observeAsState("")
        val subTitle by vm.subtitle.observeAsState("")
        val markers by vm.markers.observeAsState(arrayListOf())
        val routes by vm.routes.observeAsState(arrayListOf())
        val page by vm.page.observeAsState(0)
        val scope = rememberCoroutineScope()

        // After the permission flow returns, the callback sets the ready flag and calls
        // vm.onMapLoaded; the fine and coarse results are not read here.
        val requestPermission = rememberLocationPermissionUseCase(
            onResult = { fine, coarse ->
                vm.isMapReady.value = true
                vm.onMapLoaded()
            }
        )
        // The heading appears only once the map is ready and at least one marker exists; its first
        // line joins subtitle, a space, title and a suffix string, cut to one line.
        if (isMapLoaded && markers.isNotEmpty()) {
            Text(
                text = subTitle + " " + title + stringResource(R.string.map_nearby_title_suffix),
                color = colorResource(R.color.text_primary),
                fontSize = 17.toSp,
                fontFamily = AppTypography.titleFontFamily,
                lineHeight = 24.toSp,
                letterSpacing = (-0.34).toLetterSpacing(),
                maxLines = 1
            )

            Spacer(modifier = Modifier.height(4.dp))

            Text(
                text = stringResource(R.string.map_nearby_description),
                color = colorResource(R.color.text_secondary),
                fontSize = 13.toSp,
                fontFamily = AppTypography.bodyFontFamily,
                lineHeight = 15.toSp,
                letterSpacing = (-0.26).toLetterSpacing(),
                maxLines = 1
            )

            Spacer(modifier = Modifier.height(16.dp))
        }

        // 카드 컨테이너
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(
                    elevation = if (markers.isEmpty() && routes.isEmpty()) 5.dp else 0.dp,
                    shape = RoundedCornerShape(15.dp),
                    clip = false,
                    ambientColor = colorResource(R.color.map_card_shadow),
                    spotColor = colorResource(R.color.map_card_shadow),
                ),
            colors = CardDefaults.cardColors(
                containerColor = Color.White
            )
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // The fixed 210 dp box stacks the map and the bubble overlay; the overlay is
                // declared after the map, so it draws on top.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(210.dp)
                ) {
                    // This state is built anew on every recomposition instead of being remembered,
                    // so the camera always resets to center at zoom 10.2 when this composable
                    // recomposes.
                    val cameraPositionState = CameraPositionState(
                        position = CameraPosition.fromLatLngZoom(center, 10.2f/*zoom*/)
                    )

                    // With scroll and zoom gestures and the toolbar turned off, the map works as a
                    // static preview that the user cannot pan.
                    GoogleMap(
                        modifier = Modifier
                            .fillMaxSize(),
                        cameraPositionState = cameraPositionState,
                        uiSettings = MapUiSettings(
                            mapToolbarEnabled = false,
                            scrollGesturesEnabled = false,
                            zoomControlsEnabled = false,
                            zoomGesturesEnabled = false
                        )
                    ) {
                        // The center marker always shows, and it switches to the active drawable
                        // once the map is ready; its bitmap is rebuilt on each recomposition.
                        Marker(
                            state = MarkerState(position = center),
                            icon = BitmapDescriptorFactory.fromBitmap(
                                createMarkerIcon(
                                    LocalContext.current,
                                    if (isMapLoaded) R.drawable.ic_map_spot_active else R.drawable.ic_map_spot
                                )
                            ), // 아이콘 설정
                        )

                        if (markers.isNotEmpty()) {
                            // Selects one page window of markers; for example, page 1 asks
                            // subListWithEnd for indices 3 up to 6, the fourth to sixth markers.
                            val markerItems = markers.subListWithEnd(page * MARKERS_PER_PAGE, page * MARKERS_PER_PAGE + MARKERS_PER_PAGE)
                            markerItems.forEachIndexed { index, markerEntity ->
                                val lat = markerEntity.latitudeValue.toDoubleOrNull()
                                val lon = markerEntity.longitudeValue.toDoubleOrNull()
                                if (lat != null && lon != null) {
                                    val markerPosition = LatLng(lat, lon)
                                    // The label counts across pages: on page 1, index 0 becomes 1
                                    // + 0 + 3 = 4.
                                    val markerIcon = createNumberedMarkerIcon(LocalContext.current, index + 1 + (page * MARKERS_PER_PAGE))
                                    // zIndex is MARKERS_PER_PAGE minus the index, so the first
                                    // marker (3) stacks above the second (2) and the third (1)
                                    // where they overlap.
                                    Marker(
                                        state = MarkerState(position = markerPosition),
                                        icon = BitmapDescriptorFactory.fromBitmap(markerIcon),
                                        zIndex = (MARKERS_PER_PAGE - index).toFloat()
                                    )
                                }
                            }

                        }
                    }

                    // 오버레이 말풍선이 위아래로 움직이는 애니메이션
                    val infiniteTransition = rememberInfiniteTransition(label = "infinite transition")
                    // offsetY swings between 70 and 90 over 300 ms and then reverses;
                    // graphicsLayer uses it as a translation in pixels. The transition runs
                    // whenever this box is composed, even while the bubble is hidden.
                    val offsetY by infiniteTransition.animateFloat(
                        initialValue = 70f,
                        targetValue = 90f,
                        animationSpec = infiniteRepeatable(
                            animation = tween(durationMillis = 300),
                            repeatMode = RepeatMode.Reverse
                        ),
                        label = "transition"
                    )

                    // The bubble appears only when there are no markers, whether or not the map is
                    // ready.
                    if (markers.isEmpty()) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .graphicsLayer { translationY = offsetY }
                        ) {
                            // The "emoji" key reserves a 13 sp square at the text's center line;
                            // the lambda gets the alternate text given to appendInlineContent and
                            // draws it as plain text.
                            val inlineContent = mapOf(
                                "emoji" to InlineTextContent(
                                    Placeholder(
                                        width = 13.toSp,
                                        height = 13.toSp,
                                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                                    )
                                ) {
                                    Text(text = it)
                                }
                            )
                            Text(
                                text = buildAnnotatedString {
                                    // Before the map is ready the bubble says location is off;
                                    // after that it shows the ready message, and the pin glyph
                                    // follows in both cases.
                                    if (isMapLoaded) {
                                        append(stringResource(R.string.map_overlay_ready))
                                    } else {
                                        append(stringResource(R.string.map_overlay_location_off))
                                    }
                                    appendInlineContent("emoji", "📍")
                                },
                                modifier = Modifier
                                    .background(colorResource(R.color.map_overlay_background), RoundedCornerShape(16.dp))
                                    .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 6.dp)
                                    .align(Alignment.CenterHorizontally),
                                color = colorResource(R.color.map_overlay_text),
                                fontSize = 13.toSp,
                                fontFamily = AppTypography.overlayFontFamily,
                                lineHeight = 8.toSp,
                                letterSpacing = (-0.26).toLetterSpacing(),
                                inlineContent = inlineContent
                            )
                            // The tail image moves up 5 dp so it touches the bubble's rounded
                            // bottom, and it is centered under it.
                            Image(
                                painter = painterResource(R.drawable.ic_map_bubble_tail),
                                contentDescription = null,
                                modifier = Modifier
                                    .offset(y = (-5).dp)
                                    .width(30.dp)
                                    .height(20.dp)
                                    .align(Alignment.CenterHorizontally)
                            )
                        }
                    }
                }

                // && binds tighter than ||, so this area shows whenever the map is not ready, and
                // after that only while both markers and routes are empty.
                if (!isMapLoaded || markers.isEmpty() && routes.isEmpty()) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(173.dp)
                    ) {
                        Spacer(modifier = Modifier.height(37.dp))

                        // Both texts use the "ready" strings only when the map is ready and
                        // nothing is selected; every other case falls back to the default strings.
                        Text(
                            text = stringResource(if (isMapLoaded && !hasSelection) R.string.map_ready_title else R.string.map_default_title),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            color = colorResource(R.color.text_secondary),
                            fontSize = 13.toSp,
                            fontFamily = AppTypography.bodyFontFamily,
                            lineHeight = 15.toSp,
                            letterSpacing = (-0.26).toLetterSpacing()
                        )

                        Spacer(modifier = Modifier.height(4.dp))

                        Text(
                            text = stringResource(if (isMapLoaded && !hasSelection) R.string.map_ready_headline else R.string.map_default_headline),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            color = colorResource(R.color.text_primary),
                            fontSize = 19.toSp,
                            fontFamily = AppTypography.titleFontFamily,
                            lineHeight = 23.toSp,
                            letterSpacing = (-0.38).toLetterSpacing()
                        )

                        Spacer(modifier = Modifier.height(16.dp))

                        // Ready with a selection but no results yet: the loading animation is read
                        // from the map_loading.json asset and loops Int.MAX_VALUE times, which in
                        // practice means without end.
                        if (isMapLoaded && hasSelection) {
                            val composition by rememberLottieComposition(LottieCompositionSpec.Asset("map_loading.json"))
                            LottieAnimation(
                                composition = composition,
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                iterations = Int.MAX_VALUE
                            )
                        } else {
                            // The same pill button has two roles: before the map is ready it
                            // requests location permission, and after that it sets mapClickEvent
                            // to true for the ViewModel's observers. Clip comes before
                            // advancedClickable so the touch area follows the pill shape.
                            Text(
                                text = stringResource(if (!isMapLoaded) R.string.map_request_location else R.string.map_select_location),
                                modifier = Modifier
                                    .clip(RoundedCornerShape(50.dp))
                                    .advancedClickable(onClick = {
                                        if (!isMapLoaded) {
                                            // The request runs in the composition's scope, so it
                                            // is cancelled if this component leaves composition
                                            // before it finishes.
                                            scope.launch {
                                                requestPermission.requestPermission()
                                            }
                                        } else {
                                            vm.mapClickEvent.value = true
                                        }
                                    })
                                    .border(1.dp, colorResource(R.color.map_button_border), RoundedCornerShape(50.dp))
                                    .padding(horizontal = 17.dp, vertical = 12.dp)
                                    .align(Alignment.CenterHorizontally),
                                color = colorResource(R.color.map_button_text),
                                fontSize = 13.toSp,
                                fontFamily = AppTypography.buttonFontFamily,
                                lineHeight = 8.toSp,
                                letterSpacing = (-0.26).toLetterSpacing()
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds a numbered marker bitmap by inflating marker_view with no parent, putting the number into
 * its text view, measuring it at its natural size, laying it out, and drawing it onto a new
 * canvas.
 */
private fun createNumberedMarkerIcon(context: Context, number: Int): Bitmap {
    // 마커 레이아웃의 TextView에 숫자를 설정
    val inflater = LayoutInflater.from(context)
    val markerView: View = inflater.inflate(R.layout.marker_view, null)

    // If marker_view has no markerTextView, or that view is not a TextView, this cast throws.
    val textView = markerView.findViewById<View>(R.id.markerTextView) as TextView
    textView.text = number.toString()

    // Bitmap으로 변환
    markerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    // Layout must follow measure so that drawing uses the measured bounds; without it the view has
    // no size when drawn.
    markerView.layout(0, 0, markerView.measuredWidth, markerView.measuredHeight)
    markerView.buildDrawingCache()

    // The bitmap takes the view's measured size, and createBitmap rejects a zero width or height,
    // so the layout must measure to a non-empty size.
    val bitmap = Bitmap.createBitmap(markerView.measuredWidth, markerView.measuredHeight, Bitmap.Config.ARGB_8888)

    val canvas = Canvas(bitmap)
    canvas.drawColor(android.graphics.Color.WHITE, PorterDuff.Mode.SRC_IN) // 아이콘 틴트 색상 설정
    // The inflated root may have no background, hence the null-safe call before the view itself
    // draws its text on top.
    val background = markerView.background

    background?.draw(canvas)
    markerView.draw(canvas)

    return bitmap
}

/**
 * Turns a drawable resource into a bitmap 17 by 28 dp in size, with dpToPx converting the sizes to
 * pixels; it gives the center marker its two looks.
 */
private fun createMarkerIcon(context: Context, resourceId: Int): Bitmap {
    val drawable = ContextCompat.getDrawable(context, resourceId)
    return drawable?.toBitmap(17.dpToPx, 28.dpToPx) ?: Bitmap.createBitmap(0, 0, Bitmap.Config.ARGB_8888)
}

/**
 * Page size for marker slicing; it also offsets the marker numbers and sets the top zIndex, so
 * changing it affects all three.
 */
const val MARKERS_PER_PAGE = 3
