/*
 * Draws one chat room entry as a horizontal row: a 72dp rounded thumbnail on the left, and on the
 * right a column with three parts. The column holds a location line (icon, parsed city, optional
 * "+N" count, optional lock), a two-line room title, and a 20dp footer (user count, divider,
 * relative time, optional location badge). Every node carries a test tag built from the room's
 * idNumber plus a suffix, and most also record their resource or image path in semantics.
 * toChatRoomItemModel builds a PopularChatRoomEntity from a ChatRoomItemEntity, copying fields by
 * hand.
 */
package openchat.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.compose.extension.advancedClickable
import app.image.imageTransformations
import app.util.AppTypography
import app.util.drawableRes
import app.util.imagePath
import app.util.textColorRes
import app.openchat4.Helper
import app.constant.OpenChatConstants
import app.chat.PopularChatRoomEntity
import app.travel.model.ChatRoomItemEntity
import com.cylevo.dotcom.ResourceIds
import common.extension.toSp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import openchat.submain.CityParser

/**
 * Clicks anywhere in the row go through advancedClickable to onClick. The idNumber prefix on every
 * test tag keeps tags distinct between rooms, so several entries in one list can each be found by
 * tag.
 */
@Composable
fun ChatRoomItemComponent(roomItem: PopularChatRoomEntity, onClick: () -> Unit) {
    val context = LocalContext.current
    Row(
        modifier = Modifier.testTag("ChatRoomItemComponent::${roomItem.idNumber}").fillMaxWidth()
            .advancedClickable { onClick() }, horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The default room image is both placeholder and error image, so it shows while loading
        // and whenever the request fails. The result is cropped to fill the 72dp square and then
        // clipped to 24dp corners. The image path is written into semantics so the requested URL
        // can be read back from the node.
        AsyncImage(
            model =
                ImageRequest.Builder(context).data(roomItem.imageUrl)
                    .placeholder(ResourceIds.DrawableIds.defaultRoomImage).error(ResourceIds.DrawableIds.defaultRoomImage)
                    .transformations(imageTransformations()).build(), contentDescription = "",
            modifier = Modifier.testTag("ChatRoomItemComponent::${roomItem.idNumber}::RoomImage")
                .semantics() { imagePath = roomItem.imageUrl }.size(72.dp)
                .clip(RoundedCornerShape(24.dp)),
            contentScale = ContentScale.Crop
        )

        Spacer(modifier = Modifier.width(12.dp))

        Column(
            modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // This icon and the 4dp spacer after it are drawn even when cityName is empty. In
                // that case the location line holds only the icon.
                Image(
                    painter = painterResource(id = ResourceIds.DimenIds.locationIcon),
                    contentDescription = null,
                    modifier = Modifier.width(16.dp).height(16.dp).align(Alignment.CenterVertically)
                        .testTag("ChatRoomItemComponent::${roomItem.idNumber}::LocationImage")
                        .semantics() {
                            drawableRes = ResourceIds.DimenIds.locationIcon
                        })

                Spacer(modifier = Modifier.width(4.dp))
                // The city text, the plus count and the lock icon all sit inside this check. So a
                // passcode-protected room whose cityName is empty shows no lock.
                if (roomItem.cityName.isNotEmpty()) {
                    // CityParser.parse turns the raw cityName into a result whose city is shown
                    // here and whose plusTotal feeds the count below.
                    var cityName = CityParser.parse(roomItem.cityName);
                    Text(
                        text = cityName.city, modifier = Modifier.testTag(
                            "ChatRoomItemComponent::${roomItem.idNumber}::CityNameText"
                        ).semantics() {
                            textColorRes = ResourceIds.ColorIds.cityNameColor
                        }, color = colorResource(id = ResourceIds.ColorIds.cityNameColor),
                        fontSize = 14.toSp,
                        fontFamily = AppTypography.mediumFontFamily,
                        letterSpacing = (-0.28).toSp,
                        lineHeight = 18.toSp
                    )
                    // A non-zero plusTotal is shown right after the city with a 2dp gap. For
                    // example, plusTotal 3 renders "+3". The 1dp top padding sits the smaller 12sp
                    // text lower than the 14sp city.
                    if (cityName.plusTotal != 0) {
                        Spacer(modifier = Modifier.width(2.dp))
                        Text(
                            text = "+" + cityName.plusTotal, modifier = Modifier
                                .padding(start = 0.dp, top = 1.dp, end = 0.dp, bottom = 0.dp).testTag(
                                "ChatRoomItemComponent::${roomItem.idNumber}::PlusCountText"
                            ).semantics() {
                                textColorRes = ResourceIds.ColorIds.titleTextColor
                            }, color = colorResource(id = ResourceIds.ColorIds.titleTextColor),
                            fontSize = 12.toSp,
                            fontFamily = AppTypography.regularFontFamily,
                            letterSpacing = (-0.24).toSp,
                            lineHeight = 18.toSp
                        )
                    }
                    // The flag is a string and only the exact value "1" shows the lock. Any other
                    // value, including an empty string, leaves it hidden.
                    if (roomItem.passcodeProtected == "1") {
                        Spacer(modifier = Modifier.width(4.dp))
                        Image(
                            painter = painterResource(id = ResourceIds.DrawableIds.lockIcon),
                            contentDescription = null,
                            modifier = Modifier.width(10.dp).height(12.dp).align(Alignment.CenterVertically)
                                .testTag(
                                    "ChatRoomItemComponent::${roomItem.idNumber}::LockChatRoomImage"
                                ).semantics() {
                                    drawableRes = ResourceIds.DrawableIds.lockIcon
                                })
                    }
                }
            }

            Spacer(modifier = Modifier.height(4.dp))

            // maxLines and minLines are both 2, so any non-empty title always takes two lines of
            // height and longer titles are cut off. An empty roomName skips the Text entirely.
            // That entry is then shorter by the title's height than entries with a name.
            if (roomItem.roomName.isNotEmpty()) {
                Text(
                    text = roomItem.roomName, modifier = Modifier.fillMaxWidth().testTag(
                        "ChatRoomItemComponent::${roomItem.idNumber}::RoomNameText"
                    ).semantics() {
                        textColorRes = ResourceIds.ColorIds.titleTextColor
                    }, color = colorResource(id = ResourceIds.ColorIds.titleTextColor),
                    fontSize = 14.toSp,
                    fontFamily = AppTypography.boldFontFamily,
                    letterSpacing = (-0.26).toSp,
                    lineHeight = 17.toSp,
                    maxLines = 2,
                    minLines = 2
                )
            }

            Spacer(modifier = Modifier.height(6.dp))

            // The footer has a fixed 20dp height. The location badge below uses fillMaxHeight, so
            // its background fills that full height.
            Row(
                modifier = Modifier.height(20.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = ResourceIds.DrawableIds.userIcon),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp).testTag("ChatRoomItemComponent::${roomItem.idNumber}::UserIconImage").semantics() {
                        drawableRes = ResourceIds.DrawableIds.userIcon
                    }
                )

                // The count is shown as its plain toString with no grouping or abbreviation. For
                // example, 1200 renders as "1200".
                Text(
                    text = roomItem.usersCount.toString(), modifier = Modifier.testTag(
                        "ChatRoomItemComponent::${roomItem.idNumber}::RoomUserCountText"
                    ).semantics() {
                        textColorRes = ResourceIds.ColorIds.userCountTextColor
                    }, color = colorResource(id = ResourceIds.ColorIds.userCountTextColor),
                    fontSize = 11.toSp,
                    fontFamily = AppTypography.boldFontFamily,
                )

                Spacer(modifier = Modifier.width(5.dp))

                // A 1dp-wide, 11dp-tall spacer painted with the divider colour acts as a vertical
                // rule between the count and the time. The 5dp spacers on either side keep it
                // apart from both texts.
                Spacer(
                    modifier = Modifier.width(1.dp).height(11.dp).background(
                        color = colorResource(id = ResourceIds.ColorIds.divider1Color)
                    )
                )

                Spacer(modifier = Modifier.width(5.dp))

                // weight(1f) gives the time text all the width left over in the footer. This
                // pushes the location badge, when present, to the row's right end.
                // Helper.formatRelativeTime receives the current context and roomItem.recentTime
                // and returns the displayed string.
                Text(
                    text = Helper.formatRelativeTime(
                        LocalContext.current, roomItem.recentTime
                    ), modifier = Modifier.weight(1f).testTag(
                        "ChatRoomItemComponent::${roomItem.idNumber}::RoomRecentTimeText"
                    ).semantics() {
                        textColorRes = ResourceIds.ColorIds.recentTimeTextColor
                    }, color = colorResource(id = ResourceIds.ColorIds.recentTimeTextColor),
                    fontSize = 11.toSp,
                    fontFamily = AppTypography.boldFontFamily
                )

                // The badge appears only when type equals the value of
                // OpenChatConstants.RoomType.LOCATION. Its text comes from a string resource
                // rather than from the room data.
                if (roomItem.type == OpenChatConstants.RoomType.LOCATION.value) {
                    Text(
                        text = stringResource(id = ResourceIds.StringIds.locationRoomType),
                        modifier = Modifier.background(
                            color = colorResource(id = ResourceIds.ColorIds.locationTypeBackgroundColor),
                            shape = RoundedCornerShape(4.dp)
                        ).fillMaxHeight().padding(horizontal = 5.dp, vertical = 3.5.dp).testTag(
                            "ChatRoomItemComponent::${roomItem.idNumber}::LocationRoomTypeText"
                        ).semantics() {
                            textColorRes = ResourceIds.ColorIds.locationTypeTextColor
                        }, color = colorResource(id = ResourceIds.ColorIds.locationTypeTextColor),
                        fontSize = 11.toSp,
                        fontFamily = AppTypography.mediumFontFamily
                    )
                }
            }
        }
    }
}

// Converts a ChatRoomItemEntity into the PopularChatRoomEntity shown by ChatRoomItemComponent
fun toChatRoomItemModel(roomItem: ChatRoomItemEntity): PopularChatRoomEntity {
    // Each field is copied from the source entity under a different parameter name.
    // lastUpdatedDateTime is passed as its toString form, so the text depends on that type's
    // toString. roomType and isPasscodeProtected take no source value and are always set to empty
    // strings.
    return PopularChatRoomEntity(
        id = roomItem.id,
        roomName = roomItem.title,
        roomImageUrl = roomItem.thumbnail,
        city = roomItem.location,
        roomType = "",
        roomUsersCount = roomItem.userCount,
        roomRecentTime = roomItem.lastUpdatedDateTime.toString(),
        isPasscodeProtected = ""
    )
}
