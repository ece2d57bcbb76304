/*
 * Checks that the HanaEvent and HanaToast helpers post to the default EventBus what the fragment
 * manager and main activity would receive, and that DialogData picks one or two buttons. A
 * Recorder is registered before each test and unregistered after it, so it holds only what that
 * test posted. EventBus delivers @Subscribe methods with the default posting thread mode on the
 * caller's thread before post returns, so each helper's events are already recorded when the next
 * line asserts on them.
 */
package event2

import app.refresh.DialogData
import app.ui.fragment.MainFragment
import app.ui.fragment.WebViewFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HanaEventBusTest {

    /** Stands in for HanaFragmentManager and MainActivity: records what the bus delivers. */
    class Recorder {
        /**
         * Filled in delivery order, so index 0 is the first helper called in a test.
         */
        val events = mutableListOf<HanaEvent>()
        val toasts = mutableListOf<HanaToast>()

        /**
         * EventBus picks the subscriber by parameter type, so the two onEvent overloads split
         * HanaEvent from HanaToast.
         */
        @Subscribe
        fun onEvent(event: HanaEvent) {
            events.add(event)
        }

        @Subscribe
        fun onEvent(toast: HanaToast) {
            toasts.add(toast)
        }
    }

    /**
     * JUnit makes a new test instance for each test method, so both lists start empty every time.
     */
    private val recorder = Recorder()

    @Before
    fun register() {
        EventBus.getDefault().register(recorder)
    }

    @After
    fun unregister() {
        // Without this the default bus, shared by every test in the process, would keep feeding
        // this recorder.
        EventBus.getDefault().unregister(recorder)
    }

    @Test
    fun moveHelpersDeliverTheFragmentToOpenOrRemove() {
        // The order matters: the MOVE event must be events[0] and the REMOVE event events[1].
        HanaEvent.moveToMainRefresh(refresh = false)
        HanaEvent.removeWebView()

        assertEquals(2, recorder.events.size)
        val move = recorder.events[0]
        assertEquals(HanaEvent.MoveCommand.MOVE, move.command)
        assertEquals(MainFragment::class.java, move.getAny(HanaEvent.FRAGMENT_KEY))
        assertEquals(false, move.getBooleanOrNull(HanaEvent.REFRESH_KEY))
        // CLEAR_TOP_KEY is true although only refresh was passed, so moveToMainRefresh sets it by
        // itself.
        assertEquals(true, move.getBooleanOrNull(HanaEvent.CLEAR_TOP_KEY))

        val remove = recorder.events[1]
        assertEquals(HanaEvent.MoveCommand.REMOVE, remove.command)
        assertEquals(WebViewFragment::class.java, remove.getAny(HanaEvent.FRAGMENT_KEY))
    }

    @Test
    fun toastResourceIdWinsAndAnEmptyToastIsNotPosted() {
        // Both an id and a text are given; the posted toast keeps id 42 and an empty message.
        HanaToast.show(ToastType.ERROR, message = "plain", messageId = 42)
        // Neither text nor id, so nothing is posted and single() finds exactly the first toast.
        HanaToast.show(message = null, messageId = null)

        val toast = recorder.toasts.single()
        assertEquals(ToastType.ERROR, toast.iconType)
        assertEquals(42, toast.messageId)
        assertEquals("", toast.message)
    }

    @Test
    fun dialogHasACancelButtonOnlyWithACancelLabelOrCallback() {
        // onConfirm alone gives one button; a cancelText or an onCancel each make it two.
        assertFalse(DialogData(message = "notice", onConfirm = {}).isDoubleButton())
        assertTrue(DialogData(message = "question", cancelText = android.R.string.cancel).isDoubleButton())
        assertTrue(DialogData(message = "question", onCancel = {}).isDoubleButton())
    }
}
