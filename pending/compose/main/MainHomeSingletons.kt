package compose.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.refresh.RefreshState
import app.refresh.customPullIndicator

// 홈 화면의 새로고침 인디케이터 람다를 단일 객체로 분리해 재사용한다.
object MainHomeSingletons {
    /**
     * One shared lambda instance. The indicator receives the minimum height before the state.
     */
    val content: @Composable() (RefreshState, Dp, Dp) -> Unit = { state, minH, maxH ->
        customPullIndicator(minH, state)
    }
}
