/*
 * Works the open-chat creation and join flows end to end, with view models and repositories built
 * by hand on ServedClients after server.GW and server.OPEN_CHAT are pointed at a StubServer
 * started for each test. That server keeps the rooms it creates, so a room made by
 * createGeneralRoom can then be listed, read and joined in the same test. Much of the flow passes
 * through the shared ChatState object rather than through parameters, so setUp resets its fields
 * and the tests set its coordinates, user name and even roomId directly. settle pumps the main
 * looper until a condition holds, because the repositories answer off the main thread.
 */
package app.openchat.create2

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import api.TravelApiService
import app.auth2.UserLocalDataSource
import app.chatroom2.JoinChatRoomViewModel
import app.constant.OpenChatConstants.RoomListSort
import app.constant.OpenChatConstants.RoomType
import app.di.ServedClients
import app.openchat.push.OpenChatApi
import app.openchat4.ChatState
import app.openchat4.OpenChatPreference
import app.repository.AuthApi
import app.repository.OneLinkRepositoryImpl
import com.cylevo.dotcom.ProgramStartTest
import dagger.Lazy
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import openchat.OpenChatServiceRepository
import openchat.chatroomlist.AllChatListViewModel
import openchat.repository.AllRoomListRepositoryImpl
import openchat.repository.CreateGeneralChatRoomNewRepositoryImpl
import openchat.repository.CreateGeneralChatRoomRepositoryImpl
import openchat.repository.CreateLocationBaseChatRoomRepositoryImpl
import openchat.repository.JoinChatRoomRepositoryImpl
import openchat.repository.OpenChatUserRepositoryImpl
import openchat.repository.UserRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * Creating a general room, a location room and joining a room: the view
 * models with their repositories on the OPEN_CHAT and gateway clients, joined as the Hilt modules
 * join them, against the stand-in server, which keeps the rooms that are created.
 */
@RunWith(RobolectricTestRunner::class)
class CreateAndJoinChatRoomTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    private lateinit var api: TravelApiService
    private lateinit var openChatApi: OpenChatApi
    private lateinit var authApi: AuthApi
    private lateinit var userLocal: UserLocalDataSource
    /**
     * Built anew in each setUp after both properties are set; the api fields below are taken from
     * it.
     */
    private lateinit var clients: ServedClients

    @Before
    fun setUp() {
        ProgramStartTest.prepareDevice()
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        // OPEN_CHAT is given with a trailing slash and GW without one; both name the same port.
        System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:$port/")
        clients = ServedClients(context)
        // Each test starts logged out, and those that need a user call logIn.
        clients.authLocal.clear()
        userLocal = clients.userLocal
        api = clients.api
        openChatApi = clients.openChatApi
        authApi = clients.authApi
        // What the create steps leave behind must not carry over from another test.
        ChatState.messageList.clear()
        ChatState.memberList.clear()
        ChatState.roomId = ""
        ChatState.roomName = ""
        ChatState.userName = ""
        ChatState.currentSession = null
        ChatState.loaded = false
        // offsetY holds latitude and offsetX longitude, as the location tests below set them.
        ChatState.offsetX = 0.0
        ChatState.offsetY = 0.0
    }

    @After
    fun tearDown() {
        System.clearProperty("server.GW")
        System.clearProperty("server.OPEN_CHAT")
        StubServer.stop(port)
    }

    private fun logIn() = clients.logIn()

    /**
     * Idles once before the first check so work already posted runs, then polls every 20 ms until
     * done holds or timeoutMs passes, then idles again; a timeout does not fail here, only the
     * caller's assertions do.
     */
    private fun settle(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        shadowOf(Looper.getMainLooper()).idle()
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Tags, title, city and password as the create steps set them, then the room; returns its id. */
    private fun createGeneralRoom(title: String, password: String, cover: File? = null): CreatePasswordViewModel {
        // Each tag is awaited before the next createTag, so night view is in tagItems before food
        // and the join test can read them back in that order.
        val tagViewModel = ChatRoomListViewModel(CreateLocationBaseChatRoomRepositoryImpl(Lazy { openChatApi }), authApi)
        tagViewModel.createTag("night view")
        settle { tagViewModel.tagItems.size == 1 }
        tagViewModel.createTag("food")
        settle { tagViewModel.tagItems.size == 2 }
        tagViewModel.chatTitle.value = title
        // The cover is optional; commitChatRoom gets its path, or null when there is none.
        cover?.let { tagViewModel.setImageUri(Uri.fromFile(it)) }
        tagViewModel.commitChatRoom(cover?.path)

        val cityViewModel = CitySearchViewModel(CreateGeneralChatRoomNewRepositoryImpl(Lazy { openChatApi }), userLocal)
        // Loads the first page (load size 20) of the region search for par directly; single()
        // requires the answer to hold exactly one city.
        val page = runBlocking { cityViewModel.RegionSource("par").load(PagingSource.LoadParams.Refresh(null, 20, false)) }
        val paris = (page as PagingSource.LoadResult.Page).data.single()
        // Paris is selected for a GENERAL room; the empty lambda ignores the callback.
        cityViewModel.toggleItem(paris, RoomType.GENERAL) {}

        val passwordViewModel = CreatePasswordViewModel(CreateGeneralChatRoomRepositoryImpl(Lazy { openChatApi }), authApi)
        passwordViewModel.updateCityIds(cityViewModel.selectedItems)
        // CreatePasswordView keeps the entered password here.
        ChatState.roomId = password
        passwordViewModel.createGeneralChatroom()
        // Waits until submitting is off and either the room was created or an error dialog
        // appeared, so the helper returns in both outcomes.
        settle { !passwordViewModel.submitting.value && (passwordViewModel.createRoomInfo.value.create || passwordViewModel.errorDialog.value != null) }
        return passwordViewModel
    }

    /**
     * Each join view model gets its own repositories; the tests set the preference id to 7, the
     * same 7 later given to fetchChatRoomDetails.
     */
    private fun joinViewModel(preference: OpenChatPreference) =
        JoinChatRoomViewModel(JoinChatRoomRepositoryImpl(Lazy { openChatApi }), UserRepositoryImpl(Lazy { api }, userLocal), authApi, preference)

    @Test
    fun aCreatedGeneralRoomIsListedAndJoinedWithItsPassword() {
        logIn()
        val cover = File(context.cacheDir, "cover.png").apply {
            // An 8x8 PNG is enough of an image to send as the cover.
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val created = createGeneralRoom("Paris night walk", "123456", cover).createRoomInfo.value
        assertTrue(created.create)
        assertEquals("Paris night walk", created.roomName)
        val roomId = created.roomId!!

        // The newest room heads the "latest" list, found by its title.
        val source = AllChatListViewModel.PageSource(AllRoomListRepositoryImpl(Lazy { openChatApi }), 0, RoomListSort.LATEST.value, {}, mutableStateOf("night walk"))
        // The search text night walk matches part of the title, and the new room comes first on
        // page 0 of the LATEST sort.
        val listed = runBlocking { source.load(PagingSource.LoadParams.Refresh(null, 20, false)) }
        assertEquals(roomId, (listed as PagingSource.LoadResult.Page).data.first().id)

        val preference = OpenChatPreference(context).apply { id = "7" }
        val viewModel = joinViewModel(preference)
        viewModel.initRoomId(roomId)
        settle { viewModel.roomDetail.value != null }
        assertEquals("Paris", viewModel.roomDetail.value?.city)
        // The image URL is a server path built from the room id.
        assertEquals("/openchat/rooms/$roomId/image", viewModel.roomDetail.value?.roomImageUrl)
        assertEquals(listOf("night view", "food"), viewModel.roomDetail.value?.tags?.map { it.name })
        assertTrue(viewModel.isCurrentRoomTypeOne())

        // The right password fills roomInfo and leaves result null, and afterwards the server
        // reports alreadyJoin as 1 for user 7.
        viewModel.validatePassword("123456")
        settle { viewModel.roomInfo.value != null }
        assertNotNull(viewModel.roomInfo.value)
        assertNull(viewModel.result.value)
        val details = runBlocking { JoinChatRoomRepositoryImpl(Lazy { openChatApi }).fetchChatRoomDetails(roomId, 7) }
        assertEquals(1, details?.roomDetails?.alreadyJoin)
    }

    @Test
    fun aWrongPasswordIsRefusedAndTheRoomIsNotJoined() {
        logIn()
        val roomId = createGeneralRoom("Tokyo ramen", "654321").createRoomInfo.value.roomId!!
        val viewModel = joinViewModel(OpenChatPreference(context).apply { id = "7" })
        viewModel.initRoomId(roomId)
        settle { viewModel.roomDetail.value != null }

        viewModel.validatePassword("000000")
        settle { viewModel.result.value != null }
        // A wrong password ends in ValidatedPasswordError, whose message carries the server's text
        // followed by its 403 status.
        val refused = viewModel.result.value as JoinChatRoomViewModel.JoinResult.ValidatedPasswordError
        assertEquals("The passcode does not match. (403)", refused.errorMessage)
        assertNull(viewModel.roomInfo.value)
        // Joining without the password is refused by the server too.
        viewModel.joinChatRoom()
        // joinChatRoom without a validated password ends in JoinError with code 403 and still no
        // roomInfo.
        settle { viewModel.result.value is JoinChatRoomViewModel.JoinResult.JoinError }
        assertEquals(403, (viewModel.result.value as JoinChatRoomViewModel.JoinResult.JoinError).errorCode)
        assertNull(viewModel.roomInfo.value)
    }

    @Test
    fun aLocationRoomIsJoinedFromWithinItsRadiusUnderAFreeNickname() {
        logIn()
        // The room is created directly through the repository at 37.55, 126.99 with city list 1;
        // the chain of !! fails the test if any step gives null.
        val roomId = runBlocking {
            CreateLocationBaseChatRoomRepositoryImpl(Lazy { openChatApi }).createChatRoomWithLocation(
                "location", 37.55, 126.99, "5", "Seoul", listOf("1"), "", arrayListOf(), null, false, "Namsan walk"
            )
        }!!.body()!!.roomId!!
        val viewModel = joinViewModel(OpenChatPreference(context).apply { id = "7" })
        viewModel.initRoomId(roomId)
        settle { viewModel.roomDetail.value != null }
        // 0.03 degrees of latitude north of the room's point is about 3.3 km, 0.06 about 6.7 km.
        ChatState.offsetY = 37.58
        ChatState.offsetX = 126.99
        // Within range at 37.58 but not at 37.61, so the allowed distance lies between those two
        // points.
        assertTrue(viewModel.isWithinRange())
        ChatState.offsetY = 37.61
        assertFalse(viewModel.isWithinRange())

        // Another member's nickname is refused; a free one is kept for the room.
        var answer: Triple<Boolean, String?, String?>? = null
        viewModel.updateNickName("Planner") { ok, code, message -> answer = Triple(ok, code, message) }
        settle { answer != null }
        assertEquals(Triple(false, "NICKNAME_IN_USE", "the nickname is taken"), answer)
        // answer is reset so that the next settle waits for the reply to the second nickname, not
        // the first.
        answer = null
        viewModel.updateNickName("Namsan walker") { ok, code, message -> answer = Triple(ok, code, message) }
        settle { answer != null }
        assertEquals(Triple<Boolean, String?, String?>(true, null, null), answer)
        // getRoomPin returns the nickname that was accepted.
        assertEquals("Namsan walker", viewModel.getRoomPin())
    }

    @Test
    fun aRoomWithoutTitleIsRefusedAndNotCreated() {
        logIn()
        val viewModel = createGeneralRoom("", "")
        assertFalse(viewModel.createRoomInfo.value.create)
        // The empty title reaches the server, whose 400 reply becomes the dialog message while
        // createRoomInfo.create stays false.
        assertEquals("room_title is required (400)", viewModel.errorDialog.value?.message)
    }

    @Test
    fun aLocationRoomIsCreatedAtTheCheckedPointAndShared() {
        val repository = CreateLocationBaseChatRoomRepositoryImpl(Lazy { openChatApi })
        val service = OpenChatServiceRepository(context, authApi, OpenChatUserRepositoryImpl(Lazy { openChatApi }, authApi), OpenChatPreference(context))
        val mapViewModel = OpenChatViewModel(context, repository, service)

        // Far from every city: the server offers the nearest ones instead.
        mapViewModel.updateLocation(0.0, -30.0)
        // Latitude 0, longitude -30: after loading ends, region setup is asked for and memberList
        // stays empty.
        settle { !mapViewModel.loading.value }
        assertTrue(mapViewModel.needsRegionSetup.value)
        assertTrue(ChatState.memberList.isEmpty())

        // Cleared by the test, so the assertion below shows that the Seoul lookup did not set it
        // again.
        mapViewModel.needsRegionSetup.value = false
        // As fetchCurrentLocation keeps the device's point before it checks it.
        ChatState.offsetY = 37.55
        ChatState.offsetX = 126.99
        mapViewModel.updateLocation(37.55, 126.99)
        // cityName is part of the wait because loading is already false from the first lookup and
        // would end the wait at once.
        settle { !mapViewModel.loading.value && mapViewModel.cityName.value == "Seoul, South Korea" }
        // memberList now holds city id 1, the same list the location room in the previous test was
        // created with.
        assertEquals(listOf("1"), ChatState.memberList)
        assertFalse(mapViewModel.needsRegionSetup.value)
        // The range sheet offers 5, 10 and 15 km.
        mapViewModel.setRadius(10)
        ChatState.userName = "Han river run"

        val loading = CreateRoomLoadingViewModel(repository, OneLinkRepositoryImpl(Lazy { api }), service, authApi)
        var entered: Int? = null
        var wentBack = false
        // The first lambda is the way back and must not run; the second receives the new room id.
        loading.createLocationChatroomApi({ wentBack = true }) { entered = it }
        settle { loading.roomId != null }
        // The loading and timeout views stay up for five seconds before the room opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertFalse(wentBack)
        assertEquals(loading.roomId, entered)

        var link: String? = null
        loading.getOneLinkToShare { link = it }
        settle { link != null }
        // The shared link's deep_link_value parameter carries the in-app chat room address with
        // the new room id.
        assertEquals("travelapp://native/openchat/chatroom?roomId=${loading.roomId}", Uri.parse(link).getQueryParameter("deep_link_value"))

        val details = runBlocking { JoinChatRoomRepositoryImpl(Lazy { openChatApi }).fetchChatRoomDetails(loading.roomId!!, 7) }
        assertEquals("location", details?.roomDetails?.roomType)
        assertEquals("Seoul", details?.roomDetails?.city)
        // The server stored the 10 km chosen with setRadius.
        assertEquals(10, details?.roomDetails?.areaRadius)
    }
}
