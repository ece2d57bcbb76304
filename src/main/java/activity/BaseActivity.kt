package activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import app.util.FileLogger
import event2.HanaEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Common base of the app's activities. Hilt's generated activity bases (app.base.InjectableActivity)
 * extend it, so it must be a ComponentActivity; MainActivity hands itself to HanaFragmentManager,
 * which needs a FragmentActivity.
 */
abstract class BaseActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ExternalIntentStarter.attach(this)
    }

    override fun onDestroy() {
        ExternalIntentStarter.detach(this)
        super.onDestroy()
    }

    /**
     * Window set-up done before setContentView: with resizeForKeyboard the window resizes for the
     * soft keyboard, as the legacy shell did, instead of panning.
     */
    protected fun configureWindow(resizeForKeyboard: Boolean) {
        window.setSoftInputMode(
            if (resizeForKeyboard) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
    }

    /** Called once the content view is set; screens look up and set up their views here. */
    protected open fun initView() {
    }

    /** Called with the number of windows now open over this activity. */
    open fun onWindowCountChanged(count: Int) {
    }

    /**
     * Starts the intent of each HanaEvent(StartMode.START) (a page or app outside the program, under
     * INTENT) after its delay (LONG_DELAY, none when missing), from the newest of the program's
     * running activities, one not finishing if there is one: the splash posts the store's page as it
     * finishes. A single subscriber for all the activities, apart from MainActivity's own
     * registration, so that each event starts its intent once.
     */
    internal object ExternalIntentStarter {
        private val running = mutableListOf<BaseActivity>()
        private val handler by lazy { Handler(Looper.getMainLooper()) }

        fun attach(activity: BaseActivity) {
            running += activity
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        }

        fun detach(activity: BaseActivity) {
            running -= activity
            if (running.isEmpty() && EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: HanaEvent) {
            if (event.command != HanaEvent.StartMode.START) return
            val intent = event.getAny(HanaEvent.INTENT_KEY) as? Intent ?: return
            handler.postDelayed({
                val activity = running.lastOrNull { !it.isFinishing } ?: running.lastOrNull() ?: return@postDelayed
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    FileLogger.logInfo("no activity for $intent: ${e.message}")
                }
            }, event.getLongOrDefault(HanaEvent.LONG_DELAY_KEY, 0L))
        }
    }
}
