package app.ui.fragment

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.ui.base2.BaseFragment
import com.cylevo.dotcom.ResourceIds
import event2.HanaEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Drives HanaFragmentManager in a plain FragmentActivity through the events the app posts. */
@RunWith(RobolectricTestRunner::class)
class HanaFragmentManagerTest {

    /** Screens for the manager to open: direct BaseFragment subclasses with a plain view. */
    class FirstScreen : BaseFragment() {
        override val enterAnimation: Int = 0
        override val animation: Int = 0
        override fun createContent(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View =
            View(requireContext())
    }

    class SecondScreen : BaseFragment() {
        override val enterAnimation: Int = 0
        override val animation: Int = 0
        override fun createContent(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View =
            View(requireContext())
    }

    private lateinit var activity: FragmentActivity
    private lateinit var manager: HanaFragmentManager

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply {
            for (viewId in listOf(ResourceIds.ViewIds.mainContainer, ResourceIds.ViewIds.container, ResourceIds.ViewIds.popupContainer)) {
                addView(FrameLayout(activity).apply { id = viewId })
            }
        })
        manager = HanaFragmentManager(activity)
        manager.initialize()
    }

    @After
    fun tearDown() {
        manager.release()
    }

    private fun move(clazz: Class<*>) {
        EventBus.getDefault().post(HanaEvent(HanaEvent.MoveCommand.MOVE).apply { putAny("FRAGMENT", clazz) })
    }

    private fun shown(clazz: Class<*>) =
        activity.supportFragmentManager.findFragmentByTag(clazz.name)?.let { it.isAdded && !it.isHidden } ?: false

    /** The move runs in a coroutine that checks the login state on the IO dispatcher, so wait for it. */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("condition not met")
    }

    @Test
    fun moveShowsTheTargetAndBackPopsIt() {
        move(FirstScreen::class.java)
        waitUntil { shown(FirstScreen::class.java) }
        assertTrue(manager.isTopFragmentClass(FirstScreen::class.java))

        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.supportFragmentManager.findFragmentByTag(FirstScreen::class.java.name) == null }
        assertFalse(manager.hasStackedClass(FirstScreen::class.java))
    }

    @Test
    fun movingToAStackedScreenClearsTheOnesAboveAndShowsItAgain() {
        move(FirstScreen::class.java)
        waitUntil { shown(FirstScreen::class.java) }
        move(SecondScreen::class.java)
        waitUntil { shown(SecondScreen::class.java) && !shown(FirstScreen::class.java) }

        move(FirstScreen::class.java)
        waitUntil { shown(FirstScreen::class.java) }
        assertNull(activity.supportFragmentManager.findFragmentByTag(SecondScreen::class.java.name))
        // The stacked instance is reused, not a second one added.
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is FirstScreen })
        assertFalse(manager.hasBackStack())
    }
}
