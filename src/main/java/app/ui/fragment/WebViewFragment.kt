/*
 * Hosts one WebView inside a ComposeView and drives it through WebViewViewModel, which loads URLs,
 * sends JavaScript and shows loading. A URL arrives either through onArgsBound or through the
 * STR_URL argument read in onCreateView, and each path removes the key once it is used. EventBus
 * registration starts in onCreateView and ends in onDestroyView, so onEvent only runs while the
 * view exists. Hiding, stopping and finishing all reset the view model's pending state and cancel
 * recognition, and showing again posts a GNB event chosen by whether the fragment was top when
 * hidden.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import app.bridge.NativeScreenResult
import app.compose.extension.pageIndexState
import app.di.PermissionCheckUseCaseFactory
import event2.HanaEvent
import app.home2.WebViewViewModel
import app.storage.PrefsStore
import app.util.FileLogger
import app.webaction.updateWebViewScreen
import com.cylevo.dotcom.AppGlobals
import com.cylevo.dotcom.ResourceIds
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class WebViewFragment : HiltFragmentBase() {

    @Inject
    lateinit var permissionCheckUseCaseProvider: PermissionCheckUseCaseFactory

    /**
     * The lazy owner is this fragment, so the view model is scoped to this fragment's own
     * ViewModelStore.
     */
    private val storeOwner = lazy(LazyThreadSafetyMode.NONE) { this }
    private val viewModel: WebViewViewModel by createViewModelLazy(
        WebViewViewModel::class,
        { storeOwner.value.viewModelStore },
        factoryProducer = { (storeOwner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory }
    )

    /** 페이지 인덱스 상태 — Compose 콘텐츠에 제공 */
    private val tabIndexState: MutableState<Int> = mutableStateOf(0)

    /**
     * Writes the index into tabIndexState, which the Compose content reads through pageIndexState.
     */
    override fun onIndexChanged(index: Int) {
        tabIndexState.value = index
    }

    /**
     * Holds isTop() from the last hide; the next show reads it to pick CHECK_GNB_SHOW or HIDE.
     */
    private var wasTopOnHide: Boolean = false

    private val toolbarLayoutResId = ResourceIds.AttrIds.exitAnimation
    private val contentLayoutResId = ResourceIds.AttrIds.enterAnimation
    /**
     * Built on first access with requireContext(), so it needs an attached fragment; the same
     * instance is passed to every ComposeView this fragment creates.
     */
    private val webView: WebView by lazy { createWebView(this) }
    private fun createWebView(fragmentHost: WebViewFragment) =
        WebView(fragmentHost.requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

    /**
     * A pending URL wins over a JS callback, so with both keys present only the URL loads. STR_URL
     * and BOOLEAN_LOADING_BLANK are removed so a later bind does not reload, but STR_CALLBACK_JS
     * stays. Affinity is overwritten on every bind, even when neither branch runs.
     */
    override fun onArgsBound(args: PrefsStore?) {
        args?.run {
            val pendingUrl = getString("STR_URL")
            val pendingJsCallback = getString("STR_CALLBACK_JS")
            if (pendingUrl != null) {
                val loadingBlank = getBooleanOrDefault("BOOLEAN_LOADING_BLANK", false)
                viewModel.loadUrl(pendingUrl)
                remove("STR_URL")
                remove("BOOLEAN_LOADING_BLANK")
                if (loadingBlank) viewModel.showLoading()
            } else if (pendingJsCallback != null) {
                viewModel.sendJavascript(pendingJsCallback)
            }
            affinity = getString("STR_AFFINITY")
        }
    }

    /**
     * Returns 0 before attachment so the lazy WebView is not built, and clamps the -1 index of an
     * empty history to 0.
     */
    fun getCurrentHistoryIndex(): Int {
        if (!isAdded) return 0
        val backForwardList = webView.copyBackForwardList()
        val index = backForwardList.currentIndex
        return if (index >= 0) index else 0
    }

    /**
     * Turns an absolute index into a relative step; current 3 and target 1 give step -2. Loading
     * is shown only when a move happens.
     */
    fun goToHistoryIndex(targetIdx: Int) {
        FileLogger.logVerbose("targetIdx $targetIdx")
        val currentIdx = webView.copyBackForwardList().currentIndex
        val step = targetIdx - currentIdx
        if (step != 0) {
            viewModel.showLoading()
            webView.goBackOrForward(step)
        }
    }

    fun onNativeScreenResult(result: NativeScreenResult) {
        viewModel.sendJavascript(result.toEventJson())
    }

    /**
     * Runs the base finish first, then clears the view model's pending work.
     */
    override fun finishFragment() {
        super.finishFragment()
        viewModel.resetPendingState()
        viewModel.cancelRecognition()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // These let the view model set affinity and ask whether this fragment is top. They are
        // reassigned on each onCreateView.
        viewModel.run {
            pendingStringCallback = ::handleAffinityInjection
            backPressedCheck = ::isTop
        }
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this)
        // The session cookie is set before loadUrl, so the first request can carry it.
        CookieManager.getInstance().setCookie("https://travelsite.example",
                "bSessionId=${AppGlobals.uuid}; Domain=.travelsite.example"
        )

        // Removing STR_URL afterwards also makes initialUrl null in onHiddenChanged, which enables
        // the GNB posts there.
        val url = args?.getStringOrDefault("STR_URL", "") ?: ""
        viewModel.loadUrl(url)
        args?.remove("STR_URL")

        return ComposeView(requireContext()).apply {
            // Disposes the composition together with the fragment's view lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                androidx.compose.runtime.CompositionLocalProvider(
                    pageIndexState provides tabIndexState
                ) {
                    updateWebViewScreen(
                        webView, viewModel,
                        onHiddenChanged = { onHiddenChanged(it) },
                        removeSelf = { finishFragment() },
                        permissionCheckUseCaseProvider = permissionCheckUseCaseProvider
                    )
                }
            }
        }
    }

    /**
     * Unregisters before posting CHANGE_THEME, so this fragment does not receive its own event.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        setLightNavigationBar(true)
        setLightStatusBar(true)
        EventBus.getDefault().post(HanaEvent(HanaEvent.GnbEvent.CHANGE_THEME).apply {
            putString("THEME_BOTTOM", "")
        })
        super.onDestroyView()
    }

    /**
     * Only the PIP login command is handled. When no page is loaded, the fragment finishes and the
     * login redirect gets an empty URI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HanaEvent) {
        when (event.command) {
            HanaEvent.LoginEvent.WEB_VIEW_BASE_LOGIN_FOR_PIP -> {
                val currentUrl = webView.url
                if (currentUrl != null) {
                    HanaEvent.moveToLoginForPip(
                        redirectUri = currentUrl,
                        webViewIsTop = ""
                    )
                } else {
                    finishFragment()
                    HanaEvent.moveToLoginForPip(
                        redirectUri = "",
                        webViewIsTop = ""
                    )
                }
            }
        }
    }

    /**
     * initialUrl is read before super. Visibility drives setReady and hasPermissionState. Hiding
     * pauses video through page script.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        val initialUrl = args?.getString("STR_URL")
        super.onHiddenChanged(hidden)

        viewModel.setReady(!isHidden)
        viewModel.hasPermissionState.value = isHidden
        if (hidden) {
            setLightNavigationBar(true)
            wasTopOnHide = isTop()
            viewModel.resetPendingState()
            viewModel.cancelRecognition()
            webView.evaluateJavascript("SoyPlayer.dispatch(\"SET_VIDEO_PLAY\", false)") { ignoreScriptResult(it) }
        } else {
            val isTop = viewModel.fromNotification
            setLightNavigationBar(isTop)
            if (initialUrl == null) {
                val event = if (wasTopOnHide) {
                    HanaEvent(HanaEvent.GnbEvent.CHECK_GNB_SHOW).apply {
                        val backForwardList = webView.copyBackForwardList()
                        // Uses the current history item's URL and falls back to webView.url when
                        // the list is empty (index -1).
                        val url = if (backForwardList.currentIndex >= 0)
                            backForwardList.getItemAtIndex(backForwardList.currentIndex)?.url
                        else webView.url
                        putString("STR_URL", url ?: "")
                        putBoolean("BOOLEAN_BOTTOM_GNB_LOTTIE_ANIM", false)
                    }
                } else {
                    HanaEvent(HanaEvent.GnbEvent.HIDE)
                }
                EventBus.getDefault().post(event)
            }
        }
    }


    /**
     * Called by the view model through pendingStringCallback.
     */
    private fun handleAffinityInjection(injectAffinity: String) {
        affinity = injectAffinity
    }

    private fun ignoreScriptResult(result: String?) {
        // evaluateJavascript 응답값은 사용하지 않는다
    }

    /**
     * Flushing here saves cookies, including the session cookie, before the app may be
     * backgrounded.
     */
    override fun onPause() {
        CookieManager.getInstance().flush()
        super.onPause()
    }

    /**
     * Stopping clears pending work just as hiding and finishing do.
     */
    override fun onStop() {
        viewModel.resetPendingState()
        viewModel.cancelRecognition()
        super.onStop()
    }

    override val isBackHandled = false

    override val animation get() = toolbarLayoutResId

    override val enterAnimation get() = contentLayoutResId

}
