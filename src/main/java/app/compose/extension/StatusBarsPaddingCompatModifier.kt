/*
 * Builds a top padding from the current context's resources and the SDK level at composition. On
 * API 30 and up, only statusBarsPadding contributes.
 */
package app.compose.extension

import android.os.Build
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import common.extension.pxToDp

/**
 * 状态栏区域留白的兼容写法
 *
 * 始终应用 statusBarsPadding()；
 * API 30 以下再按系统资源 status_bar_height 追加顶部 padding，其余版本追加 0dp。
 */
object StatusBarsPaddingCompatModifier {
    fun Modifier.statusBarsPaddingCompat(): Modifier {
        return this.composed {
            val res = LocalContext.current.resources
            this.statusBarsPadding().padding(
                top = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // getIdentifier looks the dimension up by name in the android package at
                    // runtime. If it is absent the id is 0, and getDimensionPixelSize then throws
                    // Resources.NotFoundException.
                    val statusBarHeight = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"))
                    statusBarHeight.pxToDp.dp
                } else {
                    0.dp
                }
            )
        }
    }
}
