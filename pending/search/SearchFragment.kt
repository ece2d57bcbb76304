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
import common.extension.toParamValue
import searchhome2.SearchViewModel
import marker.AiChatConsultation
import org.greenrobot.eventbus.EventBus
import com.cylevo.dotcom.ResourceIds
import androidx.compose.ui.text.input.TextFieldValue

@AiChatConsultation
class SearchFragment : AdBanner() {
    override val primaryTabId: Int = ResourceIds.AttrIds.searchPrimaryTab
    override val secondaryTabId: Int =
        ResourceIds.AttrIds.searchSecondaryTab



    private val viewModel: SearchViewModel by viewModels()

    // Current page index, handed to the compose tree through a composition local
    private val pageIndex = mutableStateOf(0)

    private var isFirstLoad = false

    // AdBanner Override
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        pageIndex.value=position
    }

    override fun onEnter(prefs: PrefsStore?) {
        super.onEnter(prefs)

        AnalyticsTracker.trackScreen("/native/search")


        viewModel.resetState()

        viewModel.loadAllData()

        EventBus.getDefault()
            .post(HanaEvent(HanaEvent.GnbEvent.CHECK_GNB_SHOW).apply {
                putString("STR_SCREEN", "search")
            })

        EventBus.getDefault()
            .post(HanaEvent(HanaEvent.GnbEvent.SHOW))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AnalyticsTracker.trackScreen("/native/search")
        EventBus.getDefault()
            .post(HanaEvent(HanaEvent.GnbEvent.CHECK_GNB_SHOW).apply {
                putString("STR_SCREEN", "search")
                // The animation is suppressed only when the flag is exactly true; a missing flag
                // or null prefs leaves it on.
                putBoolean("BOOLEAN_BOTTOM_GNB_LOTTIE_ANIM", !(prefs?.getBooleanOrNull("BOOLEAN_WEB_HISTORY_BACK") == true))
            })

        prefs?.getString("STR_KEYWORD")?.let {
            // Only an empty keyword is skipped; whitespace-only text still gets applied.
            if(it != null && it.isNotEmpty())
            {
                viewModel.searchQueryFlow.value = it
                viewModel.setSearchText(it)
            }
        }

        prefs?.getString("STR_KEYBOARD")?.let {
            if(!it.isNullOrEmpty()){
                // Any non-empty value sets the empty state; nothing here ever clears it.
                viewModel.emptyState.value = true
            }
        }
        isFirstLoad = checkFirstLoad()

        return ComposeView(requireContext()).apply {
            // The composition is disposed with the view tree, so each onCreateView builds a new
            // one.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                CompositionLocalProvider(pageIndexState provides pageIndex) {
                    app.searchhome.SearchHomeComponent(viewModel, isFirstLoad, this@SearchFragment::onSearchBack)
                }
            }
        }
    }

    override fun getNativePageParams(): Map<String, String>? {
        // LinkedHashMap keeps the two keys in insertion order.
        val result: MutableMap<String, String> = LinkedHashMap()

        val textSearchRecommend = prefs?.getIntOrNull("INT_FROM_WEB_HISTORY_IDX") ?: -1
        var beforeScreen: String? = ""

        if (this.isAdded) {
            // Read only while the fragment is attached, since the viewModels() delegate cannot be
            // resolved before that; otherwise the second value stays empty.
            beforeScreen = ((viewModel.searchTextState.value as TextFieldValue).text).toParamValue() ?: ""
        }

        result["nativePage"] = "search"
        // The index and the previous screen are joined with a comma, e.g. 3 and "abc" give
        // "3,abc"; with no index and no text it is "-1,".
        result["nativeParams"] = "$textSearchRecommend,$beforeScreen"

        return result
    }


}
