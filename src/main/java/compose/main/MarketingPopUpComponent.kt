/*
 * Shows a full-screen dialog with a looping, swipeable carousel of marketing images, a "dismiss
 * today" checkbox and a close label. The composable remembers two flags: whether the dialog is
 * shown and whether the checkbox is ticked. The back press, the close label and an image tap each
 * call their own callback first and then set the shown flag to false. A LaunchedEffect keyed on
 * that flag then calls dismiss, so the caller's callback always runs before dismiss. Pages map to
 * items by modulo, so a large virtual page count looks like an endless loop.
 */
package compose.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.content.Item
import app.refresh.LazyDotRow
import app.util.AppTypography
import app.util.AppUtils
import common.extension.dpToPx
import common.extension.toSp
import common.extension.pxToDp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cylevo.dotcom.R

@Composable
fun MarketingPopUpComponent(
    data: List<Item>,
    dismissTodayClicked: (Boolean) -> Unit,
    itemSelected: (item: Item, index: Int) -> Unit,
    dismiss: () -> Unit,
) {
    // A large virtual page count lets the pager loop over several items
    val totalPageCount = if (data.size > 1 ) 100 else 1
    // The data list must hold at least one item, because the modulo in the next line divides by
    // this size.
    val listSize = data.size
    // Starts near the middle of the virtual pages, on a page that maps to item 0, so the user can
    // swipe either way. For example, with 100 pages and 3 items the start is 50 - 50 % 3 = 48, and
    // 48 % 3 = 0. With one item there is one page and the start is 0.
    val initialIndex = totalPageCount / 2 - (totalPageCount / 2) % listSize

    val pagerState = rememberPagerState(
        initialPage = initialIndex,
        pageCount = { totalPageCount }
    )

    // On mobile, the card is the screen width minus 52 dp, converted through pixels back to dp.
    // Otherwise the width is a fixed 308 dp.
    val cardWidth = when (AppUtils.MOBILE_COMPOSE) {
        true -> (AppUtils.getScreenWidth(LocalContext.current) - 52.dpToPx).pxToDp
        else -> 308
    }.dp
    // The height keeps a fixed ratio to the width, so a 308 dp card is about 345 dp tall.
    val cardHeight = cardWidth.times(1.12f)

    val showState = remember {
        mutableStateOf(true)
    }
    val checked = remember {
        mutableStateOf(false)
    }

    // Reacts only when the shown flag changes. It does nothing on first composition, while the
    // flag is still true, and calls dismiss once the flag has gone false.
    LaunchedEffect(showState.value) {
        if(!showState.value) {
            dismiss()
        }
    }

    // Setting the shown flag to false removes the Dialog from composition, which closes it.
    if (showState.value) {
        // Clicks outside are ignored, so onDismissRequest here comes from the back press. It
        // reports the checkbox state just as the close label does. Turning off the platform
        // default width lets the computed card width apply.
        Dialog(
            onDismissRequest = {
                dismissToday(dismissTodayClicked, checked, showState)
            },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            Column(modifier = Modifier
                .wrapContentSize()
                .padding(AppUtils.EDGE_MARGIN),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally) {
                Box(modifier = Modifier
                    .width(cardWidth)
                    .height(cardHeight)
                    .clip(RoundedCornerShape(16.dp)),
                    contentAlignment = Alignment.BottomCenter) {
                    // Each virtual page is folded back onto a real item with the modulo below.
                    HorizontalPager(
                        state = pagerState,
                    ) { page ->
                        val currentIndex = page % listSize
                        val item = data[currentIndex]

                        // The click passes the real item index, not the virtual page number, to
                        // the caller.
                        MarketingPopUpItem(item) { onItemClick(itemSelected, data, currentIndex, showState) }
                    }
                    // The gradient strip and the dots appear only when there is more than one item
                    // to swipe between.
                    if (listSize > 1) {
                        // Maps the virtual page to a dot. For example, page 50 with 3 items lights
                        // dot 2.
                        val currentPage = pagerState.currentPage % listSize
                        // Gradient backdrop behind the page indicator
                        Row(modifier = Modifier
                            .fillMaxWidth()
                            .height(37.dp)
                            .clip(RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp))
                            .background(
                                Brush.verticalGradient(
                                    listOf(Color.Transparent, colorResource(id = R.color.popup_indicator_background))
                                )
                            )
                            .align(Alignment.BottomCenter)) {
                        }
                        // It is declared after the gradient Row, so the Box draws the dots on top
                        // of that strip.
                        LazyDotRow(listSize, currentPage, modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(bottom = 20.dp),
                            dotColor = colorResource(id = R.color.popup_foreground),
                            baseColor = colorResource(id = R.color.popup_indicator_unselected) )
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                Row(modifier = Modifier
                    .width(cardWidth)
                    .wrapContentHeight(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically) {
                    // The whole row toggles the checkbox without a ripple. It only flips the flag
                    // and leaves the dialog open.
                    Row(modifier = Modifier
                        .wrapContentSize()
                        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                            toggleChecked(checked)
                        },
                        verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            painter = painterResource(id = if (checked.value) R.drawable.ic_check_on else R.drawable.ic_check_off),
                            contentDescription = "",
                            modifier = Modifier
                                .size(20.dp)
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(text = stringResource(id = R.string.dismiss_today),
                            modifier = Modifier.wrapContentHeight(),
                            color = colorResource(id = R.color.popup_foreground),
                            fontSize = 14.toSp,
                            fontFamily = AppTypography.fontFamily,
                            textAlign = TextAlign.Start)
                    }
                    // Closes the dialog and passes along whether "dismiss today" was ticked.
                    Text(text = stringResource(id = R.string.close),
                        fontSize = 14.toSp,
                    color = colorResource(id = R.color.popup_foreground),
                        fontFamily = AppTypography.fontFamily,
                        textAlign = TextAlign.End,
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(start = 10.dp, top = 2.dp, bottom = 2.dp)
                            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                                confirmDismiss(dismissTodayClicked, checked, showState)
                            })
                }
            }
        }
    }
}

/**
 * Reports the checkbox value before hiding. The LaunchedEffect then calls dismiss only after this
 * callback has run.
 */
private fun dismissToday(
    dismissTodayClicked: (Boolean) -> Unit,
    checked: MutableState<Boolean>,
    showState: MutableState<Boolean>
) {
    dismissTodayClicked(checked.value)
    showState.value = false
}

/**
 * Flipping the remembered state recomposes the icon between the on and off drawables.
 */
private fun toggleChecked(checked: MutableState<Boolean>) {
    checked.value = !checked.value
}

/**
 * Carries out the same steps as dismissToday for the close label, so closing this way and by back
 * press behave alike.
 */
private fun confirmDismiss(
    dismissTodayClicked: (Boolean) -> Unit,
    checked: MutableState<Boolean>,
    showState: MutableState<Boolean>
) {
    dismissTodayClicked(checked.value)
    showState.value = false
}

/**
 * Hides the dialog after reporting the tapped item. dismissTodayClicked is not called on this
 * path, so the checkbox value is not reported when an image is tapped.
 */
private fun onItemClick(
    itemSelected: (item: Item, index: Int) -> Unit,
    data: List<Item>,
    currentIndex: Int,
    showState: MutableState<Boolean>
) {
    itemSelected(data[currentIndex], currentIndex)
    showState.value = false
}

@Composable
private fun MarketingPopUpItem(item: Item, itemSelected: () -> Unit) {

    // The same placeholder drawable shows while the image loads and when loading fails.
    val painter = ImageRequest.Builder(LocalContext.current)
        .placeholder(R.drawable.img_placeholder)
        .error(R.drawable.img_placeholder)
        .data(item.media?.url).build()
    val interactionSource = remember { MutableInteractionSource() }
    // Crop fills the whole card, trimming the image edges instead of leaving empty bands. The tap
    // has no ripple.
    AsyncImage(model = painter,
        contentDescription = "",
        modifier = Modifier
            .fillMaxSize()
            .clickable(interactionSource = interactionSource, indication = null) {
                itemSelected()
            },
        contentScale = ContentScale.Crop
    )
}
