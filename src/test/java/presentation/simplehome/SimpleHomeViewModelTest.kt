/*
 * Runs SimpleHomeViewModel on SimpleHomeRepositoryImpl over ServedClients' gateway client pointed
 * at a StubServer, and checks what loadData and loadPartialData leave in the view model's states
 * for given coordinates. The test object registers itself on EventBus, so onToast collects each
 * HanaToast posted while the view model works, and the toast assertions read that list. loadAt
 * sets locationState first and then runs loadData inside runBlocking, so every state is filled
 * before the assertions read it.
 */
package presentation.simplehome

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.di.ServedClients
import app.util.AppPreferences
import com.google.android.gms.maps.model.LatLng
import dagger.Lazy
import event2.HanaToast
import event2.ToastType
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import simplehome3.SimpleHomeRepositoryImpl
import stubs.server.StubServer

/**
 * The simple home: SimpleHomeViewModel with SimpleHomeRepositoryImpl on the gateway client that
 * NetworkModule builds, against the stand-in server's cities (data/simplehome.json).
 */
@RunWith(RobolectricTestRunner::class)
class SimpleHomeViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private lateinit var viewModel: SimpleHomeViewModel
    /**
     * A fresh list for each test, since JUnit makes a new instance of the class for each one.
     */
    private val toasts = mutableListOf<HanaToast>()

    /**
     * EventBus's default ThreadMode.POSTING delivers on the posting thread, so a toast posted
     * during a load is in the list when the load returns.
     */
    @Subscribe
    fun onToast(toast: HanaToast) {
        toasts.add(toast)
    }

    @Before
    fun setUp() {
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        val clients = ServedClients(context)
        // Stored auth is cleared, so the view model runs signed out.
        clients.authLocal.clear()
        viewModel = SimpleHomeViewModel(context, SimpleHomeRepositoryImpl(Lazy { clients.api }), clients.authLocal, clients.userLocal, AppPreferences(context))
        // Registered after the view model exists; tearDown unregisters, since the default EventBus
        // outlives the test instance.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        System.clearProperty("server.GW")
        StubServer.stop(port)
    }

    private fun loadAt(latitude: Double, longitude: Double) = runBlocking {
        viewModel.locationState.value = LatLng(latitude, longitude)
        viewModel.loadData()
    }

    @Test
    fun loadDataShowsTheCityOfTheLocationWithItsLandmarksAndServices() {
        loadAt(34.70, 135.50)

        // For Osaka's coordinates the server lists OSA then TYO, and OSA, the location's own city,
        // is the one loaded.
        assertEquals(listOf("OSA", "TYO"), viewModel.nearbyCities.value!!.nearbyCities.map { it.cityCode })
        assertEquals("OSA", viewModel.loadingCityCode.value)
        assertEquals("Osaka, Japan", viewModel.simpleLocation.value!!.location)
        assertEquals("JPY", viewModel.simpleLocation.value!!.cityInfo!!.currency)
        assertEquals(listOf("Osaka Castle", "Dotonbori", "Kaiyukan"), viewModel.landmarkState.value!!.landmarks.map { it.name })
        assertEquals(listOf("place", "openchat", "planner", "cynodor"), viewModel.initState.value!!.services.map { it.keyAlias })
        assertTrue(viewModel.hasSimpleLocation())
        assertTrue(toasts.isEmpty())
    }

    @Test
    fun aChosenNearbyCityLoadsAndStaysChosenForTheSameCities() {
        // Between the two cities: no city of its own, Osaka and Tokyo nearby.
        loadAt(35.20, 137.50)
        val cities = viewModel.nearbyCities.value!!
        // An empty cityCode means the location has no city of its own, and then no simpleLocation
        // is set.
        assertEquals("", cities.cityCode)
        assertNull(viewModel.simpleLocation.value)

        viewModel.saveNearCityData("TYO", cities)
        // The saved choice comes back for the same city list; loadPartialData then loads that
        // city.
        assertEquals("TYO", viewModel.resolveCachedNearCity(cities))
        runBlocking { viewModel.loadPartialData("TYO") }
        assertEquals("Tokyo, Japan", viewModel.simpleLocation.value!!.location)
        assertEquals(5, viewModel.landmarkState.value!!.landmarks.size)
    }

    @Test
    fun noCityNearbyWarnsOnceAndAnUnknownCityKeepsTheShownOne() {
        loadAt(0.0, 0.0)
        assertTrue(viewModel.nearbyCities.value!!.nearbyCities.isEmpty())
        assertNull(viewModel.simpleLocation.value)
        // Exactly one toast, a WARNING, for the empty nearby list.
        assertEquals(listOf(ToastType.WARNING), toasts.map { it.iconType })

        // SEL loads first, so the failed XXX call has something shown to keep.
        runBlocking { viewModel.loadPartialData("SEL") }
        // The server answers 404 for a city it does not know: the repository gives null and the
        // view model keeps what it showed.
        runBlocking { viewModel.loadPartialData("XXX") }
        assertEquals("Seoul, Korea", viewModel.simpleLocation.value!!.location)
        assertEquals("Gyeongbokgung", viewModel.landmarkState.value!!.landmarks.single().name)
    }
}
