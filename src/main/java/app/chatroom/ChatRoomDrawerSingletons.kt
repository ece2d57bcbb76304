/*
 * Holds one shared composable lambda that draws a section header from string resource M3 for lazy
 * lists.
 */
package app.chatroom

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.cylevo.dotcom.ResourceIds

internal object ChatRoomDrawerSingletons {
    val stickyHeaderContent: @Composable LazyItemScope.() -> Unit = {
        invokeSectionHeaderView(
            ResourceIds.StringIds.M3,
        )
    }
}
