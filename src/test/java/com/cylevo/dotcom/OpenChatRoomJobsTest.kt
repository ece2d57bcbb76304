package com.cylevo.dotcom

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import app.chatroom2.ChatRoomViewModel
import app.chatroom2.MediaListViewModel
import app.di.ServedClients
import app.hilt.fragment.MainScreenFragment
import app.openchat.gallery.DeviceMediaStore
import app.openchat.gallery.GalleryPickerViewModelTest.Companion.onDevice
import com.cylevo.dotcom.ProgramStartTest.Companion.idle
import com.cylevo.dotcom.ProgramStartTest.Companion.launcherIntent
import com.cylevo.dotcom.ProgramStartTest.Companion.layOut
import com.cylevo.dotcom.ProgramStartTest.Companion.nodes
import com.cylevo.dotcom.ProgramStartTest.Companion.picture
import com.cylevo.dotcom.ProgramStartTest.Companion.prepareDevice
import com.cylevo.dotcom.ProgramStartTest.Companion.signedInBefore
import com.cylevo.dotcom.ProgramStartTest.Companion.startMain
import com.cylevo.dotcom.ProgramStartTest.Companion.topFragment
import com.cylevo.dotcom.ProgramStartTest.Companion.waitFor
import com.cylevo.dotcom.ProgramStartTest.StartedActivities
import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity
import com.cylevo.dotcom.ui.activity.MainActivity
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import openchat.repository.MediaListRepositoryImpl
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Open chat's rooms from the program's start, planner@example.com signed
 * in: joining a room (from a link, or tapped in all rooms), a member's profile and one-to-one chat, the room's own
 * screens reached from the chat room, and its notices posted from messages and deleted.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class OpenChatRoomJobsTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    @get:Rule
    val started = StartedActivities()
    private lateinit var main: ActivityController<MainActivity>

    /** planner@example.com, who used the app on this server before, at the home. */
    private fun startSignedIn() {
        prepareDevice()
        signedInBefore("planner@example.com", "planner5678")
        main = started.fromTheLauncher()
    }

    private fun link(path: String) = main.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://native/$path")))

    /** The program's window and the dialog window over it, laid out as a frame would. */
    private fun screen(): List<SemanticsNode> {
        val roots = listOfNotNull(main.get().window.decorView, ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)
        roots.forEach { layOut(it) }
        return roots.flatMap { nodes(it) }
    }

    private fun showing(text: String) = waitFor { idle(100); text.takeIf { screen().any { n -> text in n.textsOf() } } }

    private fun SemanticsNode.textsOf() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** A tap on what shows [text] (on screen: a closed drawer's entries lie beyond its edge), then a second for the tap throttle. */
    private fun tap(text: String) {
        val width = main.get().window.decorView.width
        val node = waitFor {
            idle(100)
            screen().filter { text in it.textsOf() && it.boundsInRoot.left >= 0f && it.boundsInRoot.right <= width }
                .firstNotNullOfOrNull { generateSequence(it) { n -> n.parent }.firstOrNull { n -> n.config.getOrNull(SemanticsActions.OnClick) != null } }
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle(1_100)
    }

    /**
     * A finger on what shows [text] on screen in the newest window that shows it (a dialog over the room, or the room),
     * held [heldMillis] (a second: a long press), then a second for the tap throttle.
     */
    private fun touch(text: String, heldMillis: Long = 100) {
        val (window, node) = waitFor {
            idle(100)
            val windows = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!! }.reversed() + main.get().window
            windows.firstNotNullOfOrNull { window ->
                layOut(window.decorView)
                nodes(window.decorView).firstOrNull { text in it.textsOf() && it.boundsInWindow.left >= 0f && it.boundsInWindow.right <= window.decorView.width }
                    ?.let { window to it }
            }
        }
        ProgramStartTest.touch(window, node, heldMillis)
        idle(1_100)
    }

    /** Text typed into the field tagged [tag] (null: the screen's only field). */
    private fun type(tag: String?, text: String) {
        val field = waitFor {
            idle(100)
            screen().firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null && (tag == null || it.config.getOrNull(SemanticsProperties.TestTag) == tag) }
        }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle(200)
    }

    /** The view models of open chat's screens, those of the chat room's own screens (its inner NavHost) included. */
    private fun openChatScreens(): List<ViewModel> {
        val fragment = main.get().supportFragmentManager.fragments.lastOrNull { it is MainScreenFragment } ?: return emptyList()
        fun inside(store: ViewModelStore): List<ViewModel> = store.keys().mapNotNull { store[it] }.flatMap { model ->
            if (model.javaClass.simpleName != "NavControllerViewModel") return@flatMap listOf(model)
            val stores = model.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(model) as Map<*, *>
            stores.values.filterIsInstance<ViewModelStore>().flatMap { inside(it) }
        }
        return inside(fragment.viewModelStore)
    }

    private fun room(test: (ChatRoomViewModel) -> Boolean) = waitFor { idle(100); openChatScreens().filterIsInstance<ChatRoomViewModel>().firstOrNull(test) }

    /** Whether the tab bar shows in the window: hidden, it lies below the window's edge, and its My tab has no height there. */
    private fun tabBarShown() = screen().first { it.config.getOrNull(SemanticsProperties.TestTag) == "BottomGnbComponent::GnbButton::mypage" }.boundsInWindow.height > 0f

    private fun back() {
        main.get().onBackPressedDispatcher.onBackPressed()
        idle(1_100)
    }

    @Test
    fun theTabBarStaysOffOpenChatWhileItIsShownAndIsBackOnTheHomeAfterIt() {
        startSignedIn()
        waitFor { idle(100); tabBarShown().takeIf { it } }
        // open chat's first opening, from the home: its sub-main without the bar
        tap("Open chat")
        showing("Popular cities")
        idle(500)
        assertFalse(tabBarShown())
        picture(main.get(), "44-open-chat-sub-main")
        // a room, then another room in its place (a link): the second room's message input is not under the bar
        link("openchat/chatroom?roomID=102")
        room { it.chatRoomId == 102 }
        link("openchat/chatroom?roomID=101")
        room { it.chatRoomId == 101 }
        idle(1_000)
        assertFalse(tabBarShown())
        picture(main.get(), "44-room-in-a-rooms-place")
        // both rooms left by back: the sub-main, still without the bar; back again closes open chat, and the home has it
        back()
        back()
        showing("Popular cities")
        assertFalse(tabBarShown())
        back()
        waitFor { idle(100); tabBarShown().takeIf { it && topFragment(main) !is MainScreenFragment } }
        picture(main.get(), "44-home-after-open-chat")
    }

    @Test
    fun aPasscodeRoomIsJoinedWithItsPasscodeAndANickname() {
        startSignedIn()
        // room 105 is not among the member's rooms: the link opens its join screen
        link("openchat/chatroom?roomID=105")
        showing("Paris museum pass")
        tap("Change")
        type("joinNickname", "Museum Planner")
        tap("OK")
        showing("Nickname: Museum Planner")

        tap("Join")
        type("joinPasscode", "123456")
        tap("OK")
        showing("The passcode does not match. (403)")
        type("joinPasscode", "750105")
        tap("OK")
        // joined: the room's socket acknowledges the join, and the room opens in the join screen's place
        room { it.chatRoomId == 105 }
        showing("Paris museum pass")
    }

    @Test
    fun aPasscodeRoomTappedInAllRoomsAsksForItsPasscodeFirst() {
        // traveler@example.com: the server keeps who joined for the class, and planner joins room 105 from its link
        prepareDevice()
        signedInBefore()
        main = started.fromTheLauncher()
        // from the home to the list of all rooms, where room 105 (not joined) is tapped
        link("openchat/all")
        tap("Paris museum pass")
        // its join screen, not the room: the passcode is asked for, a wrong one refused, the right one enters
        tap(app.getString(R.string.join_chat_room_join))
        type("joinPasscode", "105105")
        tap("OK")
        showing("The passcode does not match. (403)")
        assertTrue(openChatScreens().none { it is ChatRoomViewModel })
        type("joinPasscode", "750105")
        tap("OK")
        room { it.chatRoomId == 105 }
    }

    @Test
    fun aSendersPictureOpensTheProfileWhoseChatButtonCreatesAndEntersAOneToOneRoom() {
        startSignedIn()
        link("openchat/chatroom?roomID=101")
        room { it.chatRoomId == 101 }
        // Jun's picture, left of his name
        val name = waitFor { idle(100); screen().firstOrNull { "Jun" in it.textsOf() } }
        val picture = screen().first {
            it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.right <= name.boundsInRoot.left &&
                it.boundsInRoot.bottom > name.boundsInRoot.top && it.boundsInRoot.top < name.boundsInRoot.bottom + 100
        }
        picture.config[SemanticsActions.OnClick].action!!.invoke()
        idle(1_100)
        tap(app.getString(R.string.profile_chat))
        tap(app.getString(R.string.single_chat_create_confirm))
        val single = room { it.isPrivateRoom }
        assertTrue(single.chatRoomId >= 5101)
    }

    @Test
    fun theRoomsDrawerReachesItsNoticesMediaAndSettings() {
        Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)
        onDevice(app, "harbour.png", 1, "Camera", 100)
        onDevice(app, "market.png", 1, "Tokyo", 200)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        startSignedIn()
        link("openchat/chatroom?roomID=101")
        room { it.chatRoomId == 101 && it.chatRoomDetailState.value != null }

        // a notice from the post list
        tap("≡")
        tap(app.getString(R.string.s_openchat_notice_header))
        tap("Bakery tip: Rue Cler. (4)")
        waitFor { idle(100); screen().firstOrNull { n -> n.textsOf().any { it.endsWith(app.getString(R.string.notice_registered)) } } }
        link("openchat/chatroom?roomID=101")

        // the room's photos and videos
        tap("≡")
        tap(app.getString(R.string.mediaMediaTitle))
        waitFor { idle(100); openChatScreens().filterIsInstance<MediaListViewModel>().firstOrNull { it.groupedItems.isNotEmpty() } }
        link("openchat/chatroom?roomID=101")

        // the owner's settings: a blank title is refused (the server's answer shows), a new one the room shows from then on
        tap("≡")
        tap(app.getString(R.string.chat_room_settings))
        type(null, "")
        tap(app.getString(R.string.chat_room_settings_save))
        showing("room_title is required (400)")
        tap("OK")
        type(null, "Paris travellers meet-up")
        tap(app.getString(R.string.chat_room_settings_save))
        room { it.chatRoomId == 101 }
        link("openchat/chatroom?roomID=101")
        room { it.chatRoomDetailState.value?.room_name == "Paris travellers meet-up" }

        // two photos from the device's gallery, attached and sent: the room's media list then holds them
        fun newest() = runBlocking { MediaListRepositoryImpl(Lazy { ServedClients(app).openChatApi }).getSingleGalleryMediaList(1, 1, 101) }!!.body()!!
        val before = newest()
        tap("+")
        tap(app.getString(R.string.media_label))
        showing(app.getString(R.string.gallery_send))
        // the grid's tiles: the camera's, then the two photos
        nodes(main.get().window.decorView).filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.width in 200f..260f && it.boundsInRoot.height in 200f..260f }
            .sortedBy { it.boundsInRoot.left }.drop(1).take(2)
            .forEach { it.config[SemanticsActions.OnClick].action!!.invoke(); idle(1_100) }
        tap(app.getString(R.string.gallery_send))
        room { it.chatRoomId == 101 }
        waitFor {
            idle(100)
            newest().takeIf { it.totalRecords == before.totalRecords!! + 1 }?.chatroomMedias?.single()?.getConversationList()?.single()
                ?.takeIf { it.content_type == "image" && it.parseMedias()?.size == 2 }
        }
        // entered again, the room shows its history with the photos' message (its first photo, 224 dp, which a tap opens)
        link("openchat/chatroom?roomID=101")
        showing("See you at the Seine! (55)")
        waitFor { idle(100); screen().firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && it.size.width == 448 && it.size.height == 448 } }
    }

    /** The post list shows [notices], top first (of the texts this class posts and room 102's messages). */
    private fun postListShows(vararg notices: String) = waitFor {
        idle(100)
        val posts = setOf("Meet at the east exit at 7", "Thanks!", "Fuunji, worth the wait.", "Ramen near Shinjuku?")
        screen().filter { it.textsOf().any { text -> text in posts } }.sortedBy { it.boundsInWindow.top }.flatMap { it.textsOf() }
            .takeIf { it == notices.toList() }
    }

    @Test
    fun messagesPostedAsNoticesLeadTheRoomsPostListNewestFirstUntilDeleted() {
        startSignedIn()
        link("openchat/chatroom?roomID=102")
        room { it.chatRoomId == 102 && it.messageState.any { m -> m.message == "Thanks!" } }
        // a message chosen by mistake: the notice is asked for first, and Cancel posts nothing
        touch("Thanks!", 1_000)
        touch(app.getString(R.string.option_notice))
        touch(app.getString(R.string.notice_dialog_cancel))
        // another member's message, then the member's own, posted as notices (a long press, "Set as notice", Post)
        touch("Thanks!", 1_000)
        touch(app.getString(R.string.option_notice))
        touch(app.getString(R.string.notice_dialog_confirm))
        type("chatInput", "Meet at the east exit at 7")
        touch(app.getString(R.string.chat_send))
        room { it.messageState.any { m -> m.message == "Meet at the east exit at 7" && m.conversationId != null } }
        touch("Meet at the east exit at 7", 1_000)
        touch(app.getString(R.string.option_notice))
        touch(app.getString(R.string.notice_dialog_confirm))

        // the post list: the newest notice first, then the first one, then the room's earlier one
        touch("≡")
        touch(app.getString(R.string.s_openchat_notice_header))
        postListShows("Meet at the east exit at 7", "Thanks!", "Ramen near Shinjuku?")
        picture(main.get(), "53-post-list-with-posted-notices")
        // the member's own notice deleted from its page: gone from the list, and from the room's list entered again
        touch("Meet at the east exit at 7")
        touch(app.getString(R.string.delete_notice))
        touch(app.getString(R.string.delete))
        postListShows("Thanks!", "Ramen near Shinjuku?")
        back()
        back()
        waitFor { idle(100); openChatScreens().none { it is ChatRoomViewModel }.takeIf { it } }
        link("openchat/chatroom?roomID=102")
        room { it.chatRoomId == 102 && it.chatRoomDetailState.value != null }
        touch("≡")
        touch(app.getString(R.string.s_openchat_notice_header))
        postListShows("Thanks!", "Ramen near Shinjuku?")
    }

    companion object {
        @ClassRule @JvmField
        val server = ProgramStartTest.StandInServer()
    }
}
