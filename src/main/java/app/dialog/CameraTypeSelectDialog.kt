/*
 * Draws a white card with rounded corners that holds two text rows. Both rows come from the
 * private CameraTypeRow, so the photo and video options always share the same tap area, padding,
 * color and font.
 */
package app.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.util.AppTypography
import com.cylevo.dotcom.R
import util.fixedSp

/**
 * Lets the user choose between taking a photo and recording a video. A choice runs its callback
 * and then closes the dialog through onDismiss, as a back press or a tap outside does.
 */
@Composable
fun CameraTypeSelectDialog(
    onPhoto: () -> Unit,
    onVideo: () -> Unit,
    onDismiss: () -> Unit
) {
    // The dialog stays on screen until the caller stops composing it from inside onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding(vertical = 8.dp)
        ) {
            // onPhoto runs before onDismiss, so any state the caller clears in onDismiss can still
            // be read in onPhoto.
            CameraTypeRow(stringResource(R.string.camera_take_photo)) {
                onPhoto()
                onDismiss()
            }
            CameraTypeRow(stringResource(R.string.camera_take_video)) {
                onVideo()
                onDismiss()
            }
        }
    }
}

@Composable
private fun CameraTypeRow(text: String, onClick: () -> Unit) {
    // The clickable modifier comes before the padding, so the whole padded row is the tap target,
    // not just the text glyphs.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 14.dp),
        color = colorResource(R.color.text_primary),
        fontSize = fixedSp(15),
        fontFamily = AppTypography.regular
    )
}
