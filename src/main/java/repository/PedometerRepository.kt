/*
 * Declares the pedometer's server calls as suspend functions with three result styles:
 * NetworkResult for invitation codes, invitation details, mileage, mission summary and the main
 * screen; a nullable value for the agreement state and the terms; and a plain return for agreeing
 * and for sending steps.
 */
package repository

import api.NetworkResult
import api.response.DataWrapper
import app.logging2.AppAnalytics
import app.pedometer3.PedometerInvitationCodeEntity
import app.pedometer3.PedometerInvitationDetailsEntity
import app.pedometer3.PedometerMainEntity
import app.pedometer3.PedometerMileageEntity
import app.pedometer3.PedometerMissionCompleteEntity
import app.pedometer3.PedometerTermsEntity
import com.google.android.gms.maps.model.LatLng

/**
 * The pedometer's server side: terms and agreement, steps, mileage rewards, invitations and missions.
 */
interface PedometerRepository {
    suspend fun getPedometerAgreement(): Boolean?

    suspend fun applyInvitationCode(invitationCode: String, actionType: String): NetworkResult<PedometerInvitationCodeEntity>

    suspend fun agreeUseOfPedometer(): Boolean

    suspend fun getPedometerInvitationDetails(page: Int): NetworkResult<PedometerInvitationDetailsEntity>

    /**
     * Besides the step count and target reward, it takes a location and a separate includeLocation
     * flag.
     */
    suspend fun requestMileage(steps: Int, targetReward: String, latLng: LatLng, includeLocation: Boolean): NetworkResult<PedometerMileageEntity>

    suspend fun putStep(steps: Int, eventType: AppAnalytics.SessionEventType)

    suspend fun getPedometerTerms(): PedometerTermsEntity?

    suspend fun getPedometerMissionCompleteSummary(page: Int): NetworkResult<PedometerMissionCompleteEntity>

    suspend fun getPedometerMain(steps: Int): NetworkResult<DataWrapper<PedometerMainEntity>>
}
