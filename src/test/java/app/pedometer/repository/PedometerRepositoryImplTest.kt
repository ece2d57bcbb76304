/*
 * Tests PedometerRepositoryImpl against a local StubServer, with only the GW property pointing at
 * it. Each test starts from cleared stored auth and signs in with clients.logIn as one of two
 * members, so each answer depends on which member is current. Calls return NetworkResult values:
 * Success carries the payload or data, and ServerError carries a code and a parsed error whose
 * code string errorCode reads. runBlocking runs the suspending calls one after another.
 */
package app.pedometer.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import api.NetworkResult
import app.di.ServedClients
import app.logging2.AppAnalytics
import app.pedometer3.PedometerErrorEntity
import com.cylevo.dotcom.AppGlobals
import com.google.android.gms.maps.model.LatLng
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/**
 * The pedometer's server side as PedometerRepositoryImpl calls it (gateway client from
 * NetworkModule, signed in through AuthRemoteDataSource), against the stand-in server, which keeps
 * each member's agreement, steps, rewards and invitations.
 */
@RunWith(RobolectricTestRunner::class)
class PedometerRepositoryImplTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private lateinit var clients: ServedClients
    private lateinit var repository: PedometerRepositoryImpl
    private val seoul = LatLng(37.5665, 126.9780)

    @Before
    fun setUp() {
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        // A fixed device id is set before the clients are built.
        AppGlobals.deviceId = "pedometer-test-device"
        clients = ServedClients(context)
        // Clearing stored auth makes each test start signed out.
        clients.authLocal.clear()
        repository = PedometerRepositoryImpl(Lazy { clients.api }, clients.userLocal)
    }

    @After
    fun tearDown() {
        System.clearProperty("server.GW")
        StubServer.stop(port)
    }

    /**
     * The casts throw if the result is a Success, so an unexpected success fails the test; a null
     * parsed error gives null.
     */
    private fun errorCode(result: NetworkResult<*>): String? =
        ((result as NetworkResult.ServerError).parsedError as PedometerErrorEntity?)?.code

    @Test
    fun termsAreReadAndTheAgreementIsStoredPerMember() = runBlocking {
        // The terms text comes from /dcr/instructions with no sign-in.
        assertTrue(repository.getPedometerTerms()!!.content.isNotEmpty())
        // Without a member the agreement cannot be read: no answer, not "not agreed".
        assertNull(repository.getPedometerAgreement())

        clients.logIn("traveler@example.com", "travel1234")
        // Once signed in, the agreement reads false rather than null.
        assertEquals(false, repository.getPedometerAgreement())
        assertTrue(repository.agreeUseOfPedometer())
        assertEquals(true, repository.getPedometerAgreement())

        // The other member has not agreed.
        clients.logIn("planner@example.com", "planner5678")
        assertEquals(false, repository.getPedometerAgreement())
    }

    @Test
    fun dailyStepRewardsArePaidOnceWhenTheStepsReachTheirBasis() = runBlocking {
        // Not signed in: the Login-Required call never leaves the app.
        assertEquals(NetworkResult.HTTP_CUSTOM_UNAUTHORIZED, (repository.getPedometerMain(100) as NetworkResult.ServerError).code)

        clients.logIn("traveler@example.com", "travel1234")
        // With 6,200 steps both daily rewards are listed and none has been received yet.
        val main = (repository.getPedometerMain(6200) as NetworkResult.Success).data.payload
        assertEquals(listOf("STEP_5000", "STEP_10000"), main.componentsData.daily.map { it.code })
        assertTrue(main.receivedReward.isEmpty())

        val paid = repository.requestMileage(6200, "STEP_5000", seoul, true)
        // The 5,000-step reward pays 10.
        assertEquals(10, (paid as NetworkResult.Success).data.data.amount)
        // 6,200 steps are short of the second reward, and the first is paid only once a day.
        assertEquals("NOT_ENOUGH_STEPS", errorCode(repository.requestMileage(6200, "STEP_10000", seoul, false)))
        assertEquals("ALREADY_RECEIVED", errorCode(repository.requestMileage(6200, "STEP_5000", seoul, true)))
        // An empty reward code is refused as INVALID_REWARD.
        assertEquals("INVALID_REWARD", errorCode(repository.requestMileage(6200, "", seoul, true)))

        // Steps uploaded in the background count for the next reward request.
        repository.putStep(10400, AppAnalytics.SessionEventType.APP_STOP)
        // The request sends 0 steps, yet the 10,400 uploaded by putStep reach the 10,000 basis,
        // and 20 is paid.
        val second = repository.requestMileage(0, "STEP_10000", seoul, false)
        assertEquals(20, (second as NetworkResult.Success).data.data.amount)

        val after = (repository.getPedometerMain(0) as NetworkResult.Success).data.payload
        assertEquals(listOf("STEP_5000", "STEP_10000"), after.receivedReward)
        // The totals are strings: 10 + 20 = 30 in rewards, and the uploaded 10,400 steps.
        assertEquals("30", after.componentsData.totalInfo!!.totalReward)
        assertEquals("10400", after.componentsData.totalInfo!!.totalSteps)

        val summary = (repository.getPedometerMissionCompleteSummary(1) as NetworkResult.Success).data.data
        // Page 1 holds one day with one attendance and both rewards, and is the last page.
        assertEquals(1, summary.content.size)
        assertEquals(1, summary.content[0].attendanceCount)
        assertEquals(2, summary.content[0].rewardList.size)
        assertTrue(summary.last)
    }

    @Test
    fun anInvitationCodeIsAcceptedOnceAndAWrongOneIsRefused() = runBlocking {
        clients.logIn("planner@example.com", "planner5678")
        val plannerCode = (repository.getPedometerMain(0) as NetworkResult.Success).data.payload.componentsData.invite.myCode!!

        clients.logIn("traveler@example.com", "travel1234")
        val ownCode = (repository.getPedometerMain(0) as NetworkResult.Success).data.payload.componentsData.invite.myCode!!
        // Unknown and empty codes both give INVALID_CODE, and the member's own code gives
        // OWN_CODE.
        assertEquals("INVALID_CODE", errorCode(repository.applyInvitationCode("NO-SUCH-CODE", "INPUT")))
        assertEquals("INVALID_CODE", errorCode(repository.applyInvitationCode("", "INPUT")))
        assertEquals("OWN_CODE", errorCode(repository.applyInvitationCode(ownCode, "INPUT")))

        val accepted = repository.applyInvitationCode(plannerCode, "INPUT")
        // The accepted code pays 30, and entering it again is refused.
        assertEquals(30, (accepted as NetworkResult.Success).data.data.amount)
        assertEquals("ALREADY_ENTERED", errorCode(repository.applyInvitationCode(plannerCode, "INPUT")))
        // Once a code is entered the entry component is gone.
        assertNull((repository.getPedometerMain(0) as NetworkResult.Success).data.payload.componentsData.enterCode)

        clients.logIn("planner@example.com", "planner5678")
        val invitations = (repository.getPedometerInvitationDetails(1) as NetworkResult.Success).data.data
        // The inviting member sees one invitation, and of the missions INVITE_1 is received while
        // INVITE_3 is not.
        assertEquals(listOf("Traveler"), invitations.content.map { it.nickname })
        assertTrue(invitations.last)
        val invite = (repository.getPedometerMain(0) as NetworkResult.Success).data.payload.componentsData.invite
        assertEquals(1, invite.count)
        assertTrue(invite.missions.first { it.code == "INVITE_1" }.received)
        assertFalse(invite.missions.first { it.code == "INVITE_3" }.received)
    }
}
