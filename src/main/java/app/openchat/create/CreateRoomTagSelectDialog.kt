/*
 * Shows the city picker. Its list has two sources: paged search results from pagingData, or the
 * member's own areas, and searchEmptyState chooses between them. The chips and the list rows share
 * one toggle lambda, so a city dropped from a chip is unchecked in the list as well. The selection
 * itself lives in the view model's selectedItems. The confirm button stays disabled while nothing
 * is picked.
 */
package app.openchat.create

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import app.constant.OpenChatConstants
import app.openchat.create2.CitySearchViewModel
import app.util.FileLogger
import chatroom.Region2
import com.cylevo.dotcom.R

/**
 * The city step: a search field whose text is the view model's searchQuery, each change reloading
 * the cities of [CitySearchViewModel.getRegionList]; while nothing is typed (searchEmptyState) the
 * member's own areas (getMyFeedAreaList) are offered instead. Each city is toggled on tap, the
 * picked ones stand above the list (a tap drops one), and the button hands them to
 * [onTagsSelected]. Back goes to [onDismiss].
 */
@Composable
fun CreateRoomTagSelectDialog(
    viewModel: CitySearchViewModel,
    title: String,
    roomType: OpenChatConstants.RoomType,
    top: @Composable () -> Unit,
    onTagsSelected: (List<Region2>) -> Unit,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // Search results arrive as paged items and are used only while searchEmptyState is false.
    val cities = viewModel.pagingData.collectAsLazyPagingItems()
    // This BackHandler is always enabled, so system back never pops the route directly; it always
    // goes through onDismiss.
    BackHandler { onDismiss() }
    LaunchedEffect(Unit) {
        try {
            // Runs once on entry. A failure is written to the file log rather than thrown, so the
            // screen still shows and search keeps working.
            viewModel.getMyFeedAreaList()
        } catch (e: Exception) {
            FileLogger.logTrace(e.stackTraceToString())
        }
    }
    // roomType is passed along with each toggle. When the view model calls back with a max, that
    // number alone is shown as a short toast.
    val toggle = { city: Region2 ->
        viewModel.toggleItem(city, roomType) { max ->
            Toast.makeText(context, max.toString(), Toast.LENGTH_SHORT).show()
        }
    }
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp)) {
        top()
        Text(text = title, modifier = Modifier.padding(vertical = 12.dp))
        OutlinedTextField(
            value = viewModel.searchQuery.value,
            onValueChange = {
                viewModel.searchQuery.value = it
                viewModel.getRegionList()
            },
            placeholder = { Text(text = stringResource(R.string.city_search_hint)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
            viewModel.selectedItems.forEach { city ->
                Text(text = "#${city.cityName.orEmpty()}", modifier = Modifier.padding(end = 8.dp).clickable { toggle(city) })
            }
        }
        LazyColumn(modifier = Modifier.weight(1f)) {
            if (viewModel.searchEmptyState.value) {
                // A null list shows no rows. Each area is mapped to a Region2 that carries only
                // its cityId and name.
                val areas = viewModel.myFeedAreas.value.orEmpty()
                items(count = areas.size) { index ->
                    CityRow(viewModel, Region2(cityId = areas[index].cityId, cityName = areas[index].name), toggle)
                }
            } else {
                items(count = cities.itemCount) { index ->
                    val city = cities[index] ?: return@items
                    CityRow(viewModel, city, toggle)
                }
            }
        }
        Button(
            enabled = viewModel.selectedItems.isNotEmpty(),
            onClick = { onTagsSelected(viewModel.selectedItems.toList()) },
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        ) {
            Text(text = stringResource(R.string.confirm))
        }
    }
}

@Composable
private fun CityRow(viewModel: CitySearchViewModel, city: Region2, toggle: (Region2) -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable { toggle(city) },
    ) {
        // With onCheckedChange null the checkbox takes no clicks of its own. The row's clickable
        // handles the tap, and the check mark follows isSelected.
        Checkbox(checked = viewModel.isSelected(city), onCheckedChange = null)
        Text(text = city.cityName.orEmpty())
    }
}
