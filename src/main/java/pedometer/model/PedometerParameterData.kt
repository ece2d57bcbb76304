/*
 * Bundles a mileage count with Compose-observable availability and step-text state.
 */
package pedometer.model

import androidx.compose.runtime.MutableState

data class PedometerParameterData(
    val multipleMileage: Int,
    val isPedometerAvailable: MutableState<Boolean>,
    val pedometerStep: MutableState<String>,
)
