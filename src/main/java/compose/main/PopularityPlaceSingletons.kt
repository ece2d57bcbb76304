package compose.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import event2.HanaEvent

// 인기 장소 화면에서 사용하는 콜백을 싱글톤으로 묶어 재사용한다.
object PopularityPlaceSingletons {
    val content: @Composable LazyItemScope.() -> Unit = {
        SydeLixMoreItem {
            navigateToAreaMain()
        }
    }

    /**
     * Every tap on the more item sends this same fixed path to HanaEvent.moveToUrl.
     */
    private fun navigateToAreaMain() {
        HanaEvent.moveToUrl("/com/area/main")
    }
}
