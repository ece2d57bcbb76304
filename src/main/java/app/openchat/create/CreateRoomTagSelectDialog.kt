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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import app.constant.OpenChatConstants
import app.openchat.create2.CitySearchViewModel
import chatroom.Region2
import com.cylevo.dotcom.R

/**
 * The city step: the cities of [CitySearchViewModel.getRegionList], each toggled on tap; the
 * button hands the picked cities to [onTagsSelected]. Back goes to [onDismiss].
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
    val cities = viewModel.pagingData.collectAsLazyPagingItems()
    BackHandler { onDismiss() }
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp)) {
        top()
        Text(text = title, modifier = Modifier.padding(vertical = 12.dp))
        LazyColumn(modifier = Modifier.weight(1f)) {
            items(count = cities.itemCount) { index ->
                val city = cities[index] ?: return@items
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            viewModel.toggleItem(city, roomType) { max ->
                                Toast.makeText(context, max.toString(), Toast.LENGTH_SHORT).show()
                            }
                        },
                ) {
                    Checkbox(checked = viewModel.isSelected(city), onCheckedChange = null)
                    Text(text = city.cityName.orEmpty())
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
