/*
 * Draws a card of guideline tabs: a horizontal row of buttons, one per guideline title, over a
 * height-capped scrolling list of the selected guideline's contents. InformationTabComponent keeps
 * the selected index in saveable state. HorizontalTabMenuButtonList writes that index on each
 * click and passes the title to the caller's callback. TabContentsComponent then shows the
 * guideline at that index, and LinkContent draws each entry as an icon, a title and body text with
 * links. A shared LazyListState is reset to the top whenever the index changes.
 */
package pelsatra

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.cylevo.dotcom.R

import app.util.AppTypography
import app.util.drawableRes
import app.util.textColorRes

import util.textSizeOf
import common.extension.toLetterSpacing
import androidx.compose.material3.Button

import event2.HanaEvent

import app.travel.model.BorderGuideLinesEntity
import app.travel.model.ContentEntity

@Composable
private fun HorizontalTabMenuButtonList(
    list: List<String>,
    tabListState: MutableIntState,
    onShowLink: (String) -> Unit,
) {
    LazyRow(
        modifier = Modifier
            .padding(top = 16.dp, bottom = 4.dp)
            .testTag("HorizontalTabMenuButtonList::LazyRow"),
        contentPadding = PaddingValues(horizontal = 16.dp)
    ) {
        // Each button stores its position in list as the selected index, so list must keep the
        // same order as borderGuidelines. The title is then passed to onShowLink.
        itemsIndexed(list) { index, title ->
            FilledButton(
                text = title,
                onClick = {
                    tabListState.intValue = index
                    onShowLink(title)
                }
            )
        }
    }
}

@Composable
private fun TabContentsComponent(lazyItems: LazyListState, guideline: BorderGuideLinesEntity) {
    // The list is capped at 320dp tall, and longer content scrolls inside it. Its scroll state is
    // owned by the caller, which resets it on tab changes.
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .heightIn(max = 320.dp)
            .fillMaxWidth(),
        state = lazyItems
    ) {
        items(guideline.contents) { LinkContent(it) }
    }
}

@Composable
fun InformationTabComponent(
    borderGuidelines: List<BorderGuideLinesEntity>,
    crmEvent: (String) -> Unit,
    header: @Composable () -> Unit,
) {
    // An empty list draws nothing. Returning here also matters because lastIndex would be -1, and
    // coerceIn(0, -1) throws for an empty range.
    if (borderGuidelines.isEmpty()) return
    val lazyState = rememberLazyListState()
    // The index survives configuration changes, but it is not keyed on borderGuidelines. It can
    // therefore point past a shorter new list.
    val tabListState = rememberSaveable { mutableIntStateOf(0) }
    // The titles are recomputed only when borderGuidelines changes by equality.
    val linkTitles = rememberSaveable(borderGuidelines) { borderGuidelines.map { it.title } }
    // Scroll the contents back to the top whenever another tab is selected.
    LaunchedEffect(key1 = tabListState.intValue) { lazyState.scrollToItem(0) }

    BaseCardView {
        Column(modifier = Modifier.padding(vertical = 20.dp)) {
            header()
            HorizontalTabMenuButtonList(linkTitles, tabListState, crmEvent)
            // Clamping guards against a stale index. For example, a saved index of 4 with three
            // guidelines selects index 2.
            TabContentsComponent(lazyState, borderGuidelines[tabListState.intValue.coerceIn(0, borderGuidelines.lastIndex)])
        }
    }
}

@Composable
private fun LinkContent(contentEntity: ContentEntity) {
    Row(
        modifier = Modifier.padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 16dp box centres the 14dp icon, leaving 1dp on every side so it lines up with the
        // title text.
        Box(modifier = Modifier.size(16.dp), contentAlignment = Alignment.Center) {
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_link_check),
                contentDescription = "",
                modifier = Modifier
                    .size(14.dp)
                    .testTag("LinkContent::CheckImage::" + contentEntity.hashCode())
                    .semantics { drawableRes = R.drawable.ic_link_check }
            )
        }
        Text(
            text = contentEntity.title,
            modifier = Modifier
                .padding(start = 4.dp)
                .fillMaxWidth()
                .testTag("LinkContent::TitleText::" + contentEntity.title)
                .semantics { textColorRes = R.color.link_title },
            color = colorResource(R.color.link_title),
            fontSize = textSizeOf(14),
            fontFamily = AppTypography.fontFamily(),
            letterSpacing = -(0.28).toLetterSpacing()
        )
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        // Lines of the content joined with line breaks.
        var text = ""
        // mapIndexed is used only for its side effect. A newline goes before every line except the
        // first, so ["a", "b"] becomes "a\nb", and empty content gives "".
        contentEntity.content.mapIndexed { index, line ->
            if (index != 0) {
                text += "\n"
            }
            text += line
        }
        // The joined text and the entity's links go to LinkTextComponent. A tapped link opens its
        // link field through HanaEvent.moveToUrl.
        LinkTextComponent(text, contentEntity.links) { link ->
            HanaEvent.moveToUrl(link.link)
        }
    }
    // This spacer follows every entry, so it separates consecutive items in the LazyColumn.
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * A tab of the menu row, drawn as a filled button.
 */
@Composable
private fun FilledButton(text: String, onClick: () -> Unit) {
    // The test tag includes the title, so tests can find each tab by its text. Two tabs with the
    // same title would share a tag.
    Button(
        onClick = onClick,
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .testTag("HorizontalTabMenuButtonList::Button::$text")
    ) {
        Text(text = text, fontSize = textSizeOf(13), fontFamily = AppTypography.fontFamily())
    }
}
