/*
 * Draws a one-row top toolbar with an optional back icon, a centered title and an optional
 * right-side control. A spec object is unpacked into the same composable that callers can also use
 * directly with named arguments. Each part of the row is shown only when its callback or slot is
 * non-null. The right slot and the custom title slot take precedence over the built-in close icon
 * and the text title.
 */
package app.ui.toolbar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import app.util.AppTypography
import app.util.AppUtils
import common.extension.toSp
import app.compose.extension.advancedClickable

/**
 * Passes each spec field straight through to ToolbarContent, so the spec's nullability rules are
 * the same as that composable's.
 */
@Composable
fun ToolbarFromSpec(toolbarSpec: ToolbarSpec) {
    ToolbarContent(
        titleResId = toolbarSpec.titleId,
        titleText = toolbarSpec.titleStr,
        useTabletEdgeMargin = toolbarSpec.useTabletEdgeMargin,
        backClick = toolbarSpec.backClick,
        closeClick = toolbarSpec.closeClick,
        titleLayout = toolbarSpec.titleLayout,
        rightBtnLayout = toolbarSpec.rightBtnLayout,
    )
}

@Composable
fun ToolbarContent(
    @StringRes titleResId: Int? = null,
    titleText: String? = null,
    useTabletEdgeMargin: Boolean = false,
    backClick: (() -> Unit)? = null,
    closeClick: (() -> Unit)? = null,
    titleLayout: (@Composable () -> Unit)? = null,
    rightBtnLayout: (@Composable () -> Unit)? = null
) {
    // The row is at least 52dp tall and may grow with taller content; side padding is either the
    // tablet edge margin or 20dp.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 52.dp)
            .background(color = colorResource(id = R.color.toolbar_background))
            .padding(
                horizontal = if (useTabletEdgeMargin) AppUtils.EDGE_MARGIN else 20.dp,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // back btn
        backClick?.let { click ->
            ToolbarIconButton(
                iconId = R.mipmap.ic_back,
                onClick = {
                    click.invoke()
                }
            )
            // The 32dp icon plus this 4dp spacer takes 36dp, which is the width the title box
            // offsets below.
            Spacer(
                modifier = Modifier.width(4.dp)
            )
        }

        // title
        titleLayout?.let {
            Box(
                modifier = Modifier
                    .run {
                        // With only a back icon, 36dp of end padding matches the icon and spacer
                        // on the left so the title box stays centered on the row; for example,
                        // back 32dp plus spacer 4dp equals 36dp.
                        if (backClick != null && closeClick == null && rightBtnLayout == null) {
                            padding(end = 36.dp)
                        } else if (backClick == null && closeClick != null) {
                            // Mirrors the back case for a lone close icon; when both icons are
                            // present they balance each other and no padding is added.
                            padding(start = 36.dp)
                        } else {
                            this
                        }
                    }
                    .weight(1f),
                contentAlignment = Alignment.Center,
            ){
                titleLayout()
            }
        } ?: kotlin.run {
            // A resource id wins over the literal text, and when both are null an empty title
            // still fills the weighted space so the right-side control stays at the end.
            val text = titleResId?.let { stringResource(id = it) } ?: (titleText ?: "")
            Text(
                text = text,
                modifier = Modifier
                    .weight(1f),
                fontFamily = AppTypography.fontFamily(),
                color = colorResource(id = R.color.toolbar_title),
                fontSize = 19.toSp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        // right btn
        rightBtnLayout?.run {
            // A custom right-side layout replaces the close icon entirely, so closeClick is
            // ignored whenever rightBtnLayout is set.
            rightBtnLayout()
        } ?: closeClick?.run {
            Spacer(
                modifier = Modifier.width(4.dp)
            )
            ToolbarIconButton(
                iconId = R.drawable.ic_close,
                onClick = {
                    closeClick()
                }
            )
        }
    }
}

@Composable
fun ToolbarIconButton(
    @DrawableRes iconId: Int,
    onClick: () -> Unit,
) {
    // The padding comes after the clickable modifier, so the whole 32dp square reacts to taps
    // while the image is drawn inside a 24dp area.
    Image(
        painter = painterResource(id = iconId),
        contentDescription = "", // a11y (Toolbar.btn에 관한 설명정보),
        modifier = Modifier
            .size(32.dp)
            .advancedClickable(
                onClick = {
                    onClick.invoke()
                }
            )
            .padding(4.dp)
    )
}

@Composable
@Preview
fun ToolbarPreview() {
    // Both callbacks are set, so the preview shows the back and close icons around a text title.
    ToolbarContent(
        titleResId = R.string.preview_title,
        backClick = {
            // back button click
        },
        closeClick = {
            // close button click
        }
    )
}
