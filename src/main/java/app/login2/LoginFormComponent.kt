/*
 * Renders the login form: an email field stacked on a password field, an optional captcha panel
 * that switches between image and audio, and a login button that emits `WebAction` events. The
 * caller owns the captcha visibility, refresh request, submit flag, auto-login, password and
 * captcha-error states, while the form keeps email, captcha input, focus and field errors in local
 * remembered state. A click sets the submit flag and clears focus, and the `LaunchedEffect` blocks
 * then validate the fields and pick the single error message shown under them. Setting
 * `refreshCaptcha` to true from anywhere rebuilds the captcha URL and plays or stops audio through
 * one `MediaPlayer`, which is released when the form leaves composition.
 */
package app.login2

import android.media.MediaPlayer
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.auth3.RequestLogin
import app.crm.ScreenId
import app.compose.extension.singleClickable
import app.util.AppTypography
import app.util.WebAction
import app.util.backgroundColorRes
import app.util.drawableRes
import app.util.textColorRes
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.cylevo.dotcom.R
import common.extension.buildCaptchaUrl
import common.extension.dpToSp
import common.extension.isValidEmail
import common.extension.toLetterSpacing
import common.extension.formatHourMinute
import common.extension.booleanToYn

/**
 * Entry composable of the form. The `MutableState` parameters are read and written in both
 * directions, so the caller sees the submit, refresh and captcha-error changes made here.
 * `loginEvent` receives a CRM click event first and then the login request, and only when the
 * inputs pass the click-time check.
 */
@Composable
fun LoginFormComponent(
    showCaptcha: MutableState<Boolean>,
    refreshCaptcha: MutableState<Boolean>,
    submitClickFlag: MutableState<Boolean>,
    isAutoLogin: MutableState<Boolean>,
    password: MutableState<String>,
    isErrorCaptcha: MutableState<Boolean>,
    loginEvent: (WebAction) -> Unit
) {
    val focusManager = LocalFocusManager.current
    val email = remember { mutableStateOf("") }
    val captchaInput = remember { mutableStateOf("") }
    val captchaUrl = remember { mutableStateOf("") }
    val isEmailFocused = remember { mutableStateOf(false) }
    val isPwFocused = remember { mutableStateOf(false) }
    val isCaptchaFocused = remember { mutableStateOf(false) }
    // `derivedStateOf` makes readers of `isAnyFocused` recompose only when the OR of the three
    // focus flags flips, not on every single focus change.
    val isAnyFocused = remember {
        derivedStateOf { isEmailFocused.value || isPwFocused.value || isCaptchaFocused.value }
    }
    // Holds at most one message for the email/password pair. The effects below recompute it with a
    // fixed priority: empty email, then invalid email, then missing password.
    val loginError = remember { mutableStateOf(EmailErrorType.NONE) }
    val isEmailError = remember { mutableStateOf(false) }
    val isPwError = remember { mutableStateOf(false) }
    val isAudioCaptcha = remember { mutableStateOf(false) }
    // Setting the flag starts the validation effect keyed on `submitClickFlag`. Clearing focus
    // makes `isAnyFocused` false, which later lets the reset effect return the flag to false.
    val onSubmit: (Boolean) -> Unit = { clicked ->
        submitClickFlag.value = clicked
        focusManager.clearFocus()
    }
    // These three colors feed only the divider drawn between the email and password boxes.
    val errorColor = colorResource(R.color.txt_login_error)
    val defaultColor = colorResource(R.color.line_C5C5C5)
    val focusedColor = colorResource(R.color.btn_9E49FF)
    // 로그인 버튼의 (배경색, 글자색)
    val buttonColors = if (email.value.isNotEmpty() && password.value.isNotEmpty()) {
        // The button turns enabled-looking as soon as both fields hold any text, for example "a"
        // and "b". It does not wait for a valid email format.
        Pair(R.color.bg_login_enabled, R.color.bg_FBF5EF)
    } else {
        Pair(R.color.bg_disabled, R.color.txt_disabled)
    }
    // `remember` keeps one player instance across recompositions. `playAudio` and `stopAudio`
    // reuse it by calling `reset`, so a new player is never created for each captcha.
    val mediaPlayer = remember { mutableStateOf(MediaPlayer()) }
    // Leaving the composition stops any captcha audio that is still playing and releases the player.
    DisposableEffect(Unit) {
        onDispose {
            if (mediaPlayer.value.isPlaying) mediaPlayer.value.stop()
            mediaPlayer.value.release()
        }
    }
    // 캡챠 새로고침 요청 시 입력값을 비우고 새 URL로 이미지/음성을 갱신한다.
    LaunchedEffect(refreshCaptcha.value, isAudioCaptcha.value) {
        // The effect also restarts when only the audio mode changes, but it does nothing unless a
        // refresh was requested. The toggle button therefore sets both values.
        if (refreshCaptcha.value) {
            captchaInput.value = ""
            // The new URL depends on the current email and the mode, so switching to audio builds
            // an audio URL for the same email.
            captchaUrl.value = email.value.buildCaptchaUrl(isAudioCaptcha.value)
            // Clearing the request right away means the next `true` written by the refresh or
            // toggle button is a key change again.
            refreshCaptcha.value = false
            if (isAudioCaptcha.value) {
                playAudio(mediaPlayer, captchaUrl.value)
            } else {
                stopAudio(mediaPlayer)
            }
        }
    }
    // Runs the full validation once for each false-to-true change of the submit flag and writes
    // the field and captcha error states.
    LaunchedEffect(submitClickFlag.value) {
        if (submitClickFlag.value) {
            // On submit, an empty email counts as an error as well, unlike the blur check below.
            // An empty field gives `NONE_EMAIL`, and a non-empty value that fails `isValidEmail`
            // gives `INVALID_EMAIL`.
            isEmailError.value = email.value.isEmpty() || !email.value.isValidEmail
            isPwError.value = password.value.isEmpty()
            // The captcha is flagged only when the panel is shown and nothing was typed. An empty
            // input with the captcha hidden is not an error.
            isErrorCaptcha.value = showCaptcha.value && captchaInput.value.isEmpty()
            loginError.value = when {
                isEmailError.value && email.value.isEmpty() -> EmailErrorType.NONE_EMAIL
                isEmailError.value && !email.value.isValidEmail -> EmailErrorType.INVALID_EMAIL
                isPwError.value -> EmailErrorType.NONE_PASSWORD
                else -> EmailErrorType.NONE
            }
        }
    }
    // Recomputes the message whenever an error flag or the email/password focus changes. Focusing
    // a field clears its error in `onFocusChanged`, and the message then falls back to the next
    // case, down to `NONE`.
    LaunchedEffect(isPwError.value, isEmailError.value, isEmailFocused.value, isPwFocused.value) {
        loginError.value = when {
            isEmailError.value && email.value.isEmpty() -> EmailErrorType.NONE_EMAIL
            isEmailError.value && !email.value.isValidEmail -> EmailErrorType.INVALID_EMAIL
            isPwError.value -> EmailErrorType.NONE_PASSWORD
            else -> EmailErrorType.NONE
        }
    }
    // Validates the email when the field loses focus, but not during a submit. An empty email is
    // left without an error here, while "abc" left unfocused sets the error and so produces
    // `INVALID_EMAIL`.
    LaunchedEffect(email.value, isEmailFocused.value) {
        if (!isEmailFocused.value && !submitClickFlag.value) {
            isEmailError.value = email.value.isNotEmpty() && !email.value.isValidEmail
        }
    }
    // 모든 입력창의 포커스가 해제되면 제출 상태를 초기화한다.
    LaunchedEffect(isAnyFocused.value, submitClickFlag.value) {
        // Once the flag is back to false, the next click writes true as a new key value and
        // validation runs again.
        if (!isAnyFocused.value) {
            submitClickFlag.value = false
        }
    }

    Column {
        // The `Box` lets the divider `Spacer` overlay the two stacked fields instead of being laid
        // out below them.
        Box {
            Column {
                EmailInputTextView(
                    email.value,
                    { email.value = it },
                    stringResource(R.string.txt_email_input_tag),
                    stringResource(R.string.txt_email_focused_label),
                    stringResource(R.string.txt_email_guide),
                    isEmailError,
                    isEmailFocused
                )
                PwInputTextView(
                    password.value,
                    { password.value = it },
                    stringResource(R.string.txt_password_input_tag),
                    stringResource(R.string.txt_password_input_guide),
                    isPwError,
                    isPwFocused
                )
            }
            // Cases are checked in order. Both fields in error gives the error color even while
            // focused. An email error while the email field is focused gives the focus color. Any
            // remaining error gives the error color, and with no focus anywhere the line is the
            // default gray.
            val dividerColor = when {
                isEmailError.value && isPwError.value -> errorColor
                isEmailError.value && isEmailFocused.value -> focusedColor
                isPwError.value && isPwFocused.value -> focusedColor
                isEmailError.value || isPwError.value -> errorColor
                !isAnyFocused.value -> defaultColor
                else -> focusedColor
            }
            // A 55dp top padding with a 1dp height places the line at the bottom edge of the 56dp
            // email box. That is where the password box, shifted up by 1dp, shares its top border,
            // so this recolors the shared line.
            Spacer(
                Modifier
                    .padding(top = 55.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(dividerColor)
            )
        }
        Spacer(Modifier.height(4.dp))
        // `message` is a string resource id. `null` renders no text at all, and the spacer above
        // stays in place.
        loginError.value.message?.let { message ->
            Text(
                stringResource(message),
                Modifier.testTag("LoginFormComponent::ErrorMessage"),
                color = colorResource(R.color.txt_login_error),
                fontSize = 11.dpToSp(),
                fontFamily = AppTypography.regular
            )
        }
        // The panel shares the form's captcha URL, input, mode, error, focus and refresh states,
        // so its buttons drive the refresh effect above.
        if (showCaptcha.value) {
            CaptchaView(captchaUrl, captchaInput, isAudioCaptcha, isErrorCaptcha, isCaptchaFocused, refreshCaptcha)
        }
        Spacer(Modifier.height(16.dp))
        Box(
            Modifier
                .fillMaxWidth()
                .height(52.dp)
                .clip(RoundedCornerShape(26.dp))
                .background(colorResource(buttonColors.first))
                .singleClickable {
                    onSubmit(true)
                    // Reads the error and field states as they are at click time. The captcha
                    // clause reduces to: captcha hidden, or captcha input not empty.
                    if (email.value.isValidEmail && email.value.isNotEmpty() &&
                        !isPwError.value && password.value.isNotEmpty() &&
                        (!showCaptcha.value || showCaptcha.value && captchaInput.value.isNotEmpty())
                    ) {
                        val key = ScreenId.LOGIN.key
                        // `LinkedHashMap` keeps the parameters in insertion order. `saveIdYn` is
                        // always "N", and `LngTime` is the click time formatted by
                        // `formatHourMinute`.
                        val params = LinkedHashMap<String, String>().apply {
                            put("autoLoginYn", isAutoLogin.value.booleanToYn())
                            put("saveIdYn", "N")
                            put("LngTime", System.currentTimeMillis().formatHourMinute())
                        }
                        loginEvent(WebAction.SendClickCrmButton(key, params))
                        // The email is trimmed but the password is sent as typed. A captcha object
                        // is always attached, with type "VOICE" in audio mode or "IMAGE"
                        // otherwise, even when the captcha panel is hidden.
                        loginEvent(
                            WebAction.RequestLoginWithIdPassword(
                                email.value.trim(),
                                password.value,
                                RequestLogin.Captcha(
                                    captchaInput.value,
                                    if (isAudioCaptcha.value) "VOICE" else "IMAGE"
                                )
                            )
                        )
                    }
                }
                .testTag("LoginFormComponent::LoginButton")
                .semantics { backgroundColorRes = buttonColors.first }
        ) {
            // The semantics property exposes the same color resource as the text color, so tests
            // can check the enabled or disabled style without reading pixels.
            Text(
                stringResource(R.string.txt_login),
                Modifier
                    .align(Alignment.Center)
                    .testTag("LoginFormComponent::LoginButtonText")
                    .semantics { textColorRes = buttonColors.second },
                color = colorResource(buttonColors.second),
                fontSize = 15.dp.dpToSp(),
                fontFamily = AppTypography.bold
            )
        }
    }
}

/**
 * 컴포넌트 개요: 캡챠 영역을 렌더하는 Composable.
 */
@Composable
private fun CaptchaView(
    url: MutableState<String>,
    value: MutableState<String>,
    mode: MutableState<Boolean>,
    hasError: MutableState<Boolean>,
    inputFocused: MutableState<Boolean>,
    refreshCounter: MutableState<Boolean>
) {
    // The context is needed only to build the Coil `ImageRequest`.
    val ctx = LocalContext.current
    Spacer(Modifier.height(21.dp))
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(colorResource(R.color.bg_disabled))
            .padding(20.dp)
            .testTag("LoginFormComponent::CaptchaView")
    ) {
        // `mode` false means image captcha and true means audio captcha. The guide text, the left
        // box and the toggle all branch on it.
        Text(
            stringResource(if (!mode.value) R.string.txt_captcha_guide else R.string.txt_audio_guide),
            modifier = Modifier.testTag("LoginFormComponent::CaptchaView::GuideText"),
            color = colorResource(R.color.txt_544B46),
            fontSize = 12.dp.dpToSp(),
            fontFamily = AppTypography.regular
        )
        Spacer(Modifier.height(8.5.dp))
        Row(
            Modifier
                .fillMaxWidth()
                .height(87.dp)
                .border(1.dp, colorResource(R.color.line_D8D8D8), RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
        ) {
            // Weights 2 and 1 give the captcha area two thirds of the row width and the button
            // column one third.
            Box(
                Modifier
                    .weight(2f)
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {
                if (!mode.value) {
                    // Memory and disk caching are both turned off, so every load requests the URL
                    // again instead of showing an earlier captcha bitmap.
                    AsyncImage(
                        ImageRequest.Builder(ctx)
                            .data(url.value)
                            .placeholder(R.drawable.img_captcha_placeholder)
                            .memoryCachePolicy(CachePolicy.DISABLED)
                            .diskCachePolicy(CachePolicy.DISABLED)
                            .build(),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize()
                            .testTag("LoginFormComponent::CaptchaView::CaptchaImage"),
                        contentScale = ContentScale.Fit
                    )
                } else {
                    // In audio mode nothing is drawn from the URL. The audio itself is played by
                    // the parent's `MediaPlayer` when a refresh runs.
                    Icon(
                        ImageVector.vectorResource(R.drawable.img_login_audio),
                        contentDescription = "",
                        Modifier
                            .width(70.dp)
                            .height(47.dp)
                            .testTag("LoginFormComponent::CaptchaView::AudioIcon")
                    )
                }
            }
            Spacer(
                Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(colorResource(R.color.line_D8D8D8))
            )
            Column(
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(colorResource(R.color.bg_FBF5EF))
            ) {
                // Tapping only requests a refresh. The parent effect clears the input, builds the
                // new URL and plays or stops audio.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .clip(RoundedCornerShape(topEnd = 8.dp))
                        .singleClickable { refreshCounter.value = true }
                ) {
                    Row(
                        Modifier.align(Alignment.Center),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            ImageVector.vectorResource(R.drawable.icon_info),
                            contentDescription = "",
                            modifier = Modifier.size(12.dp),
                            colorFilter = ColorFilter.tint(colorResource(R.color.txt_BCB5B0))
                        )
                        Spacer(Modifier.width(4.dp))
                        Text(
                            stringResource(R.string.txt_captcha_info),
                            color = colorResource(R.color.txt_676767),
                            fontSize = 11.dp.dpToSp(),
                            fontFamily = AppTypography.regular
                        )
                    }
                }
                // The two buttons split the 87dp row height evenly around this 1dp line.
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(colorResource(R.color.line_D8D8D8))
                )
                Box(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .clip(RoundedCornerShape(bottomEnd = 8.dp))
                        .singleClickable {
                            // The mode flip and the refresh request are written together, so one
                            // refresh loads the captcha in the new mode and starts or stops audio.
                            mode.value = !mode.value
                            refreshCounter.value = true
                        }
                        .testTag("LoginFormComponent::CaptchaView::ToggleButton")
                ) {
                    Row(
                        Modifier.align(Alignment.Center),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon and label show the mode the tap will switch to, not the current
                        // one: the audio icon while in image mode.
                        val toggleIcon = if (!mode.value) R.drawable.icon_audio else R.drawable.icon_image
                        Image(
                            ImageVector.vectorResource(toggleIcon),
                            contentDescription = "",
                            modifier = Modifier
                                .size(12.dp)
                                .testTag("LoginFormComponent::CaptchaView::ToggleIcon")
                                .semantics { drawableRes = toggleIcon }
                        )
                        Spacer(Modifier.width(4.dp))
                        Text(
                            stringResource(if (!mode.value) R.string.txt_try_audio else R.string.txt_try_img),
                            modifier = Modifier.testTag("LoginFormComponent::CaptchaView::ToggleText"),
                            color = colorResource(R.color.txt_676767),
                            fontSize = 11.dp.dpToSp(),
                            fontFamily = AppTypography.regular
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(8.5.dp))
        // Typing writes straight into the shared input state that the login button sends.
        CaptchaInputTextView(
            value.value,
            { value.value = it },
            stringResource(R.string.txt_captcha_input_tag),
            stringResource(R.string.txt_captcha_placeholder),
            hasError,
            inputFocused
        )
        // The error text is chosen by mode, image or audio. Focusing the input clears `hasError`
        // and hides this text.
        if (hasError.value) {
            val msg =
                if (!mode.value) stringResource(R.string.txt_captcha_error) else stringResource(R.string.txt_audio_error)
            Text(
                msg,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .testTag("LoginFormComponent::CaptchaView::ErrorText"),
                color = colorResource(R.color.txt_login_error),
                fontSize = 11.dp.dpToSp(),
                fontFamily = AppTypography.regular
            )
        }
    }
}

/**
 * 컴포넌트 개요: 이메일 입력 영역을 렌더하는 Composable.
 */
@Composable
private fun EmailInputTextView(
    value: String,
    onValueChange: (String) -> Unit,
    labelHint: String,
    labelMessage: String,
    hintMessage: String,
    hasError: MutableState<Boolean>,
    isFocused: MutableState<Boolean>
) {
    // Floating label: with no focus and no text, the label rests at 20dp and 14 size. Otherwise it
    // rises to 8dp and 10 size. Only the padding is animated, over 200ms.
    val topPadding by animateDpAsState(
        targetValue = if (!isFocused.value && value.isEmpty()) 20.dp else 8.dp,
        animationSpec = tween(200)
    )
    val labelText = if (isFocused.value) labelMessage else labelHint
    val labelSize = if (!isFocused.value && value.isEmpty()) 14.dp.dpToSp() else 10.dp.dpToSp()
    // Focus wins over error, so a field flagged in error shows the focus color while being edited.
    val borderColor = when {
        isFocused.value -> colorResource(R.color.btn_9E49FF)
        hasError.value -> colorResource(R.color.txt_login_error)
        else -> colorResource(R.color.line_C5C5C5)
    }
    // Only the top corners are rounded, so the email box and the password box below it read as one
    // card.
    Box(
        Modifier
            .fillMaxWidth()
            .height(56.dp)
            .border(1.dp, borderColor, RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp))
    ) {
        Text(
            labelText,
            Modifier
                .padding(start = 16.dp, top = topPadding, end = 16.dp)
                .testTag("LoginFormComponent::EmailInputLabel"),
            color = colorResource(R.color.txt_input_label),
            fontSize = labelSize,
            fontFamily = AppTypography.regular,
            letterSpacing = (-0.06).toLetterSpacing(),
            maxLines = 1
        )
        // The text's top padding switches between 16dp and 24dp without animation. Each focus
        // change, gained or lost, also clears this field's error, and the blur effect in the form
        // then re-checks the email.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 16.dp,
                    top = if (!isFocused.value && value.isEmpty()) 16.dp else 24.dp,
                    end = 16.dp,
                    bottom = 8.dp
                )
                .onFocusChanged { state -> isFocused.value = state.isFocused; hasError.value = false }
                .testTag("LoginFormComponent::EmailInputTextView"),
            textStyle = TextStyle(
                color = colorResource(R.color.btn_9E49FF),
                fontSize = 16.dpToSp(),
                fontFamily = if (isFocused.value) AppTypography.medium else AppTypography.regular
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
            singleLine = true,
            visualTransformation = VisualTransformation.None,
            cursorBrush = SolidColor(colorResource(R.color.btn_9E49FF)),
            decorationBox = { innerTextField ->
                Box {
                    // The guide hint appears only while focused and empty, because the label
                    // already fills that space when the field is unfocused.
                    if (isFocused.value && value.isEmpty()) {
                        Text(
                            hintMessage,
                            Modifier.testTag("LoginFormComponent::EmailInputHint"),
                            color = colorResource(R.color.line_C5C5C5),
                            fontSize = 16.dpToSp(),
                            fontFamily = AppTypography.regular
                        )
                    }
                    innerTextField()
                }
            }
        )
        // The check mark follows only the email format test, whatever the focus or error state.
        if (value.isValidEmail && value.isNotEmpty()) Image(
            ImageVector.vectorResource(R.drawable.img_checked), contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp)
                .size(12.dp)
                .testTag("LoginFormComponent::EmailInputCheck")
        )
    }
}

/**
 * 컴포넌트 개요: 비밀번호 입력 영역을 렌더하는 Composable.
 */
@Composable
private fun PwInputTextView(
    value: String,
    onValueChange: (String) -> Unit,
    labelHint: String,
    labelMessage: String,
    pwErrorState: MutableState<Boolean>,
    isPwFocused: MutableState<Boolean>
) {
    // Uses the same floating label timing and sizes as the email field.
    val topPadding by animateDpAsState(
        targetValue = if (!isPwFocused.value && value.isEmpty()) 20.dp else 8.dp,
        animationSpec = tween(200)
    )
    val message = if (isPwFocused.value) labelMessage else labelHint
    val labelSize = if (!isPwFocused.value && value.isEmpty()) 14.dp.dpToSp() else 10.dp.dpToSp()
    val borderColor = when {
        isPwFocused.value -> colorResource(R.color.btn_9E49FF)
        pwErrorState.value -> colorResource(R.color.txt_login_error)
        else -> colorResource(R.color.line_C5C5C5)
    }
    // The 1dp upward offset makes this box's top border overlap the email box's bottom border,
    // leaving one shared line. Only the bottom corners are rounded.
    Box(
        Modifier
            .offset(y = (-1).dp)
            .fillMaxWidth()
            .height(56.dp)
            .border(1.dp, borderColor, RoundedCornerShape(0.dp, 0.dp, 12.dp, 12.dp))
    ) {
        Text(
            message,
            Modifier
                .padding(start = 16.dp, top = topPadding, end = 16.dp)
                .testTag("LoginFormComponent::PwInputLabel"),
            color = colorResource(R.color.txt_input_label),
            fontSize = labelSize,
            fontFamily = AppTypography.regular,
            letterSpacing = (-0.06).toLetterSpacing(),
            maxLines = 1
        )
        // The text is masked by `PasswordVisualTransformation`, and the IME action is Done. Any
        // focus change clears the password error.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 16.dp,
                    top = if (!isPwFocused.value && value.isEmpty()) 16.dp else 24.dp,
                    end = 16.dp,
                    bottom = 8.dp
                )
                .onFocusChanged { state -> isPwFocused.value = state.isFocused; pwErrorState.value = false }
                .testTag("LoginFormComponent::PwInputTextView"),
            textStyle = TextStyle(
                color = colorResource(R.color.btn_9E49FF),
                fontSize = 16.dpToSp(),
                fontFamily = if (isPwFocused.value) AppTypography.medium else AppTypography.regular
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            cursorBrush = SolidColor(colorResource(R.color.btn_9E49FF))
        )
        // The check mark shows for any non-empty password, because there is no format rule for it.
        if (value.length > 0) Image(
            ImageVector.vectorResource(R.drawable.img_checked), contentDescription = "",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp)
                .size(12.dp)
                .testTag("LoginFormComponent::PwInputCheck")
        )
    }
}

/**
 * Captcha text field with a floating label that also scales. At rest, with no focus and no text,
 * it shows `labelMessage` at scale 1. Once focused or filled, it shows `labelHint` shrunk toward
 * its top-left corner. Each focus change clears the captcha error.
 */
@Composable
private fun CaptchaInputTextView(
    value: String,
    onValueChange: (String) -> Unit,
    labelHint: String,
    labelMessage: String,
    hasError: MutableState<Boolean>,
    isFocused: MutableState<Boolean>
) {
    val topPadding by animateDpAsState(
        targetValue = if (!isFocused.value && value.isEmpty()) 20.dp else 8.dp,
        animationSpec = tween(200)
    )
    // The scale is used twice: in the font size and in the layer. Raised, the font becomes 14 ×
    // 0.75 = 10.5 and is then drawn at 0.75 of that, about 7.9.
    val labelScale by animateFloatAsState(
        targetValue = if (!isFocused.value && value.isEmpty()) 1f else 0.75f,
        animationSpec = tween(200)
    )
    val borderColor = when {
        isFocused.value -> colorResource(R.color.btn_9E49FF)
        hasError.value -> colorResource(R.color.txt_login_error)
        else -> colorResource(R.color.line_C5C5C5)
    }
    Box(
        Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(Color.White, RoundedCornerShape(8.dp))
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
    ) {
        val labelText = if (!isFocused.value && value.isEmpty()) labelMessage else labelHint
        Text(
            labelText,
            modifier = Modifier
                .padding(start = 16.dp, top = topPadding)
                .graphicsLayer {
                    scaleX = labelScale
                    scaleY = labelScale
                    // A top-left origin keeps the label anchored at its padding start while it
                    // shrinks.
                    transformOrigin = TransformOrigin(0f, 0f)
                },
            color = if (isFocused.value) colorResource(R.color.txt_input_label) else colorResource(R.color.line_C5C5C5),
            fontSize = (14 * labelScale).dp.dpToSp(),
            fontFamily = if (isFocused.value) AppTypography.medium else AppTypography.regular
        )
        // The decoration box adds nothing around the inner field, so there is no hint text, and
        // the label above is the only prompt.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 16.dp,
                    top = if (!isFocused.value && value.isEmpty()) 16.dp else 24.dp,
                    end = 16.dp,
                    bottom = 8.dp
                )
                .onFocusChanged { state -> isFocused.value = state.isFocused; hasError.value = false },
            textStyle = TextStyle(
                color = colorResource(R.color.btn_9E49FF),
                fontSize = 16.dpToSp(),
                fontFamily = if (isFocused.value) AppTypography.medium else AppTypography.regular
            ),
            singleLine = true,
            visualTransformation = VisualTransformation.None,
            cursorBrush = SolidColor(colorResource(R.color.btn_9E49FF)),
            decorationBox = { innerTextField -> innerTextField() }
        )
    }
}

// 음성 캡챠를 준비가 끝나는 대로 재생한다. 실패는 무시한다.
private fun playAudio(mediaPlayer: MutableState<MediaPlayer>, url: String) {
    // Exceptions from the data source or the player state are caught, so a failed audio captcha
    // leaves the player silent.
    runCatching {
        mediaPlayer.value.apply {
            if (isPlaying) {
                stop()
            }
            // `reset` returns the player to the idle state, which `setDataSource` requires,
            // whether or not it played before.
            reset()
            setDataSource(url)
            // Playback starts only from the prepared callback, because `prepareAsync` returns
            // before the stream is ready.
            setOnPreparedListener { start() }
            prepareAsync()
        }
    }
}

/**
 * Used when leaving audio mode. It does not reset or release the player, so a later `playAudio`
 * can reuse it.
 */
private fun stopAudio(mediaPlayer: MutableState<MediaPlayer>) {
    val player = mediaPlayer.value
    // Removing the listener keeps a preparation that is still in flight from starting playback
    // after the switch to image mode.
    player.setOnPreparedListener(null)
    // `stop` is called only on a playing player.
    if (mediaPlayer.value.isPlaying) {
        player.stop()
    }
}
