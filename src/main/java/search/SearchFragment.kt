/*
 * Shows the search screen as a Compose tree inside a fragment, driven by SearchViewModel. When
 * arguments are bound it logs the screen, resets and reloads the view model, and posts events
 * about showing the global navigation bar. onCreateView seeds the query and the keyboard-focus
 * request from arguments, then builds the ComposeView. Page changes flow in through a shared state
 * object, and urlParams reports the page name with a history index and the current text.
 */
package search

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import app.compose.extension.pageIndexState
import app.storage.PrefsStore
import app.crm.AnalyticsTracker
import event2.HanaEvent
import common.extension.encodeUrl
import searchhome2.SearchViewModel
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import com.cylevo.dotcom.ResourceIds

@AndroidEntryPoint
class SearchFragment : AdBanner() {
    override val enterAnimation: Int = ResourceIds.AttrIds.searchPrimaryTab
    override val animation: Int =
        ResourceIds.AttrIds.searchSecondaryTab



    private val viewModel: SearchViewModel by viewModels()

    // Current page index, handed to the compose tree through a composition local
    private val pageIndex = mutableStateOf(0)

    /**
     * Set once per onCreateView and read as a plain value by the compose root, so changing it
     * later does not recompose.
     */
    private var isFirstLoad = false

    // BaseFragment Override
    override fun onIndexChanged(position: Int) {
        super.onIndexChanged(position)
        // Writing the state value recomposes whatever reads pageIndexState.
        pageIndex.value=position
    }

    override fun onArgsBound(prefs: PrefsStore?) {
        super.onArgsBound(prefs)

        AnalyticsTracker.trackScreen("/native/search")


        // Reset comes before the load within this call.
        viewModel.resetState()

        viewModel.loadAllData()

        EventBus.getDefault()
            .post(HanaEvent(HanaEvent.GnbEvent.CHECK_GNB_SHOW).apply {
                putString("STR_SCREEN", "search")
            })

        EventBus.getDefault()
            .post(HanaEvent(HanaEvent.GnbEvent.SHOW))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AnalyticsTracker.trackScreen("/native/search")
        EventBus.getDefault()
            .post(HanaEvent(HanaEvent.GnbEvent.CHECK_GNB_SHOW).apply {
                putString("STR_SCREEN", "search")
                // True unless BOOLEAN_WEB_HISTORY_BACK is exactly true, so missing args or a null
                // value still enable the animation.
                putBoolean("BOOLEAN_BOTTOM_GNB_LOTTIE_ANIM", !(args?.getBooleanOrNull("BOOLEAN_WEB_HISTORY_BACK") == true))
            })

        args?.getString("STR_KEYWORD")?.let {
            // An empty keyword leaves the view model untouched; otherwise both the query flow and
            // the field text are set.
            if(it != null && it.isNotEmpty())
            {
                viewModel.searchQueryFlow.value = it
                viewModel.setSearchText(it)
            }
        }

        args?.getString("STR_KEYBOARD")?.let {
            if(!it.isNullOrEmpty()){
                // Any non-empty value asks for the keyboard (focus on the search field); the search
                // bar clears the request once it has focused.
                viewModel.shouldRequestFocus.value = true
            }
        }
        isFirstLoad = checkMainActivityForClass()

        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than the
            // fragment itself.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                CompositionLocalProvider(pageIndexState provides pageIndex) {
                    // finishFragment is passed in as a callback so the composed screen can close
                    // this fragment.
                    app.searchhome.SearchHomeComponent(viewModel, isFirstLoad, this@SearchFragment::finishFragment)
                }
            }
        }
    }

    override val urlParams: Map<String, String>?
        get() {
        // LinkedHashMap keeps insertion order, nativePage before nativeParams.
        val result: MutableMap<String, String> = LinkedHashMap()

        // A missing index becomes -1.
        val textSearchRecommend = args?.getIntOrNull("INT_FROM_WEB_HISTORY_IDX") ?: -1
        var beforeScreen: String? = ""

        // The view model is read only while the fragment is added; otherwise the text part stays
        // empty, e.g. "-1," instead of "-1,abc".
        if (this.isAdded) {
            beforeScreen = viewModel.textFieldValue.value.text.encodeUrl()
        }

        result["nativePage"] = "search"
        result["nativeParams"] = "$textSearchRecommend,$beforeScreen"

        return result
    }


}
