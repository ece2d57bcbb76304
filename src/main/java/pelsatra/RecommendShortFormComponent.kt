/*
 * Shows a card of recommended short-form items for one city at a time: a header picks the city,
 * and a horizontal row lists that city's shortForms. The selected index sits in a saveable int
 * state that is handed to the header. The expanded flag of the header's dropdown is forced back to
 * false whenever the scroll state becomes true.
 */
package pelsatra

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.action.Action
import app.travel.model.RecommendShortFormEntity

@Composable
fun RecommendShortFormComponent(
    raldaTroComponentScrollState: MutableState<Boolean>,
    list: List<RecommendShortFormEntity>?,
    raldaTroEvent: (Action) -> Unit,
) {
    // A null or empty list draws nothing, which also keeps lastIndex at zero or above for the
    // coerceIn below.
    if (list.isNullOrEmpty()) return

    val pagerState = rememberSaveable { mutableIntStateOf(0) }
    // coerceIn keeps a restored index in range if the list has shrunk: a saved index of 3 with a
    // two-item list selects index 1.
    val item = list[pagerState.intValue.coerceIn(0, list.lastIndex)]
    // Uses plain remember, unlike pagerState, so the dropdown starts closed again after the state
    // is recreated.
    val mExpanded = remember { mutableStateOf(false) }
    // Each tag pairs a city with itself.
    val tags = list.map { it.city to it.city }

    // Keyed on the scroll flag, this reruns on each change of its value but only acts when the
    // value is true.
    LaunchedEffect(raldaTroComponentScrollState.value) {
        if (raldaTroComponentScrollState.value) mExpanded.value = false
    }

    BaseCardView {
        Column(
            modifier = Modifier.padding(vertical = 20.dp)
        ) {
            BoxWithConstraints(
                content = {
                    HeaderBoxContent(this, item, tags, mExpanded, raldaTroEvent, pagerState).apply {
                        layoutHeader()
                    }
                }
            )
            Spacer(Modifier.height(16.dp))
            LazyRow(contentPadding = PaddingValues(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.testTag("RecommendShortFormComponent::LazyRow")) {
                // Lists the shortForms of the selected item only, so changing the index swaps the
                // whole row.
                items(item.shortForms) { shortForm ->
                    RowItem(shortForm, raldaTroEvent)
                }
            }
        }
    }
}
