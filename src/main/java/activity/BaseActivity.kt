package activity

import android.view.WindowManager
import androidx.fragment.app.FragmentActivity

/**
 * Common base of the app's activities. Hilt's generated activity bases (app.base.InjectableActivity)
 * extend it, so it must be a ComponentActivity; MainActivity hands itself to HanaFragmentManager,
 * which needs a FragmentActivity.
 */
abstract class BaseActivity : FragmentActivity() {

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
}
