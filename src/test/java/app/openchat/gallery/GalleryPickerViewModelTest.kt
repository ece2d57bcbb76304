/*
 * Tests the gallery picker and photo upload under Robolectric, against a server started locally by
 * StubServer. Each test first writes image or video rows into DeviceMediaStore through onDevice.
 * It then builds a GalleryPickerViewModel with picker(), selects items with tap() and waits on the
 * main looper with settle(). setUp must keep its order: start the server, set the GW and OPEN_CHAT
 * properties to its port before ServedClients is built, sign in, register the provider and set the
 * member id. The upload tests pass the picked items through ChatRoomViewModel and
 * OpenChatUploadUseCase and read them back through MediaListRepositoryImpl.
 */
package app.openchat.gallery

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.chatroom2.ChatRoomViewModel
import app.constant.OpenChatConstants.MediaFilterType
import app.di.ServedClients
import app.navigation2.TypedDestination
import app.openchat3.OpenChatUploadUseCase
import app.openchat4.OpenChatPreference
import chatroom.ChatUploadResult
import chatroom.Conversation
import chatroom.DeepLinkRequest
import chatroom.FileInfo
import com.cylevo.dotcom.ProgramStartTest
import com.cylevo.dotcom.R
import com.google.gson.Gson
import dagger.Lazy
import java.io.File
import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlinx.coroutines.runBlocking
import openchat.repository.ChatDetailRepositoryImpl
import openchat.repository.MediaListRepositoryImpl
import openchat.repository.UserRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import stubs.server.StubServer

/**
 * The device's media store: one table of images and videos with the columns the gallery reads,
 * answering MediaStore.Files queries as given, and a single item and its type by its id (its file
 * is read through the resolver's registered stream, see onDevice).
 */
class DeviceMediaStore : ContentProvider() {
    /**
     * One in-memory table holds every row; insert ignores which MediaStore Uri it was given, so
     * images, videos and files all share one id sequence.
     */
    private lateinit var files: SQLiteDatabase

    override fun onCreate(): Boolean {
        // With a null path the database lives only in memory, so its rows last only as long as
        // this provider instance, and setUp registers a new one for each test.
        files = SQLiteDatabase.create(null)
        files.execSQL(
            "CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER, media_type INTEGER, " +
                "mime_type TEXT, title TEXT, _size INTEGER, bucket_display_name TEXT, duration INTEGER)",
        )
        return true
    }

    /**
     * For the collection Uri from MediaStore.Files.getContentUri("external") the last segment is
     * "file", which is not a number, so this is null; for an item Uri ending in "/3" it is 3.
     */
    private fun byId(uri: Uri) = uri.lastPathSegment?.toLongOrNull()

    /**
     * An item Uri returns just its own row and ignores the caller's selection and order, whichever
     * media collection the Uri names; only a collection Uri passes selection, args and sortOrder
     * through.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
        byId(uri)?.let { files.query("files", projection, "_id = ?", arrayOf(it.toString()), null, null, null) }
            ?: files.query("files", projection, selection, args, null, null, sortOrder)

    /**
     * The new row id is appended to the given Uri; for example, the first insert into the files
     * collection answers that collection Uri plus "/1", and onDevice reuses that id on the image
     * or video Uri.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, files.insert("files", null, values).toString())

    /**
     * Reads the first value of one column for the Uri's row through query above; answers null when
     * no row matches.
     */
    private fun column(uri: Uri, name: String) = query(uri, arrayOf(name), null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }

    /**
     * Resolver type lookups on an item Uri therefore see the mime_type that onDevice stored for
     * that row.
     */
    override fun getType(uri: Uri) = column(uri, "mime_type")

    /**
     * Rows are never changed or removed; both calls report zero rows affected.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}

/**
 * Attaching photos to a room: GalleryPickerViewModel lists the device's media store, the
 * member picks photos, and the chat room hands them to OpenChatUploadUseCase, which uploads them with
 * ChatDetailRepository on the OPEN_CHAT client to the stand-in server; they then show in the room's media list.
 */
@RunWith(RobolectricTestRunner::class)
class GalleryPickerViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Holds the port returned by StubServer.start(0); the server URLs and tearDown's stop use it.
     */
    private var port = 0
    private lateinit var clients: ServedClients

    @Before
    fun setUp() {
        ProgramStartTest.prepareDevice()
        port = StubServer.start(0)
        System.setProperty("server.GW", "http://127.0.0.1:$port")
        System.setProperty("server.OPEN_CHAT", "http://127.0.0.1:$port")
        clients = ServedClients(context)
        clients.authLocal.clear()
        clients.logIn()
        // Registered under MediaStore.AUTHORITY, so the app's queries on MediaStore Uris are
        // answered by DeviceMediaStore.
        Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)
        // The member id "1001" is the same one the third test passes to uploadImages.
        OpenChatPreference(context).id = "1001"
    }

    @After
    fun tearDown() {
        System.clearProperty("server.GW")
        System.clearProperty("server.OPEN_CHAT")
        StubServer.stop(port)
    }

    /**
     * Configures multi-selection as opened from the chat room and waits until loading is false;
     * settle never fails on a timeout, so the asserts that follow do.
     */
    private fun picker(type: MediaFilterType) = GalleryPickerViewModel(context).apply {
        applyConfig(TypedDestination.GalleryPickerData(type, multiSelection = true, fromScreen = "chat_room"))
        settle { !loading.value }
    }

    /** A tap on an item as the grid makes it; answers the message shown, if any. */
    private fun tap(picker: GalleryPickerViewModel, item: DeepLinkRequest): Int? {
        // Stays null unless onItemClicked calls the message callback with a string resource id.
        var message: Int? = null
        // The selected flag is read before the call, so a second tap on a picked item passes true;
        // the first callback is a no-op.
        picker.onItemClicked(item, item.mediaType == MediaFilterType.VIDEO, picker.indexOfItem(item) >= 0, {}, { message = it })
        return message
    }

    @Test
    fun pickedPhotosAreUploadedAndShowInTheRoomsMediaList() {
        // The dates added are 100 to 400; ferry.mp4 has media_type 3, a video, and its file is
        // copied from seine-cruise.mp4.
        onDevice(context, "harbour.png", 1, "Camera", 100)
        onDevice(context, "market.png", 1, "Tokyo", 200)
        onDevice(context, "ferry.mp4", 3, "Camera", 300, shipped = "seine-cruise.mp4")
        onDevice(context, "wave.gif", 1, "Camera", 400)

        val picker = picker(MediaFilterType.BOTH)
        // Newest first; a GIF is never listed.
        assertEquals(listOf("ferry.mp4", "market.png", "harbour.png"), picker.allItems.map { File(it.path).name })
        // Camera holds three rows but is expected once, after three leading entries that are not
        // bucket names on the device.
        assertEquals(listOf("최근항목", "카메라", "동영상", "Camera", "Tokyo"), picker.folderOrder.toList())
        // Only the two PNGs are tapped, and each tap must show no message.
        picker.allItems.filter { it.mediaType == MediaFilterType.IMAGE }.forEach { assertEquals(null, tap(picker, it)) }
        assertEquals(2, picker.selectedItems.size)

        // The chat room of room 102 sends the two as one message.
        val repository = ChatDetailRepositoryImpl(clients.openChatApi, clients.openChatApi)
        val upload = OpenChatUploadUseCase(context, repository)
        val room = ChatRoomViewModel(
            context, repository, upload, UserRepositoryImpl(Lazy { clients.api }, clients.userLocal), OpenChatPreference(context),
            SavedStateHandle(mapOf(TypedDestination.DATA_KEY to Gson().toJson(TypedDestination.ChatRoomContainerData(102)))),
        )
        // The room key comes from the server; sending waits until it has loaded.
        settle { room.roomKey.isNotEmpty() }
        var uploaded: Response<ChatUploadResult>? = null
        // The listener is set before sending so the single upload result is captured.
        upload.listener = object : OpenChatUploadUseCase.UploadCallback {
            override fun onUploadResult(response: Response<ChatUploadResult>?, localConversationId: String) {
                uploaded = response
            }
        }
        room.sendMediaList(picker.selectedItems.toList(), true)
        settle { uploaded != null }
        // The server's answer names the room's unique id and holds one URL for each of the two
        // picked photos.
        assertEquals("room-102-tokyo", uploaded!!.body()!!.roomUniqueId)
        assertEquals(2, uploaded!!.body()!!.imageUrls.size)

        // The room's media list is read back from the server; its one conversation must list the
        // uploaded URLs as media file names, in the same order.
        val media = runBlocking { MediaListRepositoryImpl(Lazy { clients.openChatApi }).getSingleGalleryMediaList(1, 5, 102) }!!.body()!!
        val sent: Conversation = media.chatroomMedias.single().getConversationList().single()
        assertEquals("image", sent.content_type)
        assertEquals(uploaded!!.body()!!.imageUrls, sent.parseMedias()!!.map { it.fileName })
    }

    @Test
    fun theSelectionKeepsToItsLimitsAndAFolderListsOnlyItsOwn() {
        (1..11).forEach { onDevice(context, "photo$it.png", 1, if (it % 2 == 0) "Tokyo" else "Camera", it.toLong()) }
        // The stored _size of 400,000,000 replaces the copied file's real length; the other two
        // videos keep their file length.
        onDevice(context, "long.mp4", 3, "Camera", 20, size = 400_000_000, shipped = "seine-cruise.mp4")
        onDevice(context, "short.mp4", 3, "Camera", 21, shipped = "seine-cruise.mp4")
        onDevice(context, "other.mp4", 3, "Camera", 22, shipped = "seine-cruise.mp4")

        val picker = picker(MediaFilterType.BOTH)
        // The three videos come first, and the eleven photos keep the picker's order.
        val (videos, photos) = picker.allItems.partition { it.mediaType == MediaFilterType.VIDEO }
        // A video whose size reads as over 300 is refused with an alert; one video at most.
        assertEquals(null, tap(picker, videos.single { it.path.endsWith("long.mp4") }))
        assertEquals(R.string.media_size_limit, picker.alertState.value?.messageRes)
        // The refused video was not selected, so short.mp4 is still accepted as the one video.
        assertEquals(null, tap(picker, videos.single { it.path.endsWith("short.mp4") }))
        assertEquals(R.string.video_select_limit, tap(picker, videos.single { it.path.endsWith("other.mp4") }))
        // Ten items in all.
        photos.take(9).forEach { assertEquals(null, tap(picker, it)) }
        assertEquals(R.string.media_select_limit, tap(picker, photos[9]))
        // A second tap takes an item out again.
        tap(picker, photos[0])
        assertEquals(9, picker.selectedItems.size)
        assertEquals(null, tap(picker, photos[9]))

        // Reloading with the Tokyo bucket lists only the five even-numbered photos.
        picker.loadMediaFromNativeGallery("Tokyo")
        settle { picker.allItems.size == 5 }
        assertTrue(picker.allItems.all { it.caption == "Tokyo" })
        // The VIDEO filter lists only the three videos, newest first by dates added 22, 21 and 20.
        assertEquals(picker(MediaFilterType.VIDEO).allItems.map { File(it.path).name }, listOf("other.mp4", "short.mp4", "long.mp4"))
    }

    @Test
    fun anEmptySelectionSendsNothingAndFailedUploadsReachTheListener() {
        onDevice(context, "harbour.png", 1, "Camera", 100)
        val photo = picker(MediaFilterType.IMAGE).allItems.single()
        val repository = ChatDetailRepositoryImpl(clients.openChatApi, clients.openChatApi)
        val upload = OpenChatUploadUseCase(context, repository)
        val results = ArrayList<Pair<Int?, String>>()
        upload.listener = object : OpenChatUploadUseCase.UploadCallback {
            override fun onUploadResult(response: Response<ChatUploadResult>?, localConversationId: String) {
                results.add(response?.code() to localConversationId)
            }
        }
        val room = ChatRoomViewModel(
            context, repository, upload, UserRepositoryImpl(Lazy { clients.api }, clients.userLocal), OpenChatPreference(context),
            SavedStateHandle(mapOf(TypedDestination.DATA_KEY to Gson().toJson(TypedDestination.ChatRoomContainerData(102)))),
        )
        settle { room.roomKey.isNotEmpty() }
        // Because the condition is always false, settle waits the full 500 ms before checking that
        // the listener was never called.
        room.sendMediaList(emptyList(), true)
        settle(500) { false }
        assertTrue(results.isEmpty())

        // A room the server does not know, then no server at all; neither stays pending.
        upload.uploadImages(listOf(FileInfo(photo.path, photo.dataUri, "m-1")), "m-1", "1001", 999, "room-999")
        settle { results.size == 1 }
        // With the server stopped, the upload gets no response, so "m-2" is recorded with a null
        // code.
        StubServer.stop(port)
        upload.uploadImages(listOf(FileInfo(photo.path, photo.dataUri, "m-2")), "m-2", "1001", 102, "room-102-tokyo")
        settle { results.size == 2 }
        assertEquals(listOf(404 to "m-1", null to "m-2"), results)
        // Both local ids are cleared from the pending set once their results arrive.
        assertTrue(!upload.isPending("m-1") && !upload.isPending("m-2"))
    }

    /**
     * Idles the main looper once, then loops until done() is true or timeoutMs has passed: each
     * round runs main-looper tasks due within 20 ms and sleeps 20 ms, so work on other threads can
     * post back. It returns quietly on timeout, and the last idle runs anything posted at the end.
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

    companion object {
        /**
         * A photo or video on the device: its file in the app's pictures folder and its media store row;
         * the file is opened by its media address as the resolver opens the media store's files.
         */
        fun onDevice(context: Context, name: String, type: Int, folder: String, added: Long, size: Long = 0, shipped: String = "louvre.png") {
            val file = File(context.getExternalFilesDir("Pictures"), name)
            file.writeBytes(GalleryPickerViewModelTest::class.java.getResourceAsStream("/stubs/server/data/openchat-media/$shipped")!!.readBytes())
            val row = context.contentResolver.insert(
                MediaStore.Files.getContentUri("external"),
                ContentValues().apply {
                    put("_data", file.absolutePath)
                    put("date_added", added)
                    put("media_type", type)
                    // Videos are stored as video/mp4, names ending in "gif" as image/gif and
                    // everything else as image/png.
                    put("mime_type", if (type == 3) "video/mp4" else if (name.endsWith("gif")) "image/gif" else "image/png")
                    put("title", name)
                    put("_size", if (size > 0) size else file.length())
                    put("bucket_display_name", folder)
                    put("duration", 12_000)
                },
            )!!
            val media = if (type == 3) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            shadowOf(context.contentResolver).registerInputStreamSupplier(Uri.withAppendedPath(media, row.lastPathSegment)) { file.inputStream() }
        }
    }
}
