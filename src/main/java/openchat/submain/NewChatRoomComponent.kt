/*
 * Renders a horizontally scrolling strip of new chat rooms from the view model's newChatRoomList,
 * under a title whose "view more" action calls onMoreAction. NewChatRoomComponent reads the list
 * and hands each entry to NewChatRoomItem. Each card shows a cropped, darkened thumbnail with an
 * optional city overlay, the room name, member count, relative recent time and a location badge.
 * Tapping a card logs an analytics click event and then passes the room id to onClickItem.
 */
package openchat.submain

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.R
import common.extension.toSp
import app.compose.extension.advancedClickable
import app.util.AppTypography
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.chat.NewChatRoomEntity
import app.constant.OpenChatConstants
import app.openchat4.Helper
import openchat.common.Title
import viewmodel.OpenChatMainViewModel
import kotlinx.coroutines.Dispatchers

@Composable
fun NewChatRoomComponent(
    vm : OpenChatMainViewModel,
    onClickItem: (Int) -> Unit,
    onMoreAction: () -> Unit
) {
    // The list is read once here, and every card receives the same onClickItem callback.
    val newChatRooms= vm.newChatRoomList.value
    // An empty list draws nothing, so the title, the row and the 40dp bottom spacer all disappear
    // together.
    if(newChatRooms.isNotEmpty()){
        Column(modifier = Modifier.fillMaxWidth()) {
            Title(stringResource(id = R.string.new_chat_room_title), R.mipmap.new_chat_room_title_size, actionText = stringResource(id = R.string.view_more), onActionClick = onMoreAction)
            // The 20dp horizontal content padding insets only the first and last cards, and the
            // 12dp spacing sits between the fixed 175dp-wide cards.
            LazyRow(modifier = Modifier.fillMaxWidth(), contentPadding = PaddingValues(horizontal = 20.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // No key is given, so Compose tracks cards by list position.
                items(newChatRooms) {
                    NewChatRoomItem(it, onClickItem)
                }
            }
            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}

@Composable
fun NewChatRoomItem(item: NewChatRoomEntity, onClickItem: (Int) -> Unit) {
    val context = LocalContext.current
    // The analytics event is recorded before onClickItem runs, so the click is logged even if the
    // callback navigates away.
    Column(modifier = Modifier.width(175.dp).advancedClickable{
        AnalyticsTracker.track("/native/openchat/main", ScreenId.OPENCHAT_MAIN_CLICK.key, mutableMapOf("locationNm" to "newchatlist"))
        onClickItem(item.id)
    }){
        Box(modifier = Modifier.fillMaxWidth().height(95.dp)) {
            // The same placeholder is used while loading and on error, so a failed or empty
            // imageUrl looks like a loading card. The Darken tint dims the thumbnail under the
            // white city overlay.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(item.imageUrl)
                    .placeholder(R.drawable.thumbnail_placeholder)
                    .error(R.drawable.thumbnail_placeholder)
                    .dispatcher(Dispatchers.IO)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(10.dp)),
                contentScale = ContentScale.Crop,
                colorFilter = ColorFilter.tint(colorResource(id = R.color.thumbnail_dim), BlendMode.Darken)
            )

            // With no comma the whole cityName is used, while "Seoul,Busan" splits into two parts
            // and only "Seoul" is drawn, centred over the thumbnail.
            if(item.cityName.isNotEmpty()) {
                // Only the first of the comma-separated city names is shown
                val cityNames = item.cityName.split(",")
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center), horizontalArrangement = Arrangement.Center) {
                    Row(modifier = Modifier.wrapContentSize(), verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_location_pin),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            colorFilter = ColorFilter.tint(Color.White)
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // The city text is capped at 90dp wide, which leaves room for the pin icon
                        // and the badge inside the 175dp card.
                        Text(
                            text = cityNames[0],
                            modifier = Modifier
                                .widthIn(max = 90.dp)
                                .wrapContentWidth(),
                            color = colorResource(id = R.color.city_name_text),
                            fontSize = 14.toSp,
                            fontFamily = AppTypography.titleFontFamily(),
                            letterSpacing = (-0.28).toSp
                        )
                        // "1": the passcode flag (see NewChatRoomNames)
                        if(item.newFlag == "1") {
                            // The badge appears only when newFlag is exactly the string "1", so
                            // any other value, including an empty one, shows no badge.
                            Spacer(modifier = Modifier.width(6.dp))
                            Image(painter = painterResource(id = R.drawable.ic_new_badge), contentDescription = null, modifier = Modifier.width(10.dp).height(12.dp))
                        }
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        // Setting both minLines and maxLines to 2 gives every card the same text height, so short
        // names still take two lines and longer names end in an ellipsis.
        Text(
            text = item.roomName,
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.room_name_text),
            fontSize = 12.toSp,
            fontFamily = AppTypography.bodyFontFamily(),
            lineHeight = 17.toSp,
            letterSpacing = (-0.28).toSp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The fixed 20dp row height is what the location badge's fillMaxHeight fills.
        Row(modifier = Modifier.height(20.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Image(painter = painterResource(id = R.drawable.ic_member), contentDescription = null, modifier = Modifier.width(12.dp).height(12.dp))
            Text(text = item.usersCount.toString(), color = colorResource(id = R.color.member_count_text), fontSize = 11.toSp, fontFamily = AppTypography.bodyFontFamily())
            Spacer(modifier = Modifier.width(5.dp))
            // This Spacer with a background acts as a 1dp by 11dp vertical divider, with 5dp of
            // space on each side, between the member count and the time.
            Spacer(modifier = Modifier.width(1.dp).height(11.dp).background(colorResource(id = R.color.divider)))
            Spacer(modifier = Modifier.width(5.dp))
            // weight(1f) gives the time text all remaining width, which pushes the location badge
            // to the right end of the row.
            Text(text = Helper.formatRelativeTime(context, item.recentTime), modifier = Modifier.weight(1f), color = colorResource(id = R.color.recent_time_text), fontSize = 11.toSp, fontFamily = AppTypography.bodyFontFamily())

            // The badge is shown only when the room's type equals the LOCATION room type value.
            if(item.type== OpenChatConstants.RoomType.LOCATION.value){
                Row(modifier = Modifier
                    .fillMaxHeight()
                    .background(colorResource(id = R.color.location_badge_bg), RoundedCornerShape(4.dp))
                    .padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(text = stringResource(id = R.string.location_chat), color = colorResource(id = R.color.location_badge_text), fontSize = 10.toSp, fontFamily = AppTypography.titleFontFamily())
                }
            }
        }
    }
}
