/*
 * Builds a sheet where the user picks one of the rangeOptions values and confirms it.
 * SelectLocationRangeView keeps the picked value in saveable state, draws one RangeButton per
 * option, and ends with a confirm button. Each tap stores the value and reports it through
 * onSelected, and confirming hands the stored value to onConfirm. The caller's selected value only
 * decides the initial highlight and never enables confirming on its own.
 */
package openchat.common

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.util.AppTypography
import com.cylevo.dotcom.R
import common.extension.toSp

/**
 * The list order is the left-to-right order of the buttons; each value is shown followed by the
 * range_unit string, so 5 becomes "5" plus that text.
 */
val rangeOptions = listOf(5, 10, 15)

@Composable
fun SelectLocationRangeView(
    @StringRes strResId: Int,
    selected: Int? = null,
    onSelected: ((Int) -> Unit)? = null,
    onConfirm: (Int) -> Unit
) {
    // Value picked in this sheet; until the user picks one, `selected` is only shown as highlighted
    var selectedValue by rememberSaveable { mutableStateOf<Int?>(null) }
    // Example: with selected = 10 and no tap yet, 10 is highlighted but the confirm button is
    // disabled; tapping 15 highlights only 15, enables the button, and confirming passes 15.
    val isEnabled = selectedValue != null

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(colorResource(id = R.color.range_sheet_background))
    ) {

        Column(
            modifier = Modifier.padding(horizontal = 26.dp)
        ) {
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(R.string.select_location_range_title),
                color = colorResource(id = R.color.range_sheet_title),
                fontSize = 19.toSp,
                fontFamily = AppTypography.titleFontFamily()
            )

            Spacer(modifier = Modifier.height(16.dp))

            Row {
                // A value tapped in this sheet overrides the caller's selected for highlighting;
                // if selected is not one of the options and nothing is tapped, no button is
                // highlighted.
                rangeOptions.forEach { value ->
                    RangeButton(
                        value = value,
                        selected = (selectedValue == value || (selectedValue == null && selected == value)),
                        onClick = {
                            selectedValue = value
                            onSelected?.invoke(value)
                        }
                    )
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            // onConfirm runs only once a value has been picked in this sheet; before that, the
            // click lambda does nothing.
            OpenChatBottomButton(
                labelRes = strResId,
                enabled = isEnabled,
                onClick = {
                    selectedValue?.let { onConfirm(it) }
                }
            )

            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

/**
 * Draws one 96 by 40 dp option whose border and text switch to the range_selected color when
 * selected is true.
 */
@Composable
fun RangeButton(value: Int, selected: Boolean, onClick: () -> Unit) {
    // Remembered so the clickable keeps the same interaction source across recompositions; with
    // indication = null, taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .width(96.dp)
            .height(40.dp)
            .border(
                BorderStroke(
                    1.dp,
                    colorResource(id = if (selected) R.color.range_selected else R.color.range_border)
                ),
                RoundedCornerShape(8.dp)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { onClick() }
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "$value${stringResource(R.string.range_unit)}",
            color = colorResource(id = if (selected) R.color.range_selected else R.color.range_text),
            fontSize = 13.toSp,
            style = TextStyle(
                fontFamily = AppTypography.rangeFontFamily(),
                letterSpacing = (-0.06).toSp,
                lineHeight = 18.toSp
            )
        )
    }
    // This is emitted after the Row, so inside the caller's Row it adds a 10 dp gap after every
    // button, including the last.
    Spacer(modifier = Modifier.width(10.dp))
}
