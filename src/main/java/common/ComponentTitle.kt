package common

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.content.Title
import app.shimmer.TitleComponent

/**
 * A home component's title at the screen's edge margin (the magazine's call form of TitleComponent),
 * with [subTitle] below it and, when [isMoreVisible], the "more" link row ([moreText], or the default
 * link text, calling [onMoreClick]). Nothing is drawn when [showTitle] is false.
 */
@Composable
fun ComponentTitle(
    title: Title?,
    subTitle: String? = null,
    showTitle: Boolean = true,
    bottomPadding: Dp = 0.dp,
    isMoreVisible: Boolean = false,
    moreText: String? = null,
    onMoreClick: (() -> Unit)? = null,
) {
    if (showTitle) {
        TitleComponent(
            title = title,
            text = subTitle,
            applyMargin = true,
            bottomPadding = bottomPadding,
            showSubTitle = isMoreVisible,
            subTitleText = moreText,
            onLongTitleClicked = onMoreClick,
        )
    }
}
