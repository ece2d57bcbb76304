/*
 * Holds two replaceable composable lambdas for the simple home list: a pull-to-refresh indicator
 * and a list item. Both are mutable vars on a singleton object, so assigning either one changes it
 * for every reader.
 */
package simplehome2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.refresh.RefreshState
import app.refresh.CustomPullToRefreshIndicator as customPullIndicator

object SimpleHomeComposables {

    // 인디케이터 컴포저블 객체 설정
    var refreshIndicator: @Composable (RefreshState, Dp, Dp) -> Unit =
        { state, pullTriggeredOffset, pullNotTriggeredOffset ->
            customPullIndicator(
                pullTriggeredOffset,
                state
            )
        }

    // Item 컴포저블 객체 설정
    var itemComposable: @Composable LazyItemScope.() -> Unit =
        {
            Spacer(
                Modifier.height(133.dp)
            )
        }


}
