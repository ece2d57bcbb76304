/*
 * Provides one reusable composable lambda, used as the content of a column, that draws the home
 * floating image centered across the full width.
 */
package compose.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R

// 홈 화면의 플로팅 카드 내용을 분리한 싱글톤 컨테이너이다.
object HomeFloatingSingletons {
    /**
     * The ColumnScope receiver means this lambda can only be invoked where a Column-style layout
     * supplies that scope.
     */
    val content: @Composable ColumnScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // sizeIn only caps the image at 20 by 20 dp, so a larger drawable is scaled down while
            // a smaller one keeps its size.
            Image(
                painterResource(R.drawable.img_home_floating),
                contentDescription = "",
                modifier = Modifier.sizeIn(maxWidth = 20.dp, maxHeight = 20.dp),
                alignment = Alignment.Center
            )
        }
    }
}
