/*
 * Holds Compose snapshot state for the pedometer: step count, received codes, mileage entries and
 * availability. PedometerStatus.resolve reads this state to classify codes.
 */
package pedometer.model

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

/**
 * Pedometer state holder.
 */
class PedometerStateHolder {
    var steps: MutableIntState = mutableIntStateOf(0)
    var receivedCodes = mutableStateListOf<String>()
    var mileages = mutableStateListOf<Int>()
    /**
     * Starts true, and markUnavailable only ever sets it to false.
     */
    var isAvailable = mutableStateOf(true)

    /**
     * Marks the pedometer as unavailable.
     */
    fun markUnavailable() {
        isAvailable.value = false
    }
}
