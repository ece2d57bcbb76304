/*
 * Renders a theme section: a background image with an overlay, a header for the current theme with
 * a link, a grid of that theme's content cards, and a button that steps through the themes. One
 * remembered MutableIntState, created in ThemeComponent and passed down, holds the index of the
 * current theme. TitleAndMore and ContentsList read it to index into themes, and MoreButton
 * advances it, wrapping back to 0. Clicks go to MainHomeViewModel.navigateToLink, followed by a
 * ThemeEventLogger.logClick call. The background always comes from the first theme, whatever page
 * is shown.
 */
package mainhome.theme

import analytics.ThemeEventLogger
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.R
import common.extension.dpToPx
import util.fixedSp
import common.extension.pxToDp
import common.extension.subListWithEnd
import ext.spacingSp
import ext.toPixel
import ext.toPlainText
import item.ThemeItem
import app.content.link
import app.content.text
import model.Theme
import model.ThemeContent
import tracking.SectionTracker
import events.animatedScale
import events.toAnnotatedText
import app.util.AppTypography
import app.util.AppUtils
import app.home2.MainHomeViewModel

@Composable
fun ThemeComponent(
    item: ThemeItem,
    mainViewModel: MainHomeViewModel
) {
    val themes = item.themes
    // Returning early on an empty list means nothing is drawn, and no child ever indexes themes
    // with page 0 when there is no element there.
    if (themes.isEmpty()) return

    // The index survives recomposition, so it can outlive a smaller themes list delivered later in
    // a new item.
    val presentPage = remember { mutableIntStateOf(0) }
    val themePageSize = themes.size
    // Clamps a stale index before any child reads themes[presentPage]. For example, page 2 with a
    // new list of 2 themes is reset to 0. Without this, TitleAndMore and ContentsList would index
    // out of bounds.
    if (presentPage.intValue >= themePageSize) presentPage.intValue = 0

    // The effect is keyed on the flag, so it runs when the flag's value changes between
    // compositions. Clearing the flag afterwards keeps a later true value meaningful, because the
    // key changes again.
    LaunchedEffect(item.needsPageReset) {
        if(item.needsPageReset){
            presentPage.intValue = 0
            item.needsPageReset = false
        }
    }

    SectionTracker(item.sectionInfo.trackingData)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
    ) {
        // Background is emitted first inside the Box, so the Column that follows is drawn over it.
        Background(themes = themes)
        Column(
            modifier = Modifier.padding(horizontal = AppUtils.EDGE_MARGIN)
        ) {
            // TitleAndMore and ContentsList both receive the same state object, so a page change
            // from MoreButton updates the header and the grid together.
            TitleAndMore(themes = themes, presentPage = presentPage, mainViewModel = mainViewModel, displayManufactureNumber = item.sectionInfo.displayManufactureNumber)
            ContentsList(themes = themes, presentPage = presentPage, mainViewModel = mainViewModel, displayManufactureNumber = item.sectionInfo.displayManufactureNumber)
            MoreButton(themePageSize = themePageSize, presentPage = presentPage)
        }
    }
}



@Composable
fun Background(themes: List<Theme>) {
    val context = LocalContext.current

    val isMobileCompose = AppUtils.MOBILE_COMPOSE

    val firstTheme = themes.firstOrNull()

    // Only the first theme's background is used. A null URL still builds a request, and the
    // placeholder and error drawables cover a missing or failed image.
    val img = firstTheme?.backgroundImage?.url

    AsyncImage(
        model = ImageRequest.Builder(context)
            .placeholder(R.drawable.theme_background_default)
            .error(R.drawable.theme_background_default)
            .data(img).build(),
        contentDescription = "",
        modifier = Modifier
            .aspectRatio(1.0f/if(isMobileCompose) 0.5f else 0.23f),
        contentScale = ContentScale.FillHeight
    )

    // The overlay uses the same ratio as the background image, so it covers the same area, and it
    // is drawn after the background so it sits above it.
    Image(
        ImageBitmap.imageResource(R.drawable.theme_background_overlay),
        "",
        modifier = Modifier
            .aspectRatio(1.0f/if(AppUtils.MOBILE_COMPOSE) 0.5f else 0.23f),
        contentScale = ContentScale.FillHeight,
    )
}

@Composable
fun TitleAndMore(themes: List<Theme>, presentPage: MutableIntState, mainViewModel: MainHomeViewModel, displayManufactureNumber: Int?) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .padding(top = 40.dp, bottom = 16.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // header title
        val headerTitle = themes[presentPage.intValue].header.title.orEmpty()
        Text(
            text = headerTitle.toAnnotatedText(),
            modifier = Modifier.weight(1f),
            color = Color.White,
            fontSize = 24.fixedSp,
            fontFamily = AppTypography.titleFontFamily,
            letterSpacing = -(1.44.spacingSp),
            lineHeight = 31.fixedSp,
            style = TextStyle.Default.copy(
                shadow = Shadow(colorResource(R.color.theme_title_shadow), Offset(4.0f, 4.0f), 12.0f)
            ),
        )
        // see more
        Row(
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    // The link comes from the page that is current at click time, not at
                    // composition time. The second argument is false here, whereas content clicks
                    // pass the content's video flag.
                    mainViewModel.navigateToLink(themes[presentPage.intValue].more.link, false)
                    ThemeEventLogger.logClick(null, null, "\ub354\ubcf4\uae30", displayManufactureNumber, null)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            val moreText = themes[presentPage.intValue].more.text
            // The label and arrow appear only when the text is non-null and non-empty.
            if (moreText != null) {
                if (moreText.isNotEmpty()) {
                    Text(
                        text = moreText.toAnnotatedText(),
                        color = Color.White,
                        fontSize = 13.fixedSp,
                        fontFamily = AppTypography.bodyFontFamily,
                        letterSpacing = -(0.06.spacingSp),
                    )
                    Image(
                        painter = painterResource(R.drawable.ic_theme_more_arrow),
                        contentDescription = "",
                        modifier = Modifier.padding(start = 2.dp).size(12.dp),
                        colorFilter = ColorFilter.tint(Color.White),
                    )
                }
            }
        }
    }
}
@Composable
fun ContentsList(themes: List<Theme>, presentPage: MutableIntState, mainViewModel: MainHomeViewModel, displayManufactureNumber: Int?) {
    val context = LocalContext.current
    val isMobileCompose = AppUtils.MOBILE_COMPOSE

    // The column count also sets the grouping step and the click position below. For example, 3
    // columns in mobile mode and 6 otherwise.
    val cellsCount = if(isMobileCompose) 3 else 6
    val screenWidth = AppUtils.getScreenWidth(context)
    val dpAmount = AppUtils.EDGE_MARGIN
    // cellWidth = (screenWidth - margin * 2 - spacing * ( cellCnt-1 )) / cellCnt
    val cellWidth = (screenWidth - dpAmount.toPixel() * 2 - 16.dpToPx * ( cellsCount-1 ) ) / cellsCount

    // The header title is converted to plain text once per composition and is passed to the logger
    // as the section title for every content click on this page.
    val dbgTitle = themes[presentPage.intValue].header.title?.toPlainText().orEmpty()

    val contentPageSize = themes[presentPage.intValue].contentPageSize

    // Only the first content group of the current theme is shown. No groups, or a null contents
    // list, yields an empty grid.
    val contentList = themes[presentPage.intValue].contentGroups.firstOrNull()?.contents ?: emptyList()

    val rows = mutableListOf<List<ThemeContent>>()
    // Splits the list into windows of cellsCount items. For 7 items and 3 columns, the windows
    // start at 0, 3 and 6.
    for (i in contentList.indices step cellsCount) {
        rows.add(contentList.subListWithEnd(i, i+cellsCount) )
    }

    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(top = 8.dp)
    ) {
        rows.forEachIndexed { rowIndex, row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                for(i in row.indices){
                    // The width computed in pixels is converted back to Dp, so each image is a
                    // square of that size. Row.spacedBy(16.dp) matches the 16 dp spacing term in
                    // the formula.
                    ContentItem(item = row[i], cellWidth = cellWidth.pxToDp.dp, onClick = {
                        mainViewModel.navigateToLink(row[i].link, row[i].videoInfo?.isVideo)
                        ThemeEventLogger.logClick(
                            rowIndex * cellsCount + i + 1,
                            row[i],
                            dbgTitle,
                            displayManufactureNumber,
                            contentPageSize,
                        )
                    })
                }
            }
        }
    }
}
@Composable
private fun ContentItem(item: ThemeContent, cellWidth: Dp, onClick: () -> Unit) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.padding(top = 16.dp)
    ) {
        // Placeholder, error and fallback all use the same default drawable. A null image URL
        // becomes an empty string before resizing.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .placeholder(R.drawable.theme_content_default)
                .error(R.drawable.theme_content_default)
                .fallback(R.drawable.theme_content_default)
                .data(AppUtils.toResizedImageUrl(item.image?.imageUrl.orEmpty())).build(),
            contentDescription = "",
            modifier = Modifier
                .width(cellWidth)
                .aspectRatio(1.0f)
                .clip(RoundedCornerShape(7.dp))
                .animatedScale(1.1f, 1.0f)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick,
                ),
            contentScale = ContentScale.Crop
        )
        // A null description still emits both Text rows with empty strings, so the card keeps its
        // layout.
        val itemThumbnail = item.description
        Text(
            text = itemThumbnail?.title.orEmpty(),
            modifier = Modifier.padding(top = 8.dp),
            color = colorResource(R.color.theme_text),
            fontSize = 13.fixedSp,
            fontFamily = AppTypography.emphasisFontFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Text(
            text = itemThumbnail?.subTitle.orEmpty(),
            modifier = Modifier.padding(top = 2.dp),
            color = colorResource(R.color.theme_sub_text),
            fontSize = 12.fixedSp,
            fontFamily = AppTypography.bodyFontFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

@Composable
private fun MoreButton(themePageSize: Int,
                       presentPage: MutableIntState) {
    // The button is hidden when there is only one theme, since there would be no other page to
    // switch to.
    if(themePageSize > 1){
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 32.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    // Cycles through the pages. With 3 themes the index goes 0, 1, 2 and then back
                    // to 0. Because the state is shared, the header and grid recompose with the
                    // new page.
                    if (presentPage.intValue == themePageSize - 1) {
                        presentPage.intValue = 0
                    } else {
                        presentPage.intValue = (presentPage.intValue + 1)
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(55.dp))
                    .border(1.dp, colorResource(R.color.more_button_border), RoundedCornerShape(55.dp))
                    .padding(horizontal = 32.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_theme_more),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp)
                )
                Text(
                    text = stringResource(R.string.theme_more),
                    modifier = Modifier.padding(start = 4.dp),
                    color = colorResource(R.color.theme_text),
                    fontSize = 12.fixedSp,
                    fontFamily = AppTypography.bodyFontFamily,
                    letterSpacing = -(0.06.spacingSp),
                )
                // Displays the page number as 1-based. Index 0 of 3 reads "1 / " followed by the
                // total in a separate Text with its own color.
                Text(
                    text = "${presentPage.intValue + 1} / ",
                    modifier = Modifier.padding(start = 2.dp),
                    color = colorResource(R.color.theme_text),
                    fontSize = 12.fixedSp,
                    fontFamily = AppTypography.numberFontFamily,
                )
                Text(
                    text = themePageSize.toString(),
                    modifier = Modifier.padding(start = 1.dp),
                    color = colorResource(R.color.more_button_total),
                    fontSize = 12.fixedSp,
                    fontFamily = AppTypography.numberFontFamily,
                )
            }
        }
    }
}
