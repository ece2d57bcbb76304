/*
 * Draws the reservation status card from a ReservationStatusEntity. The server's status string is
 * matched to a BookingStatus, and that value picks what goes under the shared card label. PENDING
 * and READY_TO_DEPART hand off to PackageReservationStatusSingletons. Every other status gets a
 * heading, an info line and three step rows. Tapping an open step sends two actions through the
 * caller's raldaTroEvent callback: a web move and a click record. The text helpers turn a status
 * into string resources through exhaustive whens.
 */
package pelsatra

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.action.Action
import app.travel.model.ReservationStatusEntity
import app.util.AppTypography
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.R
import common.extension.toSp

/**
 * The booked trip's status card. PENDING and READY_TO_DEPART show their animated cards; the other
 * statuses show their heading and info, then the steps still to do before departure. An unknown
 * status draws nothing.
 */
@Composable
fun PackageReservationStatus(reservationStatus: ReservationStatusEntity?, raldaTroEvent: (Action) -> Unit) {
    // The match ignores case, so "confirmed" and "CONFIRMED" both give CONFIRMED. A null entity,
    // or a string that names no entry, returns before anything is emitted, so no empty card is
    // drawn.
    val status = reservationStatus?.let { entity ->
        BookingStatus.entries.firstOrNull { it.name.equals(entity.status, ignoreCase = true) }
    } ?: return
    BaseCardView {
        // The tag carries the status name, so a test can tell which variant is on screen.
        Column(modifier = Modifier.testTag("PackageReservationStatus::${status.name}")) {
            // The label is drawn first for every matched status and is given this column's scope.
            PackageReservationStatusSingletons.cardLabelContent(this)
            // The else branch covers CONFIRMED_UNDER_MIN, CONFIRMED_MEET_MIN, CONFIRMED and
            // TOUR_CONDUCTOR_ASSIGNED.
            when (status) {
                BookingStatus.PENDING -> PackageReservationStatusSingletons.consultingContent()
                BookingStatus.READY_TO_DEPART -> PackageReservationStatusSingletons.carrierContent()
                else -> Column(
                    modifier = Modifier.padding(20.dp).fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    showReservationStatusText(status)
                    // Under the minimum, the info line is swapped for the traveler counts. A
                    // current count of 3 and a minimum of 6 fill the string's first and second
                    // arguments in that order.
                    if (status == BookingStatus.CONFIRMED_UNDER_MIN) {
                        Text(
                            text = stringResource(
                                R.string.reservation_status_under_min_info,
                                reservationStatus.currentTravelerCount,
                                reservationStatus.minTravelerCount
                            ),
                            modifier = Modifier.fillMaxWidth().testTag("PackageReservationStatus::TravelerCount"),
                            color = colorResource(R.color.text_default),
                            fontSize = 13.toSp,
                            fontFamily = AppTypography.fontFamily,
                            textAlign = TextAlign.Center
                        )
                    } else {
                        showReservationInfoText(status)
                    }
                    // The steps always come in the order contract, payment, traveler info, and
                    // each gets its own done flag and link.
                    ReservationStep(R.string.reservation_step_contract, reservationStatus.isContractSigned, reservationStatus.contractLink, raldaTroEvent)
                    ReservationStep(R.string.reservation_step_payment, reservationStatus.isPaymentComplete, reservationStatus.paymentLink, raldaTroEvent)
                    ReservationStep(R.string.reservation_step_traveler_info, reservationStatus.isTravelerInfoSubmitted, reservationStatus.travelerInfoLink, raldaTroEvent)
                }
            }
        }
    }
}

/**
 * One step before departure; a step not done yet opens its page when tapped.
 */
@Composable
private fun ReservationStep(title: Int, done: Boolean, link: String, raldaTroEvent: (Action) -> Unit) {
    // The resolved label is used three times: as the row text, as the button name in the click
    // record and in the test tag. Changing the string changes all three.
    val label = stringResource(title)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !done && link.isNotEmpty()) {
                // The page is opened first, and then the click is recorded with the fixed category
                // value under buttonCatg.
                raldaTroEvent(Action.MoveWebEvent(link))
                raldaTroEvent(Action.SendButtonCrm(label, mapOf("buttonCatg" to "예약현황")))
            }
            .testTag("PackageReservationStatus::Step::$label"),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, color = colorResource(R.color.text_default), fontSize = 14.toSp, fontFamily = AppTypography.fontFamily)
        Text(
            text = stringResource(if (done) R.string.reservation_step_done else R.string.reservation_step_todo),
            color = colorResource(R.color.text_default),
            fontSize = 13.toSp,
            fontFamily = AppTypography.fontFamily
        )
    }
}

/**
 * The centered 17sp heading for a status, with its text from statusTextOf.
 */
@Composable
internal fun showReservationStatusText(status: BookingStatus) {
    Text(
        text = stringResource(statusTextOf(status)),
        modifier = Modifier.fillMaxWidth().testTag("PackageReservationStatus::StatusText"),
        color = colorResource(R.color.text_default),
        fontSize = 17.toSp,
        fontFamily = AppTypography.fontFamily,
        textAlign = TextAlign.Center
    )
}

/**
 * The centered 13sp info line for a status, with its text from infoTextOf.
 */
@Composable
internal fun showReservationInfoText(status: BookingStatus) {
    Text(
        text = stringResource(infoTextOf(status)),
        modifier = Modifier.fillMaxWidth().testTag("PackageReservationStatus::InfoText"),
        color = colorResource(R.color.text_default),
        fontSize = 13.toSp,
        fontFamily = AppTypography.fontFamily,
        textAlign = TextAlign.Center
    )
}

/**
 * Loads the animation from url and loops it forever in a 120dp box. The composition is remembered
 * for the spec, and composition.value stays null until the file has loaded.
 */
@Composable
internal fun showLottieImage(url: String) {
    val composition = rememberLottieComposition(LottieCompositionSpec.Url(url))
    LottieAnimation(
        composition.value,
        modifier = Modifier.size(120.dp).testTag("PackageReservationStatus::Lottie"),
        iterations = LottieConstants.IterateForever
    )
}

/**
 * There is no else branch. A when used as a value must cover every BookingStatus, so a new entry
 * fails to compile until it is mapped here and in infoTextOf.
 */
private fun statusTextOf(status: BookingStatus): Int = when (status) {
    BookingStatus.PENDING -> R.string.reservation_status_pending
    BookingStatus.CONFIRMED_UNDER_MIN -> R.string.reservation_status_under_min
    BookingStatus.CONFIRMED_MEET_MIN -> R.string.reservation_status_meet_min
    BookingStatus.CONFIRMED -> R.string.reservation_status_confirmed
    BookingStatus.TOUR_CONDUCTOR_ASSIGNED -> R.string.reservation_status_conductor
    BookingStatus.READY_TO_DEPART -> R.string.reservation_status_ready
}

private fun infoTextOf(status: BookingStatus): Int = when (status) {
    BookingStatus.PENDING -> R.string.reservation_status_pending_info
    // CONFIRMED_UNDER_MIN shares the CONFIRMED info string. For that status,
    // PackageReservationStatus shows the traveler counts instead of calling
    // showReservationInfoText.
    BookingStatus.CONFIRMED_UNDER_MIN -> R.string.reservation_status_confirmed_info
    BookingStatus.CONFIRMED_MEET_MIN -> R.string.reservation_status_meet_min_info
    BookingStatus.CONFIRMED -> R.string.reservation_status_confirmed_info
    BookingStatus.TOUR_CONDUCTOR_ASSIGNED -> R.string.reservation_status_conductor_info
    BookingStatus.READY_TO_DEPART -> R.string.reservation_status_ready_info
}
