/*
 * Draws the popular-city section: a title and a horizontally scrolling LazyRow of bordered
 * city-name pills, read from the view model's popularCityList. A tap builds a Region2 from the
 * city's id, name and country and hands it to onNavCity. The component keeps no state of its own.
 */
package openchat.submain

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.extension.advancedClickable
import app.util.AppTypography
import chatroom.Region2
import com.cylevo.dotcom.R
import common.extension.toSp
import openchat.common.Title
import viewmodel.OpenChatMainViewModel

/**
 * The popular cities that the view model loads (popularCityList), a row of their names; a tapped
 * city goes to [onNavCity] as its region. Nothing is drawn while there are none.
 */
@Composable
fun PopularCityComponent(searchViewModel: OpenChatMainViewModel, onNavCity: (Region2) -> Unit) {
    val cities = searchViewModel.popularCityList.value
    // Returning before the Column drops the title and the 40dp gap as well as the row.
    if (cities.isEmpty()) return
    Column(modifier = Modifier.fillMaxWidth()) {
        Title(stringResource(R.string.popular_city_title))
        // contentPadding keeps a 20dp inset at both ends of the scrolled content, and spacedBy
        // adds 8dp only between pills.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // No key is given, so pills are tracked by their position in the list.
            items(cities) { city ->
                Text(
                    text = city.cityName,
                    modifier = Modifier
                        .border(1.dp, colorResource(R.color.city_button_border), RoundedCornerShape(18.dp))
                        .advancedClickable { onNavCity(Region2(city.cityId, city.cityName, city.countryName)) }
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    color = colorResource(R.color.city_name_color),
                    fontSize = 14.toSp,
                    fontFamily = AppTypography.buttonFontFamily
                )
            }
        }
        // A 40dp gap comes before the next section.
        Spacer(modifier = Modifier.height(40.dp))
    }
}
