package openchat.common

import android.content.Context
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.constant.OpenChatConstants.MediaFilterType
import app.navigation2.TypedDestination
import app.openchat.gallery.DeviceMediaStore
import app.openchat.gallery.GalleryPickerViewModel
import app.openchat.gallery.GalleryPickerViewModelTest.Companion.onDevice
import com.cylevo.dotcom.ProgramStartTest
import com.cylevo.dotcom.ProgramStartTest.Companion.idle
import com.cylevo.dotcom.ProgramStartTest.Companion.nodes
import com.cylevo.dotcom.ProgramStartTest.Companion.waitFor
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The gallery picker screen drawn in an activity under Robolectric (native graphics) over
 * the device's media store: photos picked on the grid get their numbers, and the send button hands
 * them on in the order picked, with the original-size choice.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class GalleryPickerScreenTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var controller: ActivityController<ComponentActivity>

    @Before
    fun setUp() {
        ProgramStartTest.prepareDevice()
        Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)
        onDevice(context, "harbour.png", 1, "Camera", 100)
        onDevice(context, "market.png", 1, "Tokyo", 200)
        controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        idle(200)
    }

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun layOut(view: android.view.View) {
        when (view) {
            is ViewRootForTest -> view.measureAndLayoutForTest()
            is android.view.ViewGroup -> (0 until view.childCount).forEach { layOut(view.getChildAt(it)) }
        }
    }

    private fun clickables(): List<SemanticsNode> {
        layOut(controller.get().window.decorView)
        return nodes(controller.get().window.decorView).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
    }

    private fun texts(node: SemanticsNode) =
        (listOf(node) + node.children).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    /** The grid's media tiles, left to right (the camera tile, an image, comes first and is left out). */
    private fun tiles() = clickables().filter { it.boundsInRoot.top > 100f && it.boundsInRoot.top < 1400f && it.config.getOrNull(SemanticsProperties.Role) == null }

    /** The number shown over a tile: its place in the selection. */
    private fun badge(tile: SemanticsNode) = nodes(controller.get().window.decorView)
        .filter { it.id != tile.id && tile.boundsInRoot.contains(it.boundsInRoot.center) }
        .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    private fun button(text: String) = clickables().single { text in texts(it) }

    /** A tap, then a second of the looper's clock so that the next tap is not swallowed by the throttle. */
    private fun tap(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle(1_100)
    }

    @Test
    fun thePickedPhotosAreSentInTheOrderPickedWithTheOriginalFlag() {
        val picker = GalleryPickerViewModel(context)
        picker.applyConfig(TypedDestination.GalleryPickerData(MediaFilterType.IMAGE, multiSelection = true, fromScreen = "chat_room"))
        waitFor { picker.allItems.size.takeIf { it == 2 } }
        var sent: Pair<List<String>, Boolean>? = null
        controller.get().setContent {
            GalleryPickerScreen(picker, true, { list, original -> sent = list.map { File(it.path).name } to original }, {})
        }
        idle(300)
        // Nothing picked: the send button is off.
        assertTrue(button("Send").config.contains(SemanticsProperties.Disabled))

        // Newest first: the market, then the harbour; picked the other way round, each gets its number.
        tap(tiles()[1])
        tap(tiles()[0])
        assertEquals(listOf(listOf("2"), listOf("1")), tiles().map { badge(it) })
        tap(button("Original"))
        tap(button("Send"))
        assertEquals(listOf("harbour.png", "market.png") to true, sent)
    }

    @Test
    fun aFolderPickedFromTheListFillsTheGridWithItsMedia() {
        val picker = GalleryPickerViewModel(context)
        picker.applyConfig(TypedDestination.GalleryPickerData(MediaFilterType.IMAGE, multiSelection = true, fromScreen = "chat_room"))
        waitFor { picker.allItems.size.takeIf { it == 2 } }
        controller.get().setContent { GalleryPickerScreen(picker, true, { _, _ -> }, {}) }
        idle(300)

        // The title (recent items) opens the folder list; the Tokyo folder holds only the market
        tap(button("\ucd5c\uadfc\ud56d\ubaa9"))
        tap(button("Tokyo"))
        waitFor { tiles().size.takeIf { it == 1 } }
        assertEquals(listOf("market.png"), picker.allItems.map { File(it.path).name })
    }
}
