/*
 * Keeps Compose content lambdas as vals in one internal object, so callers pass the same lambda
 * instance each time instead of building a new one at each call site. outlinedButtonLambda only
 * calls SearchTypeItem inside a RowScope. animatedTextLambda takes the current string from an
 * AnimatedContent and shows it in one full-width row, followed by a fixed suffix.
 */
package openchat.submain

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import app.util.AppTypography
import com.cylevo.dotcom.ResourceIds.ColorIds
import com.cylevo.dotcom.ResourceIds.StringIds
import common.extension.toSp

/**
 * 전체 채팅방 컴포넌트에서 사용하는 Composable 람다 모음
 */
internal object AllChatRoomComposables {

    /**
     * OutlinedButton 내부 컨텐츠
     */
    internal val outlinedButtonLambda:
            @Composable RowScope.() -> Unit = { SearchTypeItem() }

    /**
     * AnimatedContent 로 전달된 텍스트 뒤에 고정 문구를 붙여 한 줄로 보여주는 컨텐츠
     */
    internal val animatedTextLambda:
            @Composable AnimatedContentScope.(String) -> Unit = { text ->
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Row measures its children in order, so a long value may use up the row's width
            // before the suffix is measured, and maxLines = 1 stops it from wrapping.
            Text(
                text = text,
                color = colorResource(id = ColorIds.targetText),
                fontSize = 14.toSp,
                fontFamily = AppTypography.bodyFont,
                letterSpacing = (-0.28).toSp,
                maxLines = 1
            )

            // The suffix uses the same 14sp size and -0.28sp spacing (-0.02 of the size) as the
            // value, so the two texts read as one phrase and differ only in color.
            Text(
                text = stringResource(id = StringIds.targetTextSuffix),
                color = colorResource(id = ColorIds.suffixText),
                fontSize = 14.toSp,
                fontFamily = AppTypography.bodyFont,
                letterSpacing = (-0.28).toSp,
                maxLines = 1
            )
        }
    }
}
