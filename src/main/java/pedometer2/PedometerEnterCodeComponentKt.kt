/*
 * Shows a code-entry card while isSubmitted is false: a title, a reward line built from amount, a
 * code field, a confirm button, a validity line and a divider below. Once isSubmitted is true it
 * draws nothing. The typed code is kept in local remembered state. Its length, compared with
 * DATE_LENGTH, sets the field's text color and whether the confirm button can be clicked. A
 * confirmed code leaves only through pedometerEvent as an ApplyInvitationCode action. The
 * component never changes isSubmitted itself, so the caller must pass the new value to hide the
 * card.
 */
package pedometer2

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.compose.extension.addFocusCleaner
import app.pedometer2.InvitationAction
import app.util.AppTypography
import common.extension.formatWithCommas
import common.extension.toSp
import common.extension.truncate
import com.cylevo.dotcom.ResourceIds
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

/**
 * The exact code length the input must reach. It caps stored input, switches the text from
 * disabled to primary color and enables the confirm button. For example, with 8, a 7-character
 * code stays grey and cannot be clicked.
 */
const val DATE_LENGTH = 8

@Composable
fun PedometerEnterCodeComponent(
    amount: Int,
    isSubmitted: Boolean,
    validDate: String,
    pedometerEvent: (InvitationAction) -> Unit
) {

    // Read here during composition because the click lambda runs later, outside composition. The
    // Context is then passed inside the action.
    val context: Context = LocalContext.current
    // Can be null when no software keyboard controller is available, which is why every hide call
    // uses a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Rebuilt on each recomposition as the prefix string, then amount passed through
    // formatWithCommas, then the suffix. Only the number span gets the highlight color; the rest
    // takes the Text's textPrimary color.
    val inputText = buildAnnotatedString {
        append(stringResource(ResourceIds.StringIds.enterCodeRewardPrefix))
        withStyle(style = SpanStyle(color = colorResource(ResourceIds.ColorIds.highlight))) {
            append(amount.formatWithCommas)
        }
        append(stringResource(ResourceIds.StringIds.enterCodeRewardSuffix))
    }

    // Remembered outside the isSubmitted branch, so the typed code survives a change of
    // isSubmitted as long as this composable stays in composition.
    var inputCode by remember { mutableStateOf("") }
    // Only an exact-length code gets the primary color. Any shorter code, including an empty one,
    // is drawn with the disabled color.
    val textColor =
        if (inputCode.length == DATE_LENGTH) colorResource(ResourceIds.ColorIds.textPrimary) else colorResource(
            ResourceIds.ColorIds.textDisabled
        )

    // When isSubmitted is true, both the Column and the divider Spacer below are skipped, so the
    // component takes no space.
    if (!isSubmitted) {
        // addFocusCleaner receives a callback that hides the soft keyboard when focus is cleared.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(top = 32.dp)
                .addFocusCleaner(
                    onFocusCleared = {
                        keyboardController?.hide()
                    }
                )
        ) {
            // 안내 텍스트
            Text(
                text = stringResource(ResourceIds.StringIds.enterCodeTitle),
                color = colorResource(ResourceIds.ColorIds.textPrimary),
                fontSize = 17.toSp,
                fontFamily = AppTypography.titleFontFamily()
            )
            // Shows the annotated reward sentence. The color given here applies only where the
            // highlight span does not override it.
            Text(
                text = inputText,
                color = colorResource(ResourceIds.ColorIds.textPrimary),
                fontSize = 17.toSp,
                fontFamily = AppTypography.titleFontFamily()
            )

            Spacer(modifier = Modifier.height(24.dp))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // onValueChange stores any value of DATE_LENGTH characters or fewer as typed. A
                // longer value, for example a 10-character paste, goes through
                // truncate(DATE_LENGTH) before it is stored. As the only weighted child, the field
                // takes whatever row width the button and the 8dp gap leave.
                BasicTextField(
                    value = inputCode,
                    onValueChange = {
                        inputCode =
                            if (it.length > DATE_LENGTH) it.truncate(
                                DATE_LENGTH
                            ) else it
                    },
                    modifier = Modifier
                        .weight(0.5f)
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(8.dp))
                        .border(
                            1.dp,
                            colorResource(ResourceIds.ColorIds.inputBorder),
                            RoundedCornerShape(8.dp)
                        ),
                    textStyle = TextStyle(
                        color = textColor,
                        fontSize = 14.toSp,
                        fontFamily = AppTypography.bodyFontFamily(),
                        letterSpacing = (-0.84).toSp
                    ),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Characters,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            keyboardController?.hide()
                        }
                    ),
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier.padding(start = 15.dp, top = 12.dp, bottom = 12.dp),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // The hint appears only while the code is empty. It is drawn before
                            // innerTextField, so the cursor and the typed text sit on top of it.
                            if (inputCode.isEmpty()) {
                                Text(
                                    text = stringResource(ResourceIds.StringIds.enterCodeHint),
                                    modifier = Modifier.wrapContentSize(),
                                    color = colorResource(ResourceIds.ColorIds.textHint),
                                    fontSize = 14.toSp,
                                    fontFamily = AppTypography.bodyFontFamily(),
                                    letterSpacing = (-0.28).toSp
                                )
                            }
                            // A decorationBox must call innerTextField exactly once, or the
                            // editable text will not show.
                            innerTextField()
                        }
                    }

                )

                Spacer(modifier = Modifier.width(8.dp))

                // The confirm button is a bordered Row rather than a Button. clickable is enabled
                // only at exact length, and indication = null removes the press ripple. It has its
                // own remembered interaction source.
                Row(
                    modifier = Modifier
                        .wrapContentWidth()
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(8.dp))
                        .border(
                            1.dp,
                            colorResource(ResourceIds.ColorIds.inputBorder),
                            RoundedCornerShape(8.dp)
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = inputCode.length == DATE_LENGTH
                        ) {
                            // Sends the current code without further checks beyond its length.
                            // What happens next depends entirely on the caller's pedometerEvent
                            // handler.
                            pedometerEvent.invoke(
                                InvitationAction.ApplyInvitationCode("input", inputCode, context)
                            )
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label keeps textPrimary even while clicking is disabled, so only the
                    // field's text color shows that the code is not yet ready.
                    Text(
                        text = stringResource(ResourceIds.StringIds.enterCodeConfirm),
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(horizontal = 20.dp),
                        color = colorResource(ResourceIds.ColorIds.textPrimary),
                        fontSize = 13.toSp,
                        fontFamily = AppTypography.titleFontFamily()
                    )
                }
            }

            // validDate is shown exactly as passed, followed by the valid-until label with a 2dp
            // gap. Both texts share the same 8dp top padding.
            Row {
                Text(
                    text = validDate,
                    modifier = Modifier.padding(top = 8.dp),
                    color = colorResource(ResourceIds.ColorIds.textSecondary),
                    fontSize = 14.toSp,
                    fontFamily = AppTypography.bodyFontFamily()
                )
                Text(
                    text = stringResource(ResourceIds.StringIds.enterCodeValidUntil),
                    modifier = Modifier.padding(start = 2.dp, top = 8.dp),
                    color = colorResource(ResourceIds.ColorIds.textPrimary),
                    fontSize = 14.toSp,
                    fontFamily = AppTypography.bodyFontFamily()
                )
            }

        }
        // Placed outside the Column, so it is not inset by the 20dp horizontal padding. Because
        // padding comes before height and background, the result is a 32dp empty gap above an 8dp
        // colored bar.
        Spacer(
            modifier = Modifier
                .padding(top = 32.dp)
                .fillMaxWidth()
                .height(8.dp)
                .background(colorResource(ResourceIds.ColorIds.divider))
        )
    }


}
