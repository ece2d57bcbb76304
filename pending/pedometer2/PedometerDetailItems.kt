/*
 * Supplies a lazy-list item lambda that shows the common pedometer detail view with reward
 * history.
 */
package pedometer2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object PedometerDetailItems {
    val itemLambda: @Composable LazyItemScope.() -> Unit = {
        PedometerDetailListCommonView(null, showRewardHistory = true)
    }
}
