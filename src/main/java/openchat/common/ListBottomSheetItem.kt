/*
 * Holds a bottom-sheet row's label (a string resource or a plain string), an optional icon and a
 * click action.
 */
package openchat.common

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

data class ListBottomSheetItem(
    @StringRes val strResId: Int? = null,
    val str: String? = null,
    @DrawableRes val iconRes: Int? = null,
    val onClick: () -> Unit
){
    @Composable
    fun getString(): String {
        // The resource wins over str; with neither set this throws, where text() returns an empty
        // string.
        return strResId?.let { stringResource(it) } ?: requireNotNull(str)
    }

    @Composable
    fun text(): String = strResId?.let { stringResource(id = it) } ?: str.orEmpty()
}
