/*
 * Checks the media list, image viewer and video player view models against a StubServer started
 * per test, with GW and OPEN_CHAT both pointing at it and a session logged in. The list view model
 * groups a room's media into day headers and rows. rows flattens these for comparison, and
 * conversation finds one conversation by id. Robolectric's DownloadManager only records requests,
 * so deliverDownloads does the downloading: it fetches each new request over HTTP, writes the file
 * to the request's destination and sets its status, and the tests then wait for the view model to
 * react. The player test moves an ExoPlayer's position on the shadow looper's clock.
 */
package app.chatroom2

import android.app.DownloadManager
import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableLongStateOf
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ApplicationProvider
import app.di.ServedClients
import app.navigation2.TypedDestination
import chatroom.Conversation
import com.cylevo.dotcom.R
import dagger.Lazy
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit.MILLISECONDS
import openchat.repository.MediaListRepositoryImpl
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/**
 * A room's media: MediaListViewModel with MediaListRepositoryImpl on the OPEN_CHAT client
 * against the stand-in server's media list (data/openchat-media.json: 7 conversations in room 101
 * over three days), the image viewer's and video player's downloads to the device's Downloads, and
 * the video player following a Media3 player's position.
 */
@RunWith(RobolectricTestRunner::class)
class MediaViewModelsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var port = 0
    /**
     * Built in setUp once the addresses are set; mediaList reaches it lazily.
     */
    private lateinit var clients: ServedClients

    @Before
    fun setUp() {
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:$port")
        clients = ServedClients(context)
        clients.authLocal.clear()
        clients.logIn()
    }

    @After
    fun tearDown() {
        System.clearProperty("server.GW")
        System.clearProperty("server.OPEN_CHAT")
        StubServer.stop(port)
    }

    private fun mediaList(roomId: Int) =
        MediaListViewModel(MediaListRepositoryImpl(Lazy { clients.openChatApi }), clients.authApi).apply { initialize(roomId) }

    /** Each row as the ids of its conversations, each day header as "day". */
    private fun rows(viewModel: MediaListViewModel) = viewModel.groupedItems.map { (day, row, _) -> if (day != null) "day" else row!!.map { it.id } }

    /**
     * Day headers have a null second and are skipped; firstNotNullOf fails the test if no row
     * holds this id.
     */
    private fun conversation(viewModel: MediaListViewModel, id: Int): Conversation =
        viewModel.groupedItems.firstNotNullOf { it.second?.firstOrNull { conversation -> conversation.id == id } }

    @Test
    fun theRoomsMediaComesByDayAndPageAndItsImagesDownloadToTheDevice() {
        val list = mediaList(101)
        settle { list.groupedItems.isNotEmpty() }
        // The first page holds 5 conversations over two days: 7007 and 7006 on the newest day, and
        // 7005 to 7003 on the day before, each row newest first.
        assertEquals(listOf("day", listOf(7007, 7006), "day", listOf(7005, 7004, 7003)), rows(list))
        // totalCount is all 7, even though only 5 are loaded.
        assertEquals(7, list.totalCount.intValue)

        list.loadMore()
        // Two more entries come in, a header and a row for the third day.
        settle { list.groupedItems.size == 6 }
        // drop(4) skips the first page's four entries.
        assertEquals(listOf("day", listOf(7002, 7001)), rows(list).drop(4))
        // Both pages are in: asking again loads nothing more.
        list.loadMore()
        settle(300) { false }
        // Still six: the extra request changes nothing.
        assertEquals(6, list.groupedItems.size)

        // The image viewer of the conversation with two photos saves both ("download all").
        val photos = conversation(list, 7001)
        val viewer = ImageViewerViewModel(context)
        // Starts at index 0; false asks for every image, while true, used in the next test, asks
        // only for the shown one.
        viewer.bindData(TypedDestination.ImageViewerData(photos.parseMedias(), 0, photos.content_type, photos.sender_name, photos.added_date))
        viewer.downloadFile(false)
        // Carries out the two requests the viewer queued.
        val saved = deliverDownloads(2)
        settle { viewer.showCompleteToast.value }
        // Each request's address is the media's fileName, in the same order.
        assertEquals(photos.parseMedias()!!.map { it.fileName }, saved.map { it.first })
        // The saved bytes match a fresh fetch of each address.
        saved.forEach { (url, file) -> assertArrayEquals(fetch(url), file!!.readBytes()) }
        assertTrue(saved.all { it.second!!.name.endsWith(".jpg") })
    }

    @Test
    fun aRoomWithoutMediaAndFailedListsShowTheirStates() {
        val empty = mediaList(102)
        // Room 102 has no media, so its state is NO_DATA rather than an error.
        settle { empty.loadState.value == MediaListViewModel.LoadState.NO_DATA }
        assertTrue(empty.groupedItems.isEmpty())

        val unknown = mediaList(999)
        settle { unknown.errorState.value != null }
        // The server's 404 text comes through with its status in brackets.
        assertEquals("no room 999 (404)", unknown.errorState.value!!.message)

        // With the server stopped the request cannot connect, and the error holds the app's common
        // string resource instead of a server message.
        StubServer.stop(port)
        val offline = mediaList(101)
        settle { offline.errorState.value != null }
        assertEquals(R.string.common_error_message, offline.errorState.value!!.messageRes)
    }

    @Test
    fun aVideoDownloadsAndOnlyTheShownImageOrAMissingFileFails() {
        val list = mediaList(101)
        settle { list.groupedItems.isNotEmpty() }
        // 7003 carries a single video, and its fileName is the address it downloads from.
        val video = conversation(list, 7003).parseMedias()!!.single().fileName!!

        val player = VideoPlayerViewModel(context)
        player.downloadFile(video)
        // One request; the destructuring keeps only the saved file.
        val (_, movie) = deliverDownloads(1).single()
        assertArrayEquals(fetch(video), movie!!.readBytes())
        assertTrue(movie.name.endsWith(".mp4"))
        // The "saved" message follows two seconds after the download ends.
        settle { player.showMessage.value }
        assertTrue(player.showMessage.value)

        // The shown image only: the second of two.
        val viewer = ImageViewerViewModel(context)
        // Two conversations are joined so the viewer holds at least two images, with index 1
        // shown.
        val photos = conversation(list, 7006).parseMedias()!! + conversation(list, 7007).parseMedias()!!
        viewer.bindData(TypedDestination.ImageViewerData(photos, 1, "image"))
        viewer.downloadFile(true)
        // Only one request is made, for photos[1].
        assertEquals(listOf(photos[1].fileName), deliverDownloads(1).map { it.first })
        settle { viewer.showCompleteToast.value }

        // A file the server no longer has fails the download.
        viewer.bindData(TypedDestination.ImageViewerData(listOf(photos[0].copy(fileName = "http://127.0.0.1:$port/openchat/media/gone.png")), 0, "image"))
        // The viewer is rebound to an address that does not answer 200, so fetch gives null and
        // deliverDownloads marks the request failed.
        viewer.downloadFile(true)
        assertEquals(null, deliverDownloads(1).single().second)
        // The viewer raises failed from that status.
        settle { viewer.failed.value }
        assertTrue(viewer.failed.value)
    }

    @Test
    fun thePlayersPositionIsFollowedUntilTrackingStops() {
        // A real ExoPlayer; its position follows seekTo and it runs on the shadow main looper.
        val player = ExoPlayer.Builder(context).build()
        val position = mutableLongStateOf(0L)
        val viewModel = VideoPlayerViewModel(context)
        player.seekTo(1_500)
        // Within 150 ms of looper clock, tracking has copied 1,500 into the state.
        viewModel.startTrackingVideo(player, position)
        shadowOf(Looper.getMainLooper()).idleFor(150, MILLISECONDS)
        assertEquals(1_500L, position.longValue)
        player.seekTo(4_000)
        shadowOf(Looper.getMainLooper()).idleFor(150, MILLISECONDS)
        assertEquals(4_000L, position.longValue)

        // After stopTracking, the seek to 6,000 is not copied, so the state stays at 4,000.
        viewModel.stopTracking()
        player.seekTo(6_000)
        shadowOf(Looper.getMainLooper()).idleFor(150, MILLISECONDS)
        assertEquals(4_000L, position.longValue)
        player.release()
    }

    /**
     * Ids handled so far, kept across calls within one test, so a request is delivered once even
     * when later scans see it again.
     */
    private val delivered = HashSet<Long>()

    /**
     * The device's download manager: fetches each new request from its address into its
     * destination and marks it done (or failed when the server has no such file); waits for
     * `count` requests. Answers each request's address and saved file (null when it failed).
     */
    private fun deliverDownloads(count: Int): List<Pair<String, File?>> {
        // The shadow holds the requests that the view models queued.
        val manager = shadowOf(context.getSystemService(DownloadManager::class.java))
        val done = ArrayList<Pair<String, File?>>()
        val deadline = System.currentTimeMillis() + 10_000
        while (done.size < count && System.currentTimeMillis() < deadline) {
            // Scans ten ids past requestCount, so ids are not assumed to run from 0 to count minus
            // 1; ids with no request give null and are skipped.
            for (id in 0L..manager.requestCount + 10L) {
                val request = manager.getRequest(id) ?: continue
                // add gives false for an id already delivered, in this call or an earlier one.
                if (!delivered.add(id)) continue
                val shadow = shadowOf(request)
                val body = fetch(shadow.uri.toString())
                // Any reply other than 200 counts as a missing file.
                if (body == null) {
                    shadow.status = DownloadManager.STATUS_FAILED
                    done.add(shadow.uri.toString() to null)
                } else {
                    // Creates the destination's folders and writes the body where the view model
                    // asked for it.
                    val file = File(shadow.destination.path!!).apply { parentFile?.mkdirs(); writeBytes(body) }
                    // The sizes and status are set so the view model reads a finished download.
                    shadow.totalSize = body.size.toLong()
                    shadow.bytesSoFar = body.size.toLong()
                    shadow.status = DownloadManager.STATUS_SUCCESSFUL
                    done.add(shadow.uri.toString() to file)
                }
            }
            // Runs the looper for 50 ms between scans, so the view models can queue more requests
            // and react to the statuses just set.
            settle(50) { false }
        }
        // Holds fewer than count if ten seconds pass; the callers' asserts then fail.
        return done
    }

    /**
     * A refused connection throws from responseCode; only a reply other than 200 gives null.
     */
    private fun fetch(url: String): ByteArray? {
        val connection = URL(url).openConnection() as HttpURLConnection
        return try {
            if (connection.responseCode == 200) connection.inputStream.readBytes() else null
        } finally {
            // Runs in finally, so the connection closes even when reading throws.
            connection.disconnect()
        }
    }

    /**
     * Unlike a plain idle, each pass advances the looper clock by 20 ms, so delayed tasks come due
     * while done is polled.
     */
    private fun settle(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        shadowOf(Looper.getMainLooper()).idle()
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(20, MILLISECONDS)
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
