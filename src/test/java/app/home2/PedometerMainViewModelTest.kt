/*
 * Drives PedometerMainViewModel through its real repositories against a StubServer started anew
 * for each test. setUp pins the time zone to Asia/Seoul, registers a shadow step-counter sensor,
 * points "server.GW" at the new port, builds the clients, repositories and view model, and
 * registers for EventBus; tearDown undoes each step. Tests sign members in with clients.logIn,
 * bind PedometerService through serviceAvailableForBinding, feed counter readings with
 * counterReads and wait with awaitMain, because viewModelScope results arrive on the main looper.
 * Several tests stop the server partway through to reach the error paths.
 */
package app.home2

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import api.NetworkResult
import app.di.ServedClients
import app.pedometer.repository.PedometerRepositoryImpl
import app.repository.OneLinkRepositoryImpl
import app.util.AppPreferences
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.ProgramStartTest
import com.cylevo.dotcom.R
import com.cylevo.dotcom.service.PedometerService
import dagger.Lazy
import event2.HanaEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import pedometer.service.PedometerServiceRepository
import stubs.server.StubServer
import java.util.TimeZone

/**
 * The pedometer screens' view model as PedometerFragment gets it, over PedometerServiceRepository
 * (bound to PedometerService, fed by Robolectric's shadow step counter), PedometerRepositoryImpl and
 * OneLinkRepositoryImpl against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class PedometerMainViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
    private val preference = AppPreferences(context)
    /**
     * Captured when the instance is built, before setUp changes the default, so tearDown can put
     * back the runner's own zone.
     */
    private val defaultZone = TimeZone.getDefault()
    /**
     * Filled in each setUp from StubServer.start(0), which returns the port that the gateway URL
     * and tearDown then use.
     */
    private var port = 0
    private lateinit var clients: ServedClients
    private lateinit var pedometerRepository: PedometerRepositoryImpl
    private lateinit var serviceRepository: PedometerServiceRepository
    private lateinit var viewModel: PedometerMainViewModel
    /**
     * Only MOVE commands are kept, so moves.single() in the mileage test sees that one navigation.
     */
    private val moves = mutableListOf<HanaEvent>()

    /**
     * Receives events only between the register call at the end of setUp and the unregister call
     * in tearDown.
     */
    @Subscribe
    fun onEvent(event: HanaEvent) {
        if (event.command == HanaEvent.MoveCommand.MOVE) moves += event
    }

    @Before
    fun setUp() {
        // The step upload logs an analytics event.
        ProgramStartTest.prepareDevice()
        // The reward-claim path treats this zone as Korea and sends claims at once;
        // outsideKoreaAClaimWaitsForTheLocationDecision switches to Europe/Paris to see a claim
        // held back.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"))
        // The sensor is added before the service is created, so the service has a step counter to
        // listen to.
        shadowOf(sensorManager).addSensor(stepSensor)
        port = StubServer.start(0)
        // Set before ServedClients is built, so every client in this test reaches this test's
        // server.
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        AppGlobals.deviceId = "pedometer-test-device"
        // AppGlobals outlives a test, so a code left there by an earlier test is cleared.
        AppGlobals.invitationCode = null
        clients = ServedClients(context)
        // Each test starts signed out; the terms test relies on this for its refused agreement.
        clients.authLocal.clear()
        pedometerRepository = PedometerRepositoryImpl(Lazy { clients.api }, clients.userLocal)
        serviceRepository = PedometerServiceRepository(context, clients.authApi, pedometerRepository, preference)
        // The view model shares pedometerRepository with mainInfo, so direct reads and view-model
        // calls see the same member and server state.
        viewModel = PedometerMainViewModel(context, serviceRepository, pedometerRepository, OneLinkRepositoryImpl(Lazy { clients.api }), clients.userLocal, preference)
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        // Unbinds before the server stops, so the bound service is detached while the test's state
        // still stands.
        serviceRepository.unbindPedometerService()
        TimeZone.setDefault(defaultZone)
        System.clearProperty("server.GW")
        StubServer.stop(port)
    }

    /** Runs the main looper (where viewModelScope resumes) until the condition holds. */
    private fun awaitMain(condition: () -> Boolean) {
        // 200 tries of 25 ms allow about five seconds. On timeout the loop returns without
        // failing, so the assertion that follows reports the failure.
        for (attempt in 1..200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
    }

    /** The service as the system would bind it, its field set as its Hilt injector sets it. */
    private fun serviceAvailableForBinding() {
        val controller = Robolectric.buildService(PedometerService::class.java)
        // Hilt does not run here: these fields are set by hand, and create() must come after them
        // because it reads them.
        controller.get().injected = true
        controller.get().preference = preference
        controller.create()
        // Waits up to 100 × 20 ms = 2 s while the stored today-steps value is still -1.
        repeat(100) { if (preference.getInt("INT_PEDOMETER_TODAY_STEPS") == -1) Thread.sleep(20) }
        // Registers the binder this service instance returns, so bindService from
        // PedometerServiceRepository connects to it.
        shadowOf(context).setComponentNameAndServiceForBindService(
            ComponentName(context, PedometerService::class.java),
            controller.get().onBind(Intent(context, PedometerService::class.java))
        )
    }

    /**
     * The step counter reports a running total, so each call sends the whole count as a float, not
     * an increment.
     */
    private fun counterReads(steps: Int) {
        shadowOf(sensorManager).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder()
                .setSensor(stepSensor)
                .setValues(floatArrayOf(steps.toFloat()))
                .setTimestamp(System.nanoTime())
                .build()
        )
    }

    /**
     * Reads the server's view of the member directly, with argument 0. A non-Success result fails
     * the cast and stops the test.
     */
    private fun mainInfo() = (runBlocking { pedometerRepository.getPedometerMain(0) } as NetworkResult.Success).data.payload

    @Test
    fun termsAreShownAndAgreeingIsStoredForTheMember() {
        viewModel.fetchTerms()
        awaitMain { viewModel.termsOfPedometer.value != null }
        assertTrue(viewModel.termsOfPedometer.value!!.startsWith("Travel steps terms of use."))

        // Without a member the agreement is refused.
        assertFalse(runBlocking { viewModel.isUsedHK() })

        clients.logIn("traveler@example.com", "travel1234")
        assertTrue(runBlocking { viewModel.isUsedHK() })
        // The agreement is read back from the server, so it was stored for this member and not
        // only locally.
        assertEquals(true, runBlocking { pedometerRepository.getPedometerAgreement() })
    }

    @Test
    fun thePermissionChecksRunInOrderBeforeTheServiceIsBound() {
        // The step counter switched off: the dialog asks to switch it on, and its cancel button does.
        serviceRepository.setPedometerEnabled(false)
        // With the counter switched off, the permission chain stops at the first dialog.
        viewModel.onPermission()
        assertEquals(R.string.pedometer_enable_title, viewModel.dialogData.value?.title)
        // The permission is denied before cancel runs, so the next check in the chain stops at the
        // activity permission.
        shadowOf(context).denyPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        viewModel.dialogData.value!!.onCancel!!.invoke()
        assertTrue(serviceRepository.isPedometerEnabled())
        // Then the activity permission is missing.
        assertTrue(viewModel.showActivityPermissionDialog)
        // The chain never reached the binding step, so the home has not loaded.
        assertFalse(viewModel.loadComplete.value)

        // Notifications are asked for before the activity permission.
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        notifications.setNotificationsEnabled(false)
        // Reset first, so its staying false below shows the notification check ran first and
        // stopped the chain.
        viewModel.showActivityPermissionDialog = false
        viewModel.onPermission()
        assertTrue(viewModel.showNotificationPermissionDialog)
        assertFalse(viewModel.showActivityPermissionDialog)
        // Turned back on, so the final onPermission passes every check.
        notifications.setNotificationsEnabled(true)

        // Granted: the service is bound and the home loads.
        clients.logIn("traveler@example.com", "travel1234")
        serviceAvailableForBinding()
        shadowOf(context).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        viewModel.onPermission()
        awaitMain { viewModel.loadComplete.value && viewModel.pedometerMainEntity.value != null }
        assertTrue(viewModel.loadComplete.value)
        assertNotNull(viewModel.pedometerMainEntity.value)
    }

    @Test
    fun countedStepsEarnTheDailyRewardsTheyReach() {
        clients.logIn("traveler@example.com", "travel1234")
        serviceRepository.saveAgreedToTerms(true)
        shadowOf(context).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION)
        serviceAvailableForBinding()
        // The listener is registered before onPermission, so the counter events below reach
        // stepCounter.
        viewModel.registerListener()
        viewModel.onPermission()
        awaitMain { viewModel.loadComplete.value }

        // The first reading of the day becomes the baseline: 26200 − 20000 = 6200 counted steps.
        counterReads(20000) // the day's baseline
        counterReads(26200)
        assertEquals(6200, viewModel.stepCounter.steps.intValue)
        // The sync leaves the local count unchanged at 6200.
        viewModel.syncStepCount()
        assertEquals(6200, viewModel.stepCounter.steps.intValue)

        viewModel.getRewardSpot()
        awaitMain { viewModel.pedometerMainEntity.value?.componentsData?.daily?.isNotEmpty() == true }
        assertEquals(listOf("STEP_5000", "STEP_10000"), viewModel.pedometerMainEntity.value!!.componentsData.daily.map { it.code })

        // In Korea the claim goes out at once and the paid reward fills the mileage popup.
        viewModel.getCode("STEP_5000", 10, 5000)
        awaitMain { viewModel.todayStep.value != null }
        assertEquals(10, viewModel.todayStep.value!!.amount)
        assertTrue(viewModel.isVisibleTermsDialog.value)

        // 6,200 steps are short of the next reward: the server's reason is shown.
        viewModel.getCode("STEP_10000", 20, 10000)
        awaitMain { viewModel.movedNextPage.value != null }
        assertEquals("Walk 3800 more steps for this reward.", viewModel.movedNextPage.value!!.message)

        // The home marks the received reward, and the month's summary lists it.
        viewModel.getRewardSpot()
        // receivedCodes is filled only from a fresh getRewardSpot response after the claim.
        awaitMain { viewModel.stepCounter.receivedCodes.isNotEmpty() }
        assertEquals(listOf("STEP_5000"), viewModel.stepCounter.receivedCodes.toList())
        viewModel.fetchTodayListModel(1)
        awaitMain { viewModel.todayListModel.value != null }
        assertEquals(listOf("5000 steps"), viewModel.todayListModel.value!!.content[0].rewardList.map { it.title })

        // The total-reward card opens the member's mileage page on the web.
        viewModel.moveToMileage()
        // The mileage page opens through a MOVE event whose URL ends with the member's mileage
        // path.
        assertTrue(moves.single().getString(HanaEvent.URL_KEY)!!.endsWith("/com/mpg/chpc0mpg0500m100"))
    }

    @Test
    fun withTheServerGoneEachRequestShowsItsError() {
        clients.logIn("traveler@example.com", "travel1234")
        // The member signed in before the server stopped, so each call below fails on the network
        // and not on sign-in.
        StubServer.stop(port)

        viewModel.getRewardSpot()
        awaitMain { viewModel.movedNextPage.value != null }
        assertEquals(R.string.error_message, viewModel.movedNextPage.value!!.messageRes)
        assertNull(viewModel.pedometerMainEntity.value)

        viewModel.shareLink("input", "CY000001", context)
        awaitMain { viewModel.getCode.value != null }
        assertEquals(R.string.error_message, viewModel.getCode.value!!.messageRes)

        // getCode is cleared so the wait below sees this call's result, not shareLink's.
        val shared = mutableListOf<String?>()
        viewModel.onShareLink = { link, _ -> shared += link }
        viewModel.getCode.value = null
        viewModel.getPedometerInvitationLink("CY000001")
        awaitMain { viewModel.getCode.value != null }
        assertEquals(R.string.share_link_error, viewModel.getCode.value!!.messageRes)
        // On failure onShareLink is never called; the error shows through getCode only.
        assertTrue(shared.isEmpty())
    }

    @Test
    fun outsideKoreaAClaimWaitsForTheLocationDecision() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"))
        clients.logIn("traveler@example.com", "travel1234")
        viewModel.getCode("STEP_5000", 10, 5000)
        // Outside Korea the claim is parked in cantSaveCode as (code, amount, steps) for the
        // location decision.
        assertEquals(Triple("STEP_5000", 10, 5000), viewModel.cantSaveCode.value)
        // Runs any queued main-thread work, so a claim sent by mistake would already show in
        // todayStep.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(viewModel.todayStep.value)
        // The server records no reward, so no claim request went out.
        assertTrue(mainInfo().receivedReward.isEmpty())
    }

    @Test
    fun anInvitationCodeIsEnteredOnceAndTheInviterSeesTheFriend() {
        clients.logIn("planner@example.com", "planner5678")
        // The planner's own invitation code is taken from the server to enter as the traveler.
        val plannerCode = mainInfo().componentsData.invite.myCode!!

        clients.logIn("traveler@example.com", "travel1234")
        viewModel.shareLink("input", "WRONG123", context)
        awaitMain { viewModel.getCode.value != null }
        // An unknown code gets the server's message, not a local string.
        assertEquals("This invitation code does not exist.", viewModel.getCode.value!!.message)

        viewModel.getCode.value = null
        viewModel.shareLink("input", plannerCode, context)
        awaitMain { viewModel.pedometerMainEntity.value != null }
        assertNull(viewModel.getCode.value)
        // A valid code leaves getCode empty, and enterCode null shows that the entry is no longer
        // offered.
        assertNull(viewModel.pedometerMainEntity.value!!.componentsData.enterCode)

        clients.logIn("planner@example.com", "planner5678")
        viewModel.getRewardList(1)
        awaitMain { viewModel.todayStepDaysModels.isNotEmpty() }
        // Back as the planner, the invited traveler shows in the reward list by nickname.
        assertEquals(listOf("Traveler"), viewModel.todayStepDaysModels.map { it.nickname })
        assertTrue(viewModel.progressBar.value)
    }

    @Test
    fun anEmptyCodeLeavesTheNextCodeToBeEntered() {
        clients.logIn("planner@example.com", "planner5678")
        val plannerCode = mainInfo().componentsData.invite.myCode!!

        clients.logIn("traveler@example.com", "travel1234")
        // An empty code is sent first; the valid code after it is still accepted.
        viewModel.shareLink("input", "", context)
        viewModel.shareLink("input", plannerCode, context)
        awaitMain { viewModel.pedometerMainEntity.value != null }
        assertNull(mainInfo().componentsData.enterCode)
    }

    @Test
    fun aRewardClaimWithTheServerGoneShowsTheErrorNotASavedMessage() {
        clients.logIn("traveler@example.com", "travel1234")
        StubServer.stop(port)

        viewModel.getCode("STEP_5000", 10, 5000)
        awaitMain { viewModel.movedNextPage.value != null }
        // The failed claim shows the shared error message through movedNextPage.
        assertEquals(R.string.error_message, viewModel.movedNextPage.value!!.messageRes)
    }

    @Test
    fun theInvitationLinkOpensThePedometerWithTheCode() {
        clients.logIn("traveler@example.com", "travel1234")
        val shared = mutableListOf<Pair<String?, String?>>()
        viewModel.onShareLink = { link, code -> shared += link to code }

        viewModel.getPedometerInvitationLink("CY000001")
        awaitMain { shared.isNotEmpty() }
        val link = Uri.parse(shared[0].first)
        // The shared link carries the pedometer deep link and the code in its deep_link_value
        // query parameter.
        assertEquals("travelapp://native/pedometer?invitationCode=CY000001", link.getQueryParameter("deep_link_value"))
        assertEquals("CY000001", shared[0].second)

        // Without a code the callback still fires, with no link.
        viewModel.getPedometerInvitationLink(null)
        awaitMain { shared.size == 2 }
        // With a null code, the callback receives an empty link and a null code.
        assertEquals("" to null, shared[1])
    }
}
