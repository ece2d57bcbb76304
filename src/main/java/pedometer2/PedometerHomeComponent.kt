package pedometer2

import androidx.compose.runtime.Composable
import pedometer.model.PedometerParameterData
import ui.model.ComponentData

/**
 * What the home's pedometer card asks of its host: log the click, take the steps again, or reset.
 */
sealed class PedometerHomeAction {
    data class SendClickEventCrm(val buttonName: String) : PedometerHomeAction()

    object Refresh : PedometerHomeAction()

    object Reset : PedometerHomeAction()
}

/**
 * The pedometer card on the main home: PedometerComponent with the login state as its effect key.
 * Its events become the home's actions: the card showing (ShareAction) and a retry refresh, a
 * dismiss resets, and the click is logged.
 */
@Composable
fun pedometerComponent(
    componentData: ComponentData,
    isLoggedIn: Boolean,
    uiState: PedometerParameterData,
    onAction: (PedometerHomeAction) -> Unit,
) {
    PedometerComponent(componentData, isLoggedIn, uiState) { action ->
        when (action) {
            is PedometerAction.SendClickAction -> onAction(PedometerHomeAction.SendClickEventCrm(action.buttonName))
            PedometerAction.ShareAction, PedometerAction.RetryAction -> onAction(PedometerHomeAction.Refresh)
            PedometerAction.DismissAction -> onAction(PedometerHomeAction.Reset)
        }
    }
}
