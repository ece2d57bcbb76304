/*
 * Renders two composables: a titled, full-width outlined button that calls back on tap, and a row
 * with a small icon beside text that cycles through nine string resources. The button's enabled
 * flag lives in remembered state. A coroutine from the composition scope clears it before the
 * callback runs and restores it one second later, so taps in that window are ignored. The cycling
 * row keeps its position in a remembered index that an endless LaunchedEffect loop advances every
 * two seconds. AnimatedContent then slides each new string in from above while the old one leaves
 * downward.
 */
package openchat.submain

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.togetherWith
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import openchat.common.Title

@Composable
fun AllChatRoomComponent(onClick: () -> Unit) {
    // Coroutines launched from this scope are cancelled when this composable leaves composition.
    val scope = rememberCoroutineScope()

    // Remembered so the flag survives recompositions, and the button is recomposed whenever it
    // flips.
    val enabled = remember { mutableStateOf(true) }

    Column (modifier = Modifier.fillMaxWidth()) {
        Title(
             title = stringResource(com.cylevo.dotcom.R.string.k6)
            , icon = com.cylevo.dotcom.R.mipmap.v
        )

        Row(modifier = Modifier.fillMaxWidth()) {
            Spacer(modifier = Modifier.width(20.dp))

            OutlinedButton(
                onClick = {
                    // Disable the button while the click is handled, then re-enable it after a second
                    scope.launch {
                        enabled.value = false
                        onClick.invoke()

                        // Keeps the button disabled for one second after the callback returns, so
                        // a second tap in that window does nothing.
                        delay(1000)
                        enabled.value = true
                    }
                },
                modifier =
                Modifier
                    .weight(1.0f)
                    .height(56.dp),
                enabled = enabled.value,
                shape = RoundedCornerShape(35.dp),
                border = BorderStroke(1.dp, colorResource(R.color.Q))
            ) {
                Text(text = stringResource(R.string.k6))
            }

            Spacer(modifier = Modifier.width(20.dp))
        }

        Spacer(modifier = Modifier.height(40.dp))
    }
}

@Composable
fun SearchTypeItem() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painterResource(R.drawable.q1),
            null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.width(16.dp).height(16.dp)
        )

        Spacer(modifier = Modifier.width(8.dp))

        // Add an Animated Content whose transition is based on the selected index state
        val states = listOf(
            stringResource(R.string.dn),
            stringResource(R.string.en),
            stringResource(R.string.fn),
            stringResource(R.string.gn),
            stringResource(R.string.hn),
            stringResource(R.string.`in`),
            stringResource(R.string.jn),
            stringResource(R.string.kn),
            stringResource(R.string.ln)
        )
        // Position in states, starting at 0; only the effect below changes it.
        val index = remember { mutableStateOf(0) }

        // Keyed on the list, which compares by contents, so the loop restarts only when the
        // resolved strings change, not on every recomposition.
        LaunchedEffect(states) {
            delay(2000)
            while(true) {
                // Wraps at the end: with nine entries, index 8 gives 8 + 1 >= 9, so it resets to 0
                // instead of reaching 9.
                if (index.value + 1 >= states.size) {
                    index.value = 0
                } else {
                    index.value = index.value + 1
                }

                // With a two-second period and one-second slides, each string rests for about one
                // second between transitions.
                delay(2000)
            }
        }

        // Animated content to define the transition
        AnimatedContent(
            targetState = states[index.value],
            transitionSpec = {
                slideIn(
                    keyframes {
                        // Duration for this transition.
                        durationMillis = 1000
                    },
                    { targetSize -> IntOffset(x = 0, y = -targetSize.height) }
                ) togetherWith slideOut(
                    keyframes {
                        // Matches the slide-in duration, so the outgoing text moves down by its
                        // full height while the new one arrives from one height above.
                        durationMillis = 1000
                    },
                    { targetSize -> IntOffset(x = 0, y = targetSize.height) }
                )
            }, label = ""
        ) {
            // it is the string for this content slot, so the outgoing and incoming texts are both
            // drawn during a slide.
            Text(
                it
            )
        }
    }
}
