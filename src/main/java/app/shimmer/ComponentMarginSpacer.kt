package app.shimmer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.content.Margin
import common.extension.colorValueOrDefault

/**
 * The space above a home component, as tall as the component's [margin] ([SpacingSize]): none
 * when the margin is null or not in use. A [backgroundColor] ("#RRGGBB" text) fills the space;
 * without one, or with text that is not a colour, the space is transparent.
 */
@Composable
fun ComponentMarginSpacer(margin: Margin?, backgroundColor: String? = null) {
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(SpacingSize.findByType(margin).dp)
            .background(Color.colorValueOrDefault(backgroundColor))
    )
}

/**
 * Same as ComponentMarginSpacer(margin), for callers that name the argument `text`.
 */
@JvmName("ComponentMarginSpacerOfText")
@Composable
fun ComponentMarginSpacer(text: Margin?) {
    ComponentMarginSpacer(margin = text)
}

/**
 * Same as ComponentMarginSpacer(margin), for callers that name the argument `labelData`.
 */
@JvmName("ComponentMarginSpacerOfLabelData")
@Composable
fun <T : Margin?> ComponentMarginSpacer(labelData: T) {
    ComponentMarginSpacer(margin = labelData)
}
