/*
 * Wraps two dropdown menu item contents as composable lambdas with a RowScope receiver, so they
 * can be passed wherever such a slot is expected. Each item shows one string resource as text in
 * the neutral color.
 */
package app.chatroom

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.cylevo.dotcom.R

object ChatRoomMenuLambdas {

    object DropdownItemOne {

        @Composable
        fun ItemOneContent(scope: RowScope) {
            Text(
                text = stringResource(R.string.image_viewer_menu_top),
                color = colorResource(R.color.neutral)
            )
        }
    }

    object DropdownItemTwo {
        @Composable
        fun ItemTwoContent(scope: RowScope) {
            Text(
                text = stringResource(R.string.image_viewer_menu_bottom),
                color = colorResource(R.color.neutral)
            )
        }

    }

    /**
     * The lambda's RowScope receiver is passed on as this to the matching content function. The
     * second lambda below does the same for the bottom item.
     */
    val itemOneLambda: (@Composable RowScope.() -> Unit) = {
        DropdownItemOne.ItemOneContent(this)
    }

    val itemTwoLambda: (@Composable RowScope.() -> Unit) = {
        DropdownItemTwo.ItemTwoContent(this)
    }
}
