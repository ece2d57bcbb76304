package lorvatia

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.content.Content
import app.home2.MainHomeViewModel

/**
 * The product list's footer: the section's "more" link, opened through the view model like the
 * home's other links.
 */
@Composable
fun DetailContent(viewModel: MainHomeViewModel, data: Content) {
    TextButton(
        onClick = { viewModel.moveToLink(data.more.anchor, false) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
    ) {
        Text(text = data.more.title.orEmpty())
    }
}
