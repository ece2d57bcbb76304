package simplehome2

import event2.HanaEvent
import presentation.viewmodel.raldatro.RaldaTroViewModel

/**
 * The simple home's clicks that RaldaTroViewModel answers besides movePedometer.
 */

/** Whether RaldaTro is hidden. */
fun RaldaTroViewModel.isHidden(): Boolean = hidden

/** A close click takes RaldaTro off the screen. */
fun RaldaTroViewModel.onCloseClick() {
    setVisibilityFlag(false)
}

/** Sent when a signed-out member taps the "Log in" line of the my-info card: opens the login screen. */
fun RaldaTroViewModel.onBackClick() {
    HanaEvent.moveToLogin()
}
