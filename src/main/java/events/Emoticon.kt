package events

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.cylevo.dotcom.R

/** The small emoticon drawn inline in a text (fills its placeholder). */
@Composable
fun Emoticon() {
    Image(
        painter = painterResource(R.drawable.emoticon_placeholder),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
    )
}
