package simplehome2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import common.extension.isEmptyContact
import app.model.SimpleCityEntity
import app.model.SimpleCityInfo
import banner.ClickAction

/**
 * Card at the top of the simple home screen showing the user's info and, when needed, the city section.
 * @param cityEntity City data for the user, if any.
 * @param userNickName User's nickname.
 * @param locationText Location text; the city section is shown when it is empty.
 * @param simpleHomeEvent Handler for events on the simple home screen.
 */
@Composable
fun TopInfoComponent(
    cityEntity: SimpleCityEntity?,
    userNickName: String,
    locationText: String?,
    isLocationApproved: Boolean,
    isMyInfoVisible: Boolean,
    isMyCity: Boolean,
    simpleHomeEvent: (ClickAction) -> Unit
) {
    val city: SimpleCityInfo? = cityEntity?.cityInfo
    // An empty location becomes null, so MyInfoComponent never receives a blank community name.
    val communityName = cityEntity?.location?.takeIf { it.isNotEmpty() }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("TopInfoComponent::CardView")
            .shadow(
                elevation = 13.dp,
                spotColor = colorResource(id = R.color.card_shadow),
                shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 20.dp, bottomEnd = 20.dp)
            ),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
        shape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 20.dp, bottomEnd = 20.dp)
    ) {
        Column(
            Modifier
        ) {
            MyInfoComponent(
                communityName,
                userNickName,
                isMyInfoVisible,
                simpleHomeEvent
            )
            // The city section is hidden only when isEmptyContact holds for cityInfo, locationText
            // has text and location is approved; any one failing shows it.
            if (!cityEntity?.cityInfo.isEmptyContact || locationText.isNullOrEmpty() || !isLocationApproved) {
                // The gap is added only together with the city section, so no empty space is left
                // when it is hidden.
                Spacer(modifier = Modifier.height(11.dp))
                MyCityComponent(
                    isMyCity,
                    city,
                    isLocationApproved,
                    simpleHomeEvent
                )
            }

            Spacer(modifier = Modifier.height(20.dp))
        }
    }
    // This spacing sits outside the card, separating it from whatever follows.
    Spacer(modifier = Modifier.height(21.dp))
}
