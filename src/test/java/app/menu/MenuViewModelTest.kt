/*
 * Builds MenuViewModel from MainMenuRepositoryImpl and a PedometerMoveUseCase that share one
 * PedometerServiceRepository on ServedClients, against a StubServer, then checks the loaded menu
 * and where tapping its items leads. The test instance is registered on the default EventBus, so
 * each MOVE event for WebViewFragment posted while an item opens adds its URL to opened, and
 * onDismissAction counts closings in dismissed. The test never asks for the menu itself; awaitMenu
 * only pumps the main looper until menuItems fills.
 */
package app.menu

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.ServedClients
import app.di2.MainMenuRepositoryImpl
import app.pedometer.repository.PedometerRepositoryImpl
import app.pedometer2.PedometerMoveUseCase
import app.toast.DialogEventHolder
import app.ui.fragment.WebViewFragment
import app.util.AppPreferences
import com.cylevo.dotcom.ProgramStartTest
import dagger.Lazy
import event2.HanaEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pedometer.service.PedometerServiceRepository
import stubs.server.StubServer

/**
 * The full menu: MenuViewModel with MainMenuRepositoryImpl against the stand-in
 * server (data/exhibit-menu.json), and where its items lead.
 */
@RunWith(RobolectricTestRunner::class)
class MenuViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private lateinit var viewModel: MenuViewModel
    private val opened = mutableListOf<String>()
    private var dismissed = 0

    /**
     * Called by EventBus for each HanaEvent; only moves to WebViewFragment are recorded, and other
     * events leave opened as it is.
     */
    @Subscribe
    fun onEvent(event: HanaEvent) {
        if (event.command == HanaEvent.MoveCommand.MOVE && event.getAny(HanaEvent.FRAGMENT_KEY) == WebViewFragment::class.java) {
            opened += event.getString(HanaEvent.URL_KEY)!!
        }
    }

    @Before
    fun setUp() {
        ProgramStartTest.prepareDevice()
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        val preferences = AppPreferences(context)
        val clients = ServedClients(context)
        // One PedometerServiceRepository is shared by the menu repository and the move use case.
        val pedometerService = PedometerServiceRepository(context, clients.authApi, PedometerRepositoryImpl(Lazy { clients.api }, clients.userLocal), preferences)
        viewModel = MenuViewModel(
            MainMenuRepositoryImpl(Lazy { clients.api }, pedometerService),
            PedometerMoveUseCase(context, pedometerService, clients.authLocal, DialogEventHolder())
        )
        viewModel.onDismissAction = { dismissed++ }
        // The default EventBus is process-wide, so tearDown must unregister this instance or it
        // would keep receiving events in later tests.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        System.clearProperty("server.GW")
        StubServer.stop(port)
    }

    private fun awaitMenu() {
        // At most 200 rounds of 25 ms, about five seconds; if the menu never arrives the loop just
        // ends and the assertions fail on empty lists.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.menuItems.isNotEmpty()) return
            Thread.sleep(25)
        }
    }

    @Test
    fun theMenuLoadsItsSectionsAreasAndPinnedTabs() {
        awaitMenu()

        assertEquals(listOf("M101", "M102", "M103", "M104", "M105", "M106"), viewModel.menuItems.map { it.menuId })
        // Areas keep the server's order; only the first three are checked.
        assertEquals(listOf("Tokyo", "Osaka", "Bangkok"), viewModel.areaItems.take(3).map { it.name })
        // every area is listed under the TYPED section's name
        assertEquals(setOf("Popular areas"), viewModel.areaItems.map { it.parentName }.toSet())
        // the group tabs, without the TYPEE section and the one not flagged
        assertEquals(listOf("M101", "M102", "M103", "M104"), viewModel.pinnedItems.map { it.menuId })
        // The badge text here equals the id of the first section, M101.
        assertEquals("M101", viewModel.badgeText.value)
        assertEquals("Where to next? Tokyo", viewModel.menuState.value?.srwrNm)
    }

    @Test
    fun itemsOpenTheirPagesAndOnlyAnInPlaceLinkKeepsTheMenuOpen() {
        awaitMenu()
        val overseas = viewModel.menuItems.first { it.menuId == "M101" }.children

        // Flights links in place (code 1): the menu stays
        viewModel.onItemClick(overseas.first { it.menuName == "Flights" }, 3)
        assertEquals(listOf("https://apptour.travel.example/air/main"), opened)
        assertEquals(0, dismissed)

        // Packages (code 2) closes the menu first
        viewModel.onItemClick(overseas.first { it.menuName == "Packages" }, 1)
        assertEquals("https://apptour.travel.example/package/main", opened.last())
        assertEquals(1, dismissed)

        // an area opens its detail page; a section without a link only closes the menu
        viewModel.onItemClick(viewModel.areaItems.first(), 1)
        // An area opens a relative path built from its id, here TYO.
        assertEquals("/com/area/detail?areaId=TYO", opened.last())
        viewModel.onItemClick(viewModel.menuItems.first { it.menuId == "M102" }, 2)
        // After four taps: three pages opened (Flights, Packages, Tokyo) and two closings
        // (Packages and M102).
        assertEquals(3, opened.size)
        assertEquals(2, dismissed)

        // openMenuLink takes a plain URL and title and also closes the menu, so dismissed goes
        // from 2 to 3.
        viewModel.openMenuLink("https://apptour.travel.example/mypage/reservation", "My reservations", 1)
        assertEquals("https://apptour.travel.example/mypage/reservation", opened.last())
        assertEquals(3, dismissed)
    }
}
