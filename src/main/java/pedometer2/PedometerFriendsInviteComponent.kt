/*
 * Builds the friends-invite section of the pedometer screen from one Invite value.
 * PedometerFriendsInviteComponent stacks the code-share card over the monthly status block, then
 * adds a full-width divider. The share card branches on whether the invite carries myCode, and
 * sends copy and link requests out through the pedometerEvent callback as InvitationAction values.
 * The status block adds up the rewards of received missions and shows each mission through
 * InvitationStatusItem. It also shows the count and reward totals through StatusRowItem and opens
 * the receiver list through navController.
 */
package pedometer2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.cylevo.dotcom.R

import app.pedometer3.PedometerMainEntity

import app.pedometer2.InvitationAction

import common.extension.formatWithCommas
import common.extension.toLetterSpacing
import extension.toNonScaledSp

import theme.AppDimens
import app.util.AppTypography

/**
 * Shows the month's missions, the invite count and the reward already received, or emits nothing
 * at all when invite is null.
 */
@Composable
fun MonthlyInvitationStatus(
  invite: PedometerMainEntity.ComponentsData.Invite?,
  navController: NavHostController,
) {
  if (invite != null) {
    // Total amount over the invitations that have been received
    val receivedList = invite.missions.filter { it.received }
    // Only received missions count toward the reward, e.g. amounts 1000, 2000 and 3000 with the
    // first two received give 3000.
    var receivedAmount = 0
    for (item in receivedList) {
      receivedAmount += item.amount
    }
    Column(modifier = Modifier.fillMaxWidth()) {
      Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Text(
          text = stringResource(R.string.pedometer_invite_monthly_status_title),
          fontFamily = AppTypography.bold,
          color = colorResource(R.color.text_primary),
          fontSize = 16.toNonScaledSp(),
          letterSpacing = -(0.04.toLetterSpacing()),
        )
        // The weighted spacer takes all the leftover width, which pushes the "more" link to the
        // row's end.
        Spacer(modifier = Modifier.weight(1f))
        Row(
          modifier = Modifier
            .wrapContentSize()
            .clickable(
              interactionSource = remember { MutableInteractionSource() },
              indication = null,
            ) {
              // launchSingleTop keeps repeated taps from stacking a second copy of the receiver
              // list when it is already on top of the back stack.
              navController.navigate("PedometerInvitationReceiverListView") {
                launchSingleTop = true
              }
            },
          verticalAlignment = Alignment.CenterVertically,
        ) {
          Text(
            text = stringResource(R.string.pedometer_invite_receiver_list_more),
            fontFamily = AppTypography.regular,
            color = colorResource(R.color.text_secondary),
            fontSize = 14.toNonScaledSp(),
            modifier = Modifier.wrapContentWidth(),
            textAlign = TextAlign.Center,
          )
          Image(
            painter = painterResource(R.drawable.ic_arrow_right),
            contentDescription = "",
            modifier = Modifier
              .size(24.dp)
              .padding(start = 2.dp, top = 6.dp, bottom = 6.dp, end = 6.dp),
            colorFilter = ColorFilter.tint(colorResource(R.color.text_secondary)),
          )
        }
      }
      // Wide screens spread the mission items across the full width; otherwise the items are
      // grouped in the centre.
      LazyRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = if (AppDimens.isWideScreen()) Arrangement.Absolute.SpaceBetween else Arrangement.Center,
      ) {
        // Every mission is shown, received or not, and the whole Invite is passed along so each
        // item can compare its basis against invite.count.
        items(invite.missions) { item ->
          InvitationStatusItem(item = item, invite = invite)
        }
      }
      Spacer(modifier = Modifier.height(20.dp))
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .clip(RoundedCornerShape(8.dp))
          .border(1.dp, colorResource(R.color.line_border), RoundedCornerShape(8.dp)),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // Both cells take weight 1f, so they split the bordered row into equal halves on either
        // side of the 1dp divider.
        StatusRowItem(
          Modifier.weight(1f),
          stringResource(R.string.pedometer_invite_count_label),
          invite.count,
          stringResource(R.string.pedometer_invite_count_unit),
        )
        Spacer(
          modifier = Modifier
            .width(1.dp)
            .height(60.dp)
            .background(colorResource(R.color.line_border))
        )
        // This cell shows the sum of received missions, not the total of every mission's amount.
        StatusRowItem(
          Modifier.weight(1f),
          stringResource(R.string.pedometer_invite_reward_label),
          receivedAmount,
          stringResource(R.string.pedometer_invite_reward_unit),
        )
      }
      Spacer(modifier = Modifier.height(16.dp))
      Row {
        // The 3dp dot is pushed down 6dp so that it lines up with the first line of the 12sp
        // notice text.
        Box(
          modifier = Modifier
            .padding(top = 6.dp, start = 3.dp)
            .size(3.dp)
            .clip(CircleShape)
            .background(colorResource(R.color.invite_notice))
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
          text = stringResource(R.string.pedometer_invite_notice),
          fontFamily = AppTypography.regular,
          fontSize = 12.toNonScaledSp(),
          color = colorResource(R.color.invite_notice),
        )
      }
    }
  }
}

/**
 * Card that either shows the member's invite code with a copy chip or prompts them to create one.
 * The text of the description and the bottom button is chosen by whether myCode is null.
 */
@Composable
fun MyInviteCodeShareView(
  invite: PedometerMainEntity.ComponentsData.Invite?,
  pedometerEvent: (InvitationAction) -> Unit,
) {
  // A null invite and a null myCode take the same branch, the no-code prompt.
  val description = if (invite?.myCode != null) {
    buildAnnotatedString {
      append(stringResource(R.string.komodo_notification_live_update_running_step_text_unset))
    }
  } else {
    // In the no-code prompt, the leading phrase is drawn in the highlight colour and the rest uses
    // the Text's secondary colour.
    buildAnnotatedString {
      withStyle(SpanStyle(color = colorResource(R.color.text_highlight))) {
        append(stringResource(R.string.pedometer_invite_no_code_highlight))
      }
      append(stringResource(R.string.pedometer_invite_no_code_description))
    }
  }
  val buttonText = if (invite?.myCode != null) {
    stringResource(R.string.pedometer_invite_share_button)
  } else {
    stringResource(R.string.pedometer_invite_create_code_button)
  }
  Card(
    modifier = Modifier
      .padding(bottom = 32.dp)
      .fillMaxWidth()
      .shadow(
        elevation = 12.dp,
        spotColor = colorResource(R.color.card_shadow),
        shape = RoundedCornerShape(12.dp),
      ),
    border = BorderStroke(5.dp, Color.Transparent),
    colors = CardDefaults.cardColors(containerColor = Color.White),
  ) {
    // The image is pinned to the top end and the titles to the top start of the same Box, so long
    // titles can run under the image.
    Box(modifier = Modifier.fillMaxWidth()) {
      Image(
        painter = painterResource(R.drawable.img_invite_card),
        contentDescription = null,
        modifier = Modifier
          .width(136.dp)
          .height(115.dp)
          .align(Alignment.TopEnd),
      )
      Column(
        modifier = Modifier
          .padding(top = 20.dp, start = 20.dp)
          .align(Alignment.TopStart)
      ) {
        Text(
          text = stringResource(R.string.pedometer_invite_card_title),
          fontFamily = AppTypography.bold,
          fontSize = 16.toNonScaledSp(),
          color = colorResource(R.color.text_primary),
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
          text = stringResource(R.string.pedometer_invite_card_subtitle),
          fontFamily = AppTypography.regular,
          fontSize = 13.toNonScaledSp(),
          color = colorResource(R.color.text_secondary),
        )
      }
    }
    // Without a code, the row holds only the description, and Center arrangement centres it; with
    // a code, the weighted spacer takes the free width, so the content starts at the left and the
    // copy chip sits at the right.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 20.dp)
        .height(54.dp)
        .clip(RoundedCornerShape(8.dp))
        .background(colorResource(R.color.invite_code_background))
        .border(1.dp, colorResource(R.color.line_border), RoundedCornerShape(8.dp)),
      horizontalArrangement = Arrangement.Center,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Text(
        text = description,
        modifier = Modifier.padding(start = 12.dp),
        color = colorResource(R.color.text_secondary),
        fontSize = 13.toNonScaledSp(),
        fontFamily = AppTypography.regular,
      )
      Spacer(modifier = Modifier.width(8.dp))
      // The code text and copy chip are composed only when myCode is non-null, and the copy action
      // carries that same value.
      invite?.myCode?.let { code ->
        Text(
          text = code,
          fontFamily = AppTypography.medium,
          fontSize = 14.toNonScaledSp(),
          color = colorResource(R.color.text_primary),
        )
        Spacer(modifier = Modifier.weight(1f))
        // padding(end = 12.dp) comes after the fixed 54dp width, so the clipped, drawn and
        // clickable chip is 42dp wide with a 12dp gap at the row's end. The 55dp corner radius on
        // a 30dp-tall chip gives the same full rounding as CircleShape.
        Row(
          modifier = Modifier
            .width(54.dp)
            .height(30.dp)
            .padding(end = 12.dp)
            .clip(CircleShape)
            .background(colorResource(R.color.color_white))
            .border(1.dp, colorResource(R.color.line_border), RoundedCornerShape(55.dp))
            .clickable { pedometerEvent(InvitationAction.CopyInviteCode(code)) },
          horizontalArrangement = Arrangement.Center,
          verticalAlignment = Alignment.CenterVertically,
        ) {
          Text(
            text = stringResource(R.string.common_copy),
            fontFamily = AppTypography.medium,
            fontSize = 12.toNonScaledSp(),
            color = colorResource(R.color.text_primary),
          )
        }
      }
    }
    // The padding comes before clip and clickable, so the pill and its touch area are inset 20dp
    // from the sides with a 12dp gap above.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .padding(top = 12.dp, bottom = 20.dp)
        .padding(horizontal = 20.dp)
        .clip(RoundedCornerShape(200.dp))
        .background(colorResource(R.color.invite_share_button_background))
        .clickable { pedometerEvent(InvitationAction.GetPedometerInvitationLink(invite?.myCode)) },
      horizontalArrangement = Arrangement.Center,
    ) {
      Text(
        text = buttonText,
        modifier = Modifier.padding(vertical = 15.dp),
        fontFamily = AppTypography.bold,
        fontSize = 15.toNonScaledSp(),
        color = colorResource(R.color.color_white),
      )
    }
  }
}

/**
 * Takes a non-null Invite, so MonthlyInvitationStatus's null check always passes here.
 */
@Composable
fun PedometerFriendsInviteComponent(
  invite: PedometerMainEntity.ComponentsData.Invite,
  navController: NavHostController,
  pedometerEvent: (InvitationAction) -> Unit,
) {
  Column(
    modifier = Modifier
      .padding(top = 32.dp)
      .padding(horizontal = AppDimens.horizontalPadding())
  ) {
    // The share card comes first because a Column lays out its children in call order.
    MyInviteCodeShareView(invite, pedometerEvent)
    MonthlyInvitationStatus(invite, navController)
  }
  // This spacer is emitted beside the Column, not inside it, so the caller's container places it
  // and the horizontal padding does not inset it. The top padding adds 32dp of space above the 8dp
  // divider band.
  Spacer(
    modifier = Modifier
      .padding(top = 32.dp)
      .fillMaxWidth()
      .height(8.dp)
      .background(colorResource(R.color.section_divider))
  )
}

/**
 * One labelled figure: the label above, then the number formatted by formatWithCommas followed by
 * its unit in smaller type. The modifier from the caller comes before the padding, so a weight
 * passed in keeps its effect.
 */
@Composable
fun StatusRowItem(modifier: Modifier, label: String, value: Int, unit: String) {
  Column(
    modifier = modifier.padding(horizontal = 17.dp, vertical = 20.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Text(
      text = label,
      fontFamily = AppTypography.regular,
      color = colorResource(R.color.text_secondary),
      fontSize = 12.toNonScaledSp(),
      letterSpacing = -(0.04.toLetterSpacing()),
    )
    Row(
      modifier = Modifier.padding(top = 8.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Text(
        text = value.formatWithCommas,
        fontFamily = AppTypography.bold,
        color = colorResource(R.color.text_primary),
        fontSize = 23.toNonScaledSp(),
      )
      Text(
        text = unit,
        modifier = Modifier.padding(start = 2.dp),
        fontFamily = AppTypography.regular,
        color = colorResource(R.color.text_primary),
        fontSize = 14.toNonScaledSp(),
      )
    }
  }
}

/**
 * One invitation mission of the month: its reward badge, title and amount; a mission the member has
 * reached shows the received badge.
 */
@Composable
fun InvitationStatusItem(
  item: PedometerMainEntity.ComponentsData.Mission,
  invite: PedometerMainEntity.ComponentsData.Invite,
) {
  Column(
    modifier = Modifier.padding(horizontal = 6.dp),
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // The badge tracks only item.received, while the title colour below uses a wider rule.
    Image(
      painter = painterResource(if (item.received) R.drawable.ic_daily_mission_received else R.drawable.ic_daily_mission),
      contentDescription = "",
      modifier = Modifier.size(48.dp),
    )
    // The title turns primary once the mission is received or invite.count has reached item.basis.
    // For example, count 3 with basis 3, not yet received, gives a primary title beside the plain
    // badge.
    Text(
      text = item.title,
      modifier = Modifier.padding(top = 8.dp),
      fontFamily = AppTypography.regular,
      color = colorResource(if (item.received || invite.count >= item.basis) R.color.text_primary else R.color.text_secondary),
      fontSize = 12.toNonScaledSp(),
      textAlign = TextAlign.Center,
    )
    // The reward unit is joined straight onto the formatted amount, with no space between.
    Text(
      text = item.amount.formatWithCommas + stringResource(R.string.pedometer_invite_reward_unit),
      fontFamily = AppTypography.bold,
      color = colorResource(R.color.text_primary),
      fontSize = 13.toNonScaledSp(),
    )
  }
}
