/*
 * Gives a modifier that pads the keyboard area and picks its source by SDK version at composition.
 * Older versions read a pixel value from LocalExpression, and newer ones use imePadding.
 */
package app.compose.extension

import android.os.Build
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import common.extension.pxToDp

/**
 * 输入法区域留白的兼容写法
 *
 * API 29 及以下：按 LocalExpression 提供的像素值换算成 dp，作为底部 padding。
 * 更高版本：使用 imePadding()。
 */
object ImePaddingCompatModifier {

    fun Modifier.imePaddingCompat(): Modifier {
        return this.composed {
            // Q is API 29. Reading LocalExpression inside composed makes the padding follow the
            // value at each element that uses the modifier.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                this.padding(
                    bottom = LocalExpression.current.value.pxToDp.dp
                )
            } else {
                this.imePadding()
            }
        }
    }
}
