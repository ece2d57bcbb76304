/*
 * Renders a location card bound to OpenChatMainViewModel. It reads an expanded flag held as
 * Compose state and four LiveData values (loading, title, status text, subtitle) observed as
 * state, so any change recomposes the card. Tapping the action area launches a coroutine that
 * requests location permission. Whatever the outcome, the callback sets the expanded flag and
 * calls loadCurrentLocation, and the card then shows the loading and text values the view model
 * publishes. Collapsed, the card shows an outlined prompt; expanded, it shows a filled background,
 * the status and subtitle joined by a comma, and the title beneath.
 */
package openchat.submain

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.R
import kotlinx.coroutines.launch
import app.compose.extension.advancedClickable
import app.security.rememberLocationPermissionUseCase
import common.extension.toLetterSpacing
import util.toTextSize
import app.util.AppTypography
import viewmodel.OpenChatMainViewModel

@Composable
fun CurrentLocationComponent(vm: OpenChatMainViewModel) {
    // Read through delegation, so assigning expandedState.value in the permission callback
    // recomposes this card.
    val isExpanded by vm.expandedState
    // The observeAsState defaults apply until each LiveData emits: not loading and empty strings,
    // so an unset title keeps the second line hidden.
    val isLoading by vm.loadingState.observeAsState(false)
    val title by vm.titleData.observeAsState("")
    val statusText by vm.statusTextData.observeAsState("")
    val subtitle by vm.subtitleData.observeAsState("")

    // Tied to this composable, so a coroutine still running in it is cancelled if the card leaves
    // composition.
    val scope = rememberCoroutineScope()

    // The two result flags are ignored; any result expands the component and reloads the location.
    val locationPermissionUseCase = rememberLocationPermissionUseCase(
        onResult = { _, _ ->
            vm.expandedState.value = true
            vm.loadCurrentLocation()
        }
    )

    // Shared by both states, with only the height differing: 67dp expanded versus 56dp collapsed.
    // The background or border is chained after the padding, so the padding lies outside the
    // painted area.
    val containerModifier = Modifier
        .padding(start = 20.dp, end = 20.dp, bottom = 28.dp)
        .fillMaxWidth()
        .height(if (isExpanded) 67.dp else 56.dp)

    // Expanded uses a filled background with 10dp corners, collapsed a 1dp outline with 13dp
    // corners; the two are never applied together.
    Row(
        modifier = if (isExpanded) containerModifier
            .background(colorResource(R.color.current_location_background), RoundedCornerShape(10.dp))
        else containerModifier
            .border(
                width = 1.dp,
                color = colorResource(R.color.current_location_border),
                shape = RoundedCornerShape(13.dp),
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fixed 20dp gutters at both ends frame the weighted text column and the action area.
        Spacer(modifier = Modifier.width(20.dp))

        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 12.dp)
        ) {
            // Loading text takes priority over both states. When expanded, statusText "A" and
            // subtitle "B" give "A, B", and empty values still leave the comma.
            Text(
                text =
                if (isLoading) stringResource(R.string.current_location_loading)
                else if (isExpanded) "$statusText, $subtitle"
                else stringResource(R.string.current_location_prompt),
                fontFamily = AppTypography.titleFont(),
                color = colorResource(R.color.current_location_title),
                fontSize = 15.toTextSize(),
                lineHeight = 18.toTextSize(),
                letterSpacing = (-0.3).toLetterSpacing()
            )
            // All three conditions must hold, so the default empty title keeps the card to one
            // line even when expanded.
            if (isExpanded && !isLoading && title.isNotEmpty()) {
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = title,
                    fontFamily = AppTypography.subtitleFont(),
                    color = colorResource(R.color.current_location_subtitle),
                    fontSize = 12.toTextSize(),
                    lineHeight = 15.toTextSize(),
                    letterSpacing = (-0.24).toLetterSpacing(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        // Clicks are ignored while the location is loading.
        Row(
            modifier = (if (isLoading) Modifier
            else Modifier.advancedClickable {
                // The request runs in the remembered scope; its result arrives through onResult
                // above, which expands the card and reloads the location.
                scope.launch {
                    locationPermissionUseCase.requestPermission()
                }
            })
                .padding(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (isLoading) {
                // The composition is loaded from the assets folder and stays null until ready;
                // LottieAnimation then loops it until isLoading turns false and this branch leaves
                // composition.
                val composition by rememberLottieComposition(LottieCompositionSpec.Asset("map_loading.json"))
                LottieAnimation(
                    composition = composition,
                    iterations = LottieConstants.IterateForever
                )
            } else {
                Image(
                    painter = painterResource(R.drawable.ic_current_location),
                    contentDescription = null,
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                )
                Spacer(modifier = Modifier.width(2.dp))
                // Both the label and its color switch on isExpanded, so the action reads and looks
                // different once the card is expanded.
                Text(
                    text = stringResource(
                        if (isExpanded) R.string.current_location_action_expanded
                        else R.string.current_location_action_collapsed
                    ),
                    fontFamily = AppTypography.actionFont(),
                    color = colorResource(
                        if (isExpanded) R.color.current_location_action_expanded
                        else R.color.current_location_action_collapsed
                    ),
                    fontSize = 13.toTextSize(),
                    lineHeight = 16.toTextSize(),
                    letterSpacing = (-0.26).toLetterSpacing()
                )
            }
        }

        Spacer(modifier = Modifier.width(20.dp))
    }
}
