/*
 * Holds one shared composable lambda that, inside a BoxWithConstraintsScope, draws the schedule
 * message string in its resource color at 17 sp with the message font family.
 */
package pelsatra

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.ResourceIds
import common.extension.toSp
import app.util.AppTypography

internal object AIScheduleComposableSingletons {
  /**
   * The minimum height follows the width the enclosing box allows, so a 300 dp wide box gives the
   * text at least 279 dp of height.
   */
  val titleContent: @Composable BoxWithConstraintsScope.() -> Unit = {
    Text(
      text = stringResource(id = ResourceIds.StringIds.scheduleMessage),
      modifier = Modifier.defaultMinSize(minHeight = maxWidth - 21.dp),
      color = colorResource(id = ResourceIds.ColorIds.scheduleText),
      fontSize = 17.toSp,
      fontFamily = AppTypography.messageFontFamily,
    )
  }
}
