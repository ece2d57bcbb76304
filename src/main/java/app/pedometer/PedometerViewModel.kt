package app.pedometer

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.crm.AnalyticsEvent
import app.crm.ScreenId
import com.cylevo.dotcom.AppGlobals
import common.extension.formatWithCommas
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import pedometer.model.PedometerParameterData
import pedometer.service.PedometerServiceRepository

/**
 * State and actions of the pedometer card on the main home, read from the pedometer service.
 */
@HiltViewModel
class PedometerViewModel @Inject constructor(
    private val pedometerServiceRepository: PedometerServiceRepository,
) : ViewModel() {

    /**
     * The daily mission multiplier, whether the pedometer terms are agreed (the card then shows
     * today's steps), and today's steps with thousands separators.
     */
    val uiState = PedometerParameterData(
        multipleMileage = AppGlobals.getInitAppData()?.pedometer?.dailyMissionMultiplier ?: 1,
        isPedometerAvailable = mutableStateOf(pedometerServiceRepository.hasAgreedToTerms()),
        pedometerStep = mutableStateOf(pedometerServiceRepository.getStepCount().formatWithCommas),
    )

    /** Reads the agreement and today's steps again. */
    fun refresh() {
        uiState.isPedometerAvailable.value = pedometerServiceRepository.hasAgreedToTerms()
        uiState.pedometerStep.value = pedometerServiceRepository.getStepCount().formatWithCommas
    }

    /** Binds the step service again when it may run, so the count starts over from the service. */
    fun reset() {
        pedometerServiceRepository.restartIfEligible()
    }

    /** The click report of the pedometer card. */
    fun clickCrmData(): AnalyticsEvent = AnalyticsEvent(ScreenId.MAIN_PEDOMETER.key)
}
