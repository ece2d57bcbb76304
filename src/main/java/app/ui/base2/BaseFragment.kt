package app.ui.base2

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.bridge.NativeScreenResult
import app.compose.extension.ConsumeClickModifier.consumeClick
import app.compose.extension.nonTappable
import app.storage.PrefsStore
import app.ui.background.CustomBackgroundFragment
import app.util.FileLogger
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.ui.activity.MainActivity
import event2.HanaEvent
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowInsetsControllerCompat
import androidx.annotation.AnyRes
import org.greenrobot.eventbus.EventBus

/**
 * Base for screens: puts createContent between two Compose strips in a vertical layout and wires
 * up back handling.
 */
abstract class BaseFragment : Fragment() {
  protected open val isBackHandled: Boolean = true

  // Transition animations HanaFragmentManager applies when it adds (enterAnimation) and removes
  // (animation) this fragment; 0 means none.
  @get:AnyRes abstract val enterAnimation: Int
  @get:AnyRes abstract val animation: Int

  open var args: PrefsStore? = null

  open fun onArgsBound(args: PrefsStore?) { }

  // New args for a fragment that is already added and shown: stored and bound at once.
  fun updateArgs(newArgs: PrefsStore?) {
    args = newArgs
    onArgsBound(newArgs)
  }

  // True while this fragment is the top of HanaFragmentManager's stack, which it hands to
  // AppGlobals.menuItems.
  fun isTop(): Boolean = AppGlobals.menuItems?.lastOrNull() === this
  open fun onReady() { }

  open fun onShown() { }
  open fun onIndexChanged(i: Int){ }

  open protected fun createContent(
    inflater: LayoutInflater,
    parent: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = null

  fun setBackCallbackEnabled(enabled : Boolean){
    // The callback gets the inverse of enabled. Nothing happens when isBackHandled is false.
    if (isBackHandled) backCallback.isEnabled = !enabled
  }

  open val isActive: Boolean = false

  // Fragments with their own background keep it; all others get a white one
  fun applyWhiteBackground(root: View) {
    if (this is CustomBackgroundFragment) return
    val color = Color.WHITE
    root.setBackgroundColor(color)
  }

  protected fun checkMainActivityState(): Boolean {
    // Any exception, such as requireActivity throwing while detached, is logged and counts as
    // false.
    return try {
      (requireActivity() as? MainActivity)?.hasOpenWindows ?: false
    } catch (e: Exception) {
      FileLogger.logTrace(e.stackTraceToString())
      false
    }
  }

  protected fun checkMainActivityForClass(): Boolean {
    return try {
      (requireActivity() as? MainActivity)?.hasChatControllerType(this.javaClass) ?: false
    } catch (e: Exception) {
      FileLogger.logTrace(e.stackTraceToString())
      false
    }
  }

  // Query parameters HanaFragmentManager appends to a web URL opened above this fragment.
  open val urlParams: Map<String, String>? = null

  open fun finishFragment(){
    // Posts a REMOVE event carrying this fragment under FRAGMENT. Nothing is removed directly
    // here.
    EventBus.getDefault().post(HanaEvent(HanaEvent.MoveCommand.REMOVE).apply {
      putAny("FRAGMENT", this@BaseFragment)
    })
  }

  protected open fun removeSelfWithResult(result: NativeScreenResult) {
    EventBus.getDefault().post(HanaEvent(HanaEvent.MoveCommand.REMOVE).apply {
      putAny("FRAGMENT", this@BaseFragment)
      // Same as finishFragment, with the result added under DATA.
      putAny("DATA", result)
    })
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val root = LinearLayout(requireContext()).apply {
      orientation = LinearLayout.VERTICAL
    }

    val firstComposeView = ComposeView(requireContext()).apply {
      setContent { Column(modifier = Modifier.consumeClick()) { } }
    }

    root.addView(
      firstComposeView,
      LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
      )
    )

    val contentView = createContent(inflater, container, savedInstanceState)

    val contentLp = LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.MATCH_PARENT,
      LinearLayout.LayoutParams.WRAP_CONTENT
    ).apply {
      // Weight 1 lets the content fill the height left between the two strips.
      weight = 1f
    }

    // Subclasses must return a view from createContent, because the default null cannot be added
    // as a child.
    root.addView(contentView, contentLp)

    val secondComposeView = ComposeView(requireContext()).apply {
      setContent { Column(modifier = Modifier.nonTappable()) { } }
    }

    root.addView(
      secondComposeView,
      LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
      )
    )

    return root
  }


  private var argsBound = false

  // The args a fragment is opened with are bound once its view is up and composed (a screen's
  // nav controller is made in its composition, and onCreateView reads the args first); later
  // ones come through updateArgs or a reshow.
  override fun onStart() {
    super.onStart()
    if (!argsBound) {
      argsBound = true
      onArgsBound(args)
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    // Visibility changes are ignored entirely while the fragment is not added.
    if(!isAdded) return

    // Passing hidden means the callback receives !hidden, so it follows visibility.
    setBackCallbackEnabled(hidden)
    if(!hidden) {
      onShown()
      // Args are rebound on every reshow, so onArgsBound must tolerate repeated calls.
      onArgsBound( args )
    }
  }

  protected open val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = finishFragment()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    applyWhiteBackground(view)

    // Stays null whenever args is null.
    affinity = args?.getString("STR_AFFINITY")
    
    // Setup back handler if this fragment handles back
    if (isBackHandled) {
      requireActivity().onBackPressedDispatcher
        .addCallback(viewLifecycleOwner, backCallback)
    }
  }

  var affinity : String? = null

  fun setLightStatusBar(useLight: Boolean) {
    val window = requireActivity().window
    val controller = WindowInsetsControllerCompat(window, window.decorView)
    controller.setAppearanceLightStatusBars(useLight)
  }

  fun setLightNavigationBar(useLight: Boolean) {
    val window = requireActivity().window
    val controller = WindowInsetsControllerCompat(window, window.decorView)
    controller.setAppearanceLightNavigationBars(useLight)
  }

}
