package app.compose.extension

import android.os.Build
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.util.AppUtils
import common.extension.pxToDp

/**
 * 导航栏区域留白的兼容写法
 *
 * 始终应用 navigationBarsPadding()；
 * API 30 以下再按导航栏高度追加底部 padding，其余版本追加 0dp。
 */
object NavigationBarsPaddingCompatModifier {
    fun Modifier.navigationBarsPaddingCompat(): Modifier {
        return this.composed {
            // navigationBarsPadding() always applies. Below API 30, the navigation bar height from
            // AppUtils is added on top, so both paddings stack.
            this.navigationBarsPadding().padding(
                bottom = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    AppUtils.getNavigationBarHeight(LocalContext.current).pxToDp.dp
                } else {
                    0.dp
                }
            )
        }
    }
}
