/*
 * Draws a one-line header. The title takes the width left over, and the view-all text is added
 * only when moreUrl is neither null nor empty.
 */
package shortform

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import app.content.Options
import app.shimmer.TitleComponent
import app.util.AppUtils
import com.cylevo.dotcom.R
import event2.HanaEvent
import ui.model.ComponentData

/**
 * Header of a short-form component: the component's title and, when [placeOption] carries a
 * moreUrl, its view-all link (moreTitle, or "See more"), which calls [onClick] and opens the URL.
 */
@Composable
fun ShortFormHeader(item: ComponentData, placeOption: Options?, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = AppUtils.EDGE_MARGIN),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title whatever width the more link leaves, so a long title cannot
        // push the link off the row.
        Row(modifier = Modifier.weight(1f)) { TitleComponent(title = item.component.title) }
        // Reading the URL into a local val keeps its smart cast to non-null valid inside the click
        // lambda.
        val moreUrl = placeOption?.moreUrl
        if (!moreUrl.isNullOrEmpty()) {
            Text(
                text = placeOption.moreTitle.ifEmpty { stringResource(R.string.see_more) },
                color = colorResource(R.color.sub_title_text),
                modifier = Modifier.clickable {
                    // The caller's onClick runs first, then the URL opens.
                    onClick()
                    HanaEvent.moveToUrl(moreUrl)
                },
            )
        }
    }
}
