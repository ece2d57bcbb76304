package component

import androidx.annotation.ColorRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.content.Margin
import app.content.Title
import app.shimmer.ComponentMarginSpacer
import app.shimmer.TitleComponent

/** The gap above a section, sized by its margin (see ComponentMarginSpacer). */
@Composable
fun SectionDivider(margin: Margin?) = ComponentMarginSpacer(margin = margin)

/**
 * A section's title with its subtitle under it (see TitleComponent); [maxLength] is the title
 * length beyond which TitleComponent shortens it.
 */
@Composable
fun SectionTitle(
    title: Title?,
    subTitle: String?,
    applyMargin: Boolean,
    topPadding: Dp,
    bottomPadding: Dp,
    maxLength: Int,
    @ColorRes titleColor: Int,
    @ColorRes subTitleColor: Int,
) = TitleComponent(
    title = title,
    applyMargin = applyMargin,
    topPadding = topPadding,
    bottomPadding = bottomPadding,
    maxLength = maxLength,
    color = titleColor,
    subTitleColor = subTitleColor,
    showSubTitle = true,
    subTitleText = subTitle,
)
