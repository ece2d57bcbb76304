/*
 * Builds the chat room creation section: a title carrying the user's name above a row of two
 * tappable cards, one for general rooms and one for location rooms. CreateChatRoomComponent picks
 * a title string by name length, puts the name into it, and shows the row with descriptions.
 * CreateChatRoomRow sizes itself from AppUtils.MOBILE_COMPOSE and isMarginGrand1, and each card's
 * click goes to its own private handler. Each handler logs an analytics event that flags the
 * chosen room type, passes that type to moveToCreateChatRoom, and then calls the optional onClick.
 */
package openchat.submain

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.extension.advancedClickable
import app.constant.OpenChatConstants
import app.crm.AnalyticsTracker
import app.crm.ScreenId
import app.util.AppTypography
import app.util.AppUtils
import com.cylevo.dotcom.ResourceIds
import common.extension.toSp
import openchat.common.topTitle

@Composable
fun CreateChatRoomComponent(
    userName: String,
    moveToCreateChatRoom: (OpenChatConstants.RoomType) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 41.dp)
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Names of up to 6 characters use the short-name title and longer ones use the long-name
        // title, so a 9-character name such as "Alexander" selects the long one.
        val resId = if (userName.length <= 6)
            ResourceIds.StringIds.createChatRoomTitleShortName
        else
            ResourceIds.StringIds.createChatRoomTitleLongName

        // str2 is the placeholder token looked up in the title, and String.replace swaps every
        // occurrence of it; with "Alexander" the inserted text is "Alexan".
        val str1 = stringResource(id = resId)
        val str2 = stringResource(id = ResourceIds.StringIds.userNamePlaceholder)

        // At most the first 6 characters of the user name replace the placeholder
        topTitle(str1.replace(str2, userName.take(6)))

        // Passing true gives the 360dp width off mobile, the 18dp gap and the description texts,
        // and onClick is left null, so a tap only logs and navigates.
        CreateChatRoomRow(true, moveToCreateChatRoom = moveToCreateChatRoom)
    }
}

/**
 * Lays out the two room-type cards side by side, and isMarginGrand1 chooses between the narrower
 * layout with captions and the wider one without them.
 */
@Composable
fun CreateChatRoomRow(
    isMarginGrand1: Boolean,
    moveToCreateChatRoom: (OpenChatConstants.RoomType) -> Unit,
    onClick: (()->Unit)? = null
) {
    // On mobile the row fills the available width; otherwise it gets a fixed 360dp when
    // isMarginGrand1 is true and 510dp when it is false, and all three cases use 26dp padding on
    // each side.
    val modifierSize = if(AppUtils.MOBILE_COMPOSE) {
        Modifier
            .fillMaxWidth()
            .padding(start = 26.dp, end = 26.dp)
    }
    else {
        if(isMarginGrand1) {
            Modifier
                .width(360.dp)
                .padding(start = 26.dp, end = 26.dp)
        }
        else {
            Modifier
                .width(510.dp)
                .padding(start = 26.dp, end = 26.dp)
        }
    }
    Row(
        modifier = modifierSize
        ,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both columns have weight 0.5, so the two cards split the width left over after the
        // spacer equally.
        Column(
            Modifier.weight(0.5f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Card(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(148f/180f)
                    .advancedClickable {
                        onGeneralChatClick(moveToCreateChatRoom, onClick)
                    },
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(id = ResourceIds.ColorIds.createChatRoomCardBackground)
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 20.dp),
            ) @Composable {
                Image(
                    painter = painterResource(id = ResourceIds.DrawableIds.General),
                    contentDescription = null
                )
            }
            // The caption is shown only in the isMarginGrand1 layout, and the wider layout shows
            // the cards alone.
            if(isMarginGrand1) {
                Text(
                    text = stringResource(ResourceIds.StringIds.generalChatDescription),
                    modifier = Modifier.padding(top = 12.dp),
                    color = colorResource(id = ResourceIds.ColorIds.createChatRoomDescriptionText),
                    fontSize = 12.toSp,
                    fontFamily = AppTypography.fontFamily(),
                    letterSpacing = (-0.24).toSp,
                    lineHeight = 17.toSp
                )
            }
        }

        // The gap between the cards is 18dp on mobile or when isMarginGrand1 is true, and 12dp
        // only in the wide non-mobile layout.
        Spacer(
            modifier = Modifier.width(
                if (AppUtils.MOBILE_COMPOSE || isMarginGrand1)
                    18.dp
                else
                    12.dp
            )
        )

        Column(
            Modifier.weight(0.5f),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Card(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(148f/180f)
                    .advancedClickable {
                        onLocationChatClick(moveToCreateChatRoom, onClick)
                    }
                ,
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(id = ResourceIds.ColorIds.createChatRoomCardBackground)
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 20.dp),
            ) @Composable {
                Image(
                    painter = painterResource(id = ResourceIds.DrawableIds.Location),
                    contentDescription = null
                )
            }
            if(isMarginGrand1) {
                Text(
                    text = stringResource(ResourceIds.StringIds.locationChatDescription),
                    modifier = Modifier.padding(top = 12.dp),
                    color = colorResource(id = ResourceIds.ColorIds.createChatRoomDescriptionText),
                    fontSize = 12.toSp,
                    fontFamily = AppTypography.fontFamily(),
                    letterSpacing = (-0.24).toSp,
                    lineHeight = 17.toSp
                )
            }
        }
    }
}

/**
 * Logs the popup click with generalChat "Y" and locationChat "N" before navigating, then requests
 * a GENERAL room, and calls onClick last and only when it is non-null.
 */
private fun onGeneralChatClick(moveToCreateChatRoom: (OpenChatConstants.RoomType) -> Unit, onClick: (()->Unit)?) {
    AnalyticsTracker.trackEvent(
        "/native/openchat/createpopup",
        ScreenId.OPENCHAT_CREATE_POPUP_CLICK.key,
        mutableMapOf<String, String>()
            .apply {
                put("locationChat", "N")
                put("generalChat", "Y")

            }
    )

    moveToCreateChatRoom(OpenChatConstants.RoomType.GENERAL)

    onClick?.invoke()
}

/**
 * Mirrors onGeneralChatClick with the flags swapped, so locationChat is "Y", and requests a
 * LOCATION room before calling the optional onClick.
 */
private fun onLocationChatClick(moveToCreateChatRoom: (OpenChatConstants.RoomType) -> Unit, onClick: (()->Unit)?) {
    AnalyticsTracker.trackEvent(
        "/native/openchat/createpopup",
        ScreenId.OPENCHAT_CREATE_POPUP_CLICK.key,
        mutableMapOf<String, String>()
            .apply {
                put("locationChat", "Y")
                put("generalChat", "N")
            }
    )

    moveToCreateChatRoom(OpenChatConstants.RoomType.LOCATION)

    onClick?.invoke()
}
