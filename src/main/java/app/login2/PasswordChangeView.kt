/*
 * Builds a password-change screen with current, new and confirm fields, each backed by a
 * remembered PasswordState. The password, textFieldState and errorType values in those states
 * drive the UI. Typing updates password, and two effects cross-check the new and confirm fields as
 * their text changes. Each field runs validateField when it loses focus, and the Change button
 * runs validatePasswordForm across all three before emitting a WebAction. Every validator writes
 * status and error back into the same shared states, so the check icon, border color, error lines
 * and button colors follow whichever check ran last. The showPassword flag decides whether the
 * current password is checked against beforePw, whether the Later button appears and what the back
 * button sends.
 */
package app.login2

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import common.extension.dpToSp
import util.fixedSp
import common.extension.toLetterSpacing
import app.compose.extension.singleClickable
import app.compose.extension.StatusBarsPaddingCompatModifier.statusBarsPaddingCompat
import app.ui.toolbar.BaseScreen
import app.ui.toolbar.ToolbarSpec
import theme.AppDimens
import app.util.AppTypography
import app.util.WebAction
import app.util.backgroundColorRes
import com.cylevo.dotcom.ResourceIds
import kotlin.Pair

/**
 * Screen entry point. beforePw is the value the current field must match (only when showPassword
 * is false) and the value the new password must differ from. loginEvent receives every outgoing
 * action.
 */
@Composable
fun PasswordChangeView(
    beforePw: String,
    showPassword: Boolean = false,
    loginEvent: (WebAction) -> Unit,
) {
    // Each field's state is remembered separately, so typed text and validation results survive
    // recomposition. The three objects are shared by the effects, the field views and the
    // validators below.
    val nowPassword = remember { PasswordState.createDefault() }
    val newPassword = remember { PasswordState.createDefault() }
    val confirmPassword = remember { PasswordState.createDefault() }

    // Recomputed only when one of the three textFieldState values changes. It sets the Change
    // button's colors but does not gate its click, which always runs the full form check.
    val allValid = remember {
        derivedStateOf {
            nowPassword.textFieldState.value == InputState.VALID &&
                    newPassword.textFieldState.value == InputState.VALID &&
                    confirmPassword.textFieldState.value == InputState.VALID
        }
    }

    val scrollState = rememberScrollState()
    // Used to clear focus on a background tap and before submit, which makes the focused field
    // validate itself on blur.
    val focusManager = LocalFocusManager.current

    // Restarts whenever the new password text changes. Example: confirm holds "abcd" and new
    // becomes "abce", so confirm turns ERROR with INVALID_PW; editing new back to "abcd" makes
    // confirm VALID again. An empty confirm field is left untouched.
    LaunchedEffect(newPassword.password.value) {
        if (confirmPassword.password.value.isNotEmpty()) {
            if (newPassword.password.value != confirmPassword.password.value) {
                confirmPassword.textFieldState.value = InputState.ERROR
                confirmPassword.errorType.value = PasswordErrorType.INVALID_PW
            } else {
                confirmPassword.textFieldState.value = InputState.VALID
                confirmPassword.errorType.value = PasswordErrorType.NONE
            }
        }
        // Any non-empty new text is marked VALID here without comparing it to beforePw; the
        // SAME_NEW_PW result comes only from the blur or submit checks.
        if (newPassword.password.value.isNotEmpty()) {
            newPassword.textFieldState.value = InputState.VALID
            newPassword.errorType.value = PasswordErrorType.NONE
        }
    }

    // Restarts on each confirm edit. A match marks confirm VALID, while a mismatch only returns it
    // to FOCUS, so no error shows during typing; the mismatch error comes from the blur or submit
    // check. An empty confirm field is left unchanged.
    LaunchedEffect(confirmPassword.password.value) {
        if (confirmPassword.password.value.isNotEmpty()) {
            if (newPassword.password.value == confirmPassword.password.value) {
                confirmPassword.textFieldState.value = InputState.VALID
                confirmPassword.errorType.value = PasswordErrorType.NONE
            } else {
                confirmPassword.textFieldState.value = InputState.FOCUS
            }
        }
    }

    val title = ResourceIds.StringIds.passwordChangeToolbarTitle

    // The toolbar back action has two outcomes. With showPassword false it sends
    // RequestChangePassword with the three current texts and false as the last argument, the same
    // action the Later button sends. With showPassword true it sends CloseLoginView instead.
    BaseScreen(
        ToolbarSpec(
            titleId = title,
            backClick = {
                if (!showPassword) {
                    loginEvent(
                        WebAction.RequestChangePassword(
                            nowPassword.password.value,
                            newPassword.password.value,
                            confirmPassword.password.value,
                            false
                        )
                    )
                } else {
                    loginEvent(WebAction.CloseLoginView)
                }
            },
        )
    ) {
        // The no-ripple tap handler that clears focus sits ahead of verticalScroll. A tap on empty
        // space in the column therefore drops focus and triggers the focused field's blur
        // validation.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = AppDimens.horizontalPadding)
                .statusBarsPaddingCompat()
                .singleClickable(rippleEnabled = false) { focusManager.clearFocus() }
                .verticalScroll(scrollState)
                .testTag("PasswordChangeView")
        ) {
            Spacer(modifier = Modifier.height(27.dp))
            Text(
                text = stringResource(ResourceIds.StringIds.passwordChangeTitle),
                color = colorResource(ResourceIds.ColorIds.titleText),
                fontSize = 24.fixedSp(),
                fontFamily = AppTypography.titleFont,
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(ResourceIds.StringIds.passwordChangeDescription),
                color = colorResource(ResourceIds.ColorIds.titleText),
                fontSize = 13.fixedSp(),
                fontFamily = AppTypography.regularFont,
            )
            Spacer(modifier = Modifier.height(41.dp))

            // showPassword is passed inverted here and to the other two fields. Field-level checks
            // therefore compare the current password with beforePw only when the screen's
            // showPassword is false.
            InputTextView(
                state = nowPassword,
                onValueChange = { nowPassword.password.value = it },
                notReNewPassword = stringResource(ResourceIds.StringIds.currentPasswordHint),
                lp = stringResource(ResourceIds.StringIds.currentPasswordLabel),
                errorField = PasswordField.NOW_PASSWORD,
                beforePw = beforePw,
                showPassword = !showPassword,
                testTagPrefix = "PasswordChangeView::CurrentPasswordText",
            )
            // An error line is added under the field only when the error type carries a message
            // resource. The spacer sits inside the let, so the extra 4dp disappears when the error
            // clears.
            nowPassword.errorType.value.message?.let {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = stringResource(it),
                    modifier = Modifier.testTag("PasswordChangeView::CurrentPasswordError"),
                    color = colorResource(ResourceIds.ColorIds.inputError),
                    fontSize = 11.fixedSp(),
                    fontFamily = AppTypography.regularFont,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))

            // The blur check for this field rejects a value equal to beforePw with SAME_NEW_PW.
            InputTextView(
                state = newPassword,
                onValueChange = { newPassword.password.value = it },
                lp = stringResource(ResourceIds.StringIds.newPasswordLabel),
                notReNewPassword = stringResource(ResourceIds.StringIds.newPasswordHint),
                errorField = PasswordField.NEW_PASSWORD,
                beforePw = beforePw,
                showPassword = !showPassword,
                testTagPrefix = "PasswordChangeView::ChangePasswordText",
            )
            // Shows whichever message the blur or submit check left here, such as SAME_NEW_PW or
            // the submit-time NONE_NEW_PW.
            newPassword.errorType.value.message?.let {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = stringResource(it),
                    modifier = Modifier.testTag("PasswordChangeView::ChangePasswordError"),
                    color = colorResource(ResourceIds.ColorIds.inputError),
                    fontSize = 11.fixedSp(),
                    fontFamily = AppTypography.regularFont,
                )
            }
            Spacer(modifier = Modifier.height(16.dp))

            // The confirm field is compared against the new password
            InputTextView(
                state = confirmPassword,
                onValueChange = { confirmPassword.password.value = it },
                lp = stringResource(ResourceIds.StringIds.confirmPasswordLabel),
                notReNewPassword = stringResource(ResourceIds.StringIds.confirmPasswordHint),
                errorField = PasswordField.CONFIRM_PASSWORD,
                beforePw = newPassword.password.value,
                showPassword = !showPassword,
                testTagPrefix = "PasswordChangeView::ChangeConfirmPasswordText",
            )
            confirmPassword.errorType.value.message?.let {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = stringResource(it),
                    modifier = Modifier.testTag("PasswordChangeView::ChangeConfirmPasswordError"),
                    color = colorResource(ResourceIds.ColorIds.inputError),
                    fontSize = 11.fixedSp(),
                    fontFamily = AppTypography.regularFont,
                )
            }
            Spacer(modifier = Modifier.height(32.dp))

            // When the Later button is shown, both boxes take weight 1f with a 16dp gap and split
            // the row evenly; otherwise the Change button fills it alone.
            Row {
                // Chosen once per recomposition from allValid and used both as the fill and in the
                // semantics entry below, so the two always agree.
                val buttonBackground =
                    if (allValid.value) ResourceIds.ColorIds.buttonEnabled else ResourceIds.ColorIds.buttonDisabled

                if (!showPassword) {
                    Box(
                        modifier = Modifier
                            .height(52.dp)
                            .weight(1f)
                            .clip(RoundedCornerShape(26.dp))
                            .border(
                                1.dp,
                                colorResource(ResourceIds.ColorIds.laterButtonBorder),
                                RoundedCornerShape(26.dp)
                            )
                            .singleClickable {
                                // Later skips validation entirely and sends whatever the three
                                // fields hold, empty or not, with false as the last argument.
                                loginEvent(
                                    WebAction.RequestChangePassword(
                                        nowPassword.password.value,
                                        newPassword.password.value,
                                        confirmPassword.password.value,
                                        false
                                    )
                                )
                            }
                            .testTag("PasswordChangeView::LaterButton")
                    ) {
                        Text(
                            text = stringResource(ResourceIds.StringIds.laterButton),
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(ResourceIds.ColorIds.titleText),
                            fontSize = 15.fixedSp(),
                            fontFamily = AppTypography.buttonFont,
                        )
                    }
                    Spacer(modifier = Modifier.width(16.dp))
                }

                // The border and text colors repeat the allValid choice, so the whole button
                // switches between its enabled and disabled looks together.
                Box(
                    modifier = Modifier
                        .height(52.dp)
                        .weight(1f)
                        .clip(RoundedCornerShape(26.dp))
                        .border(
                            1.dp,
                            colorResource(
                                if (allValid.value) ResourceIds.ColorIds.buttonEnabled
                                else ResourceIds.ColorIds.buttonDisabled
                            ),
                            RoundedCornerShape(26.dp)
                        )
                        .background(colorResource(buttonBackground))
                        .singleClickable {
                            // Clearing focus first lets the focused field run its own blur check.
                            // validatePasswordForm then overwrites all three states, so its result
                            // is what gets displayed.
                            focusManager.clearFocus()
                            // The action goes out with true as the last argument only when all
                            // three fields pass the submit check. On failure nothing is sent and
                            // the new error states show instead.
                            if (validatePasswordForm(
                                    beforePw,
                                    nowPassword,
                                    newPassword,
                                    confirmPassword,
                                    !showPassword
                                )
                            ) {
                                loginEvent(
                                    WebAction.RequestChangePassword(
                                        nowPassword.password.value,
                                        newPassword.password.value,
                                        confirmPassword.password.value,
                                        true
                                    )
                                )
                            }
                        }
                        .testTag("PasswordChangeView::ChangeButton")
                        .semantics { backgroundColorRes = buttonBackground }
                ) {
                    Text(
                        text = stringResource(ResourceIds.StringIds.changeButton),
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(
                            if (allValid.value) ResourceIds.ColorIds.buttonTextEnabled
                            else ResourceIds.ColorIds.buttonTextDisabled
                        ),
                        fontSize = 15.fixedSp(),
                        fontFamily = AppTypography.buttonFont,
                    )
                }
            }
        }
    }
}

// 폼 입력 영역 재사용 컴포넌트
@Composable
private fun InputTextView(
    state: PasswordState,
    onValueChange: (String) -> Unit,
    notReNewPassword: String,
    lp: String,
    errorField: PasswordField,
    beforePw: String,
    showPassword: Boolean,
    testTagPrefix: String,
) {
    // isFocused is local to each field. It drives the hint animation, hint text and size, border
    // color and text font.
    var isFocused by remember { mutableStateOf(false) }
    // The hint slides from 20dp to 8dp from the top over 200ms once the field is focused or holds
    // text. It slides back only when the field is both unfocused and empty.
    val textY by animateDpAsState(
        if (isFocused || state.password.value.isNotEmpty()) 8.dp else 20.dp,
        tween(200)
    )

    // 플레이스홀더 대체 텍스트
    val placeHolderText = if (isFocused) lp else notReNewPassword

    // Uses the same condition as the text padding below: the hint is large (14dp converted to sp)
    // only while it stands in for empty, unfocused text.
    val hintFontSize = if (!isFocused && state.password.value.isEmpty()) 14.dp.dpToSp() else 10.dp.dpToSp()

    // Focus takes priority in this when. A field in ERROR shows the focus color while being edited
    // and the error color only after it loses focus.
    val borderColor = when {
        isFocused -> colorResource(ResourceIds.ColorIds.focusedInput)
        state.textFieldState.value == InputState.ERROR -> colorResource(ResourceIds.ColorIds.inputError)
        else -> colorResource(ResourceIds.ColorIds.inputBorder)
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .background(Color.White, RoundedCornerShape(8.dp))
    ) {
        Text(
            text = placeHolderText,
            modifier = Modifier
                .padding(start = 16.dp, top = textY, end = 16.dp)
                .testTag(testTagPrefix + "Hint"),
            color = colorResource(ResourceIds.ColorIds.hintText),
            fontSize = hintFontSize,
            fontFamily = AppTypography.regularFont,
            letterSpacing = (-0.06).toLetterSpacing(),
            maxLines = 1,
        )

        // Text starts 16dp from the top while empty and unfocused, and 24dp otherwise to leave
        // room for the shrunken hint above it. PasswordVisualTransformation masks every character.
        BasicTextField(
            value = state.password.value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 16.dp,
                    top = if (!isFocused && state.password.value.isEmpty()) 16.dp else 24.dp,
                    end = 16.dp,
                    bottom = 8.dp,
                )
                .onFocusChanged { focusState ->
                    if (!focusState.isFocused) {
                        // 포커스가 빠진 경우 유효성 검사 실행
                        validateField(errorField, state, beforePw, showPassword)
                    } else {
                        // 포커스를 받은 경우 - 이전 오류 상태 초기화
                        state.textFieldState.value = InputState.FOCUS
                        // Clearing the error hides the message line under the field for as long as
                        // it is being edited.
                        state.errorType.value = PasswordErrorType.NONE
                    }
                    // isFocused is updated after the state writes above, so the blur check or
                    // reset lands in the same change as the focus flag.
                    isFocused = focusState.isFocused
                }
                .testTag(testTagPrefix + "Field"),
            textStyle = TextStyle(
                color = colorResource(ResourceIds.ColorIds.focusedInput),
                fontSize = 16.fixedSp(),
                fontFamily = if (isFocused) AppTypography.focusedFont else AppTypography.regularFont,
            ),
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            cursorBrush = SolidColor(colorResource(ResourceIds.ColorIds.focusedInput)),
        )

        // The check icon appears only for VALID, so DEFAULT, FOCUS and ERROR show none.
        if (state.textFieldState.value == InputState.VALID) {
            Image(
                imageVector = ImageVector.vectorResource(ResourceIds.DrawableIds.icCheck),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 16.dp)
                    .size(12.dp)
                    .testTag(testTagPrefix + "Check"),
            )
        }
    }
}

/**
 * Blur-time check for one field, writing status and error back into state. An empty field always
 * returns to DEFAULT with no error, so a blank field shows nothing until submit. For the current
 * field, the comparison with beforePw runs only when showPassword is true; otherwise any text is
 * VALID. The new field becomes ERROR with SAME_NEW_PW when it equals beforePw. The confirm field
 * becomes ERROR with INVALID_PW when it differs from beforePw, which its caller sets to the new
 * password text. Example: beforePw "pw1", current "pw2", flag true gives ERROR with INVALID_PW.
 */
private fun validateField(errorField: PasswordField, state: PasswordState, beforePw: String, showPassword: Boolean) {
    when (errorField) {
        PasswordField.NOW_PASSWORD -> {
            if (showPassword) {
                val (status, error) = when {
                    state.password.value.isEmpty() -> Pair(InputState.DEFAULT, PasswordErrorType.NONE)
                    state.password.value != beforePw -> Pair(
                        InputState.ERROR,
                        PasswordErrorType.INVALID_PW
                    )

                    else -> Pair(InputState.VALID, PasswordErrorType.NONE)
                }
                state.textFieldState.value = status
                state.errorType.value = error
            } else {
                val (status, error) = when {
                    state.password.value.isEmpty() -> Pair(InputState.DEFAULT, PasswordErrorType.NONE)
                    else -> Pair(InputState.VALID, PasswordErrorType.NONE)
                }
                state.textFieldState.value = status
                state.errorType.value = error
            }
        }

        PasswordField.NEW_PASSWORD -> {
            val (status, error) = when {
                state.password.value.isEmpty() -> Pair(InputState.DEFAULT, PasswordErrorType.NONE)
                state.password.value == beforePw -> Pair(
                    InputState.ERROR,
                    PasswordErrorType.SAME_NEW_PW
                )

                else -> Pair(InputState.VALID, PasswordErrorType.NONE)

            }
            state.textFieldState.value = status
            state.errorType.value = error
        }

        PasswordField.CONFIRM_PASSWORD -> {
            val (status, error) = when {
                state.password.value.isEmpty() -> Pair(InputState.DEFAULT, PasswordErrorType.NONE)
                state.password.value != beforePw -> Pair(
                    InputState.ERROR,
                    PasswordErrorType.INVALID_PW
                )

                else -> Pair(InputState.VALID, PasswordErrorType.NONE)
            }
            state.textFieldState.value = status
            state.errorType.value = error
        }
    }
}

// Validates all three fields on submit; empty fields are reported as errors
private fun validatePasswordForm(
    beforePw: String,
    nowPassword: PasswordState,
    newPassword: PasswordState,
    confirmPassword: PasswordState,
    showPassword: Boolean,
): Boolean {
    // Unlike validateField, empty input here is an error with its own NONE_*_PW type. Example:
    // with beforePw "pw1" and showPassword true, current "" gives NONE_NOW_PW, "pw2" gives
    // INVALID_PW and "pw1" gives VALID.
    if (showPassword) {
        val (status, error) = when {
            nowPassword.password.value.isEmpty() -> Pair(InputState.ERROR, PasswordErrorType.NONE_NOW_PW)
            nowPassword.password.value != beforePw -> Pair(InputState.ERROR, PasswordErrorType.INVALID_PW)
            else -> Pair(InputState.VALID, PasswordErrorType.NONE)
        }
        nowPassword.textFieldState.value = status
        nowPassword.errorType.value = error
    } else {
        val (status, error) = when {
            nowPassword.password.value.isEmpty() -> Pair(InputState.ERROR, PasswordErrorType.NONE_NOW_PW)
            else -> Pair(InputState.VALID, PasswordErrorType.NONE)
        }
        nowPassword.textFieldState.value = status
        nowPassword.errorType.value = error
    }

    // The new password must be non-empty and differ from beforePw; the current field's typed text
    // plays no part in this check.
    val (newStatus, newError) = when {
        newPassword.password.value.isEmpty() -> Pair(InputState.ERROR, PasswordErrorType.NONE_NEW_PW)
        newPassword.password.value == beforePw -> Pair(InputState.ERROR, PasswordErrorType.SAME_NEW_PW)
        else -> Pair(InputState.VALID, PasswordErrorType.NONE)
    }
    newPassword.textFieldState.value = newStatus
    newPassword.errorType.value = newError

    // Confirm is compared directly with the new field's text. Example: new "pw2" and confirm "pw3"
    // give ERROR with INVALID_PW.
    val (confirmStatus, confirmError) = when {
        confirmPassword.password.value.isEmpty() -> Pair(InputState.ERROR, PasswordErrorType.NONE_CONFIRM_PW)
        confirmPassword.password.value != newPassword.password.value -> Pair(
            InputState.ERROR,
            PasswordErrorType.INVALID_PW
        )

        else -> Pair(InputState.VALID, PasswordErrorType.NONE)
    }
    confirmPassword.textFieldState.value = confirmStatus
    confirmPassword.errorType.value = confirmError

    // All three states are written before returning, so every field shows its result at once. The
    // return reads them back and is true only when each is VALID, the same condition allValid
    // uses.
    return nowPassword.textFieldState.value == InputState.VALID &&
            newPassword.textFieldState.value == InputState.VALID &&
            confirmPassword.textFieldState.value == InputState.VALID
}
