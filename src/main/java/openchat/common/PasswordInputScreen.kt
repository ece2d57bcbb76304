/*
 * Builds a full-screen six-digit password entry screen for each of the four RoomSettingMode
 * values. The public PasswordInputScreen owns the typed text and returns it. It stacks a toolbar,
 * mode-specific top text, a text field drawn as one box per digit, and a bottom button.
 * Confirmation reaches onConfirm from either the keyboard Done action (with at least
 * PASSWORD_LENGTH digits) or the bottom button (exactly PASSWORD_LENGTH digits). Setting
 * isTitleVisible to true marks a mismatch: the boxes shake, in JOIN mode the full boxes turn red
 * and an error line appears, and after RESET_DELAY_MS the flag and the text are cleared.
 */
package openchat.common

import android.view.animation.OvershootInterpolator
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.cylevo.dotcom.R
import kotlinx.coroutines.delay
import app.util.AppTypography
import app.compose.extension.addFocusCleaner
import app.compose.extension.ImePaddingCompatModifier.imePaddingCompat
import app.compose.extension.advancedClickable
import app.compose.extension.nonTouchable
import app.compose.extension.shake
import app.ui.toolbar.Toolbar
import openchat.common.OpenChatBottomButton as BottomButton
import common.extension.toSp

/**
 * Sets the number of boxes drawn, the cap enforced on every edit, the minimum for the Done action
 * and the exact length that enables the bottom button.
 */
const val PASSWORD_LENGTH = 6
/**
 * Milliseconds the mismatch state stays up before it is reset; converted to Long where passed to
 * delay.
 */
const val RESET_DELAY_MS = 1000

/**
 * Returns the same remembered state it edits, so the caller can read the typed digits or clear
 * them. onComplete is only used by the skip link in CREATE mode and gets no password, while
 * onConfirm receives the digits.
 */
@Composable
fun PasswordInputScreen(
    isShown: Boolean,
    type: RoomSettingMode,
    isTitleVisible: MutableState<Boolean> = mutableStateOf(false),
    onComplete: (() -> Unit)? = null,
    onConfirm: ((String) -> Unit)? = null,
    cancelAction: () -> Unit,
): MutableState<String> {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Remembered so the text survives recomposition and stays the same object that is returned to
    // the caller.
    val passwordText = remember { mutableStateOf("") }
    // Written by the inner field's focus listener and handed to addFocusCleaner with a
    // keyboard-hiding callback; in CREATE mode the cursor line is drawn only while this is true.
    val isFocus = remember { mutableStateOf(false) }

    // The back handler exists only while the screen is shown, so a back press is not intercepted
    // once it is hidden.
    if (isShown) {
        BackHandler { cancelAction() }
    }

    // Keyed on isShown, so hiding the screen empties the input and the next showing starts with no
    // digits.
    LaunchedEffect(isShown) {
        if (isShown.not()) {
            passwordText.value = ""
        }
    }

    // CREATE appears and disappears with no animation, both setting modes slide in and out from
    // the right by the full width, and JOIN slides in and out from the bottom by the full height.
    AnimatedVisibility(visible = isShown,
        enter = when (type) {
            RoomSettingMode.CREATE -> EnterTransition.None
            RoomSettingMode.SETTING_CREATE,
            RoomSettingMode.SETTING_CHANGE -> slideInHorizontally(initialOffsetX = { fullWidth -> fullWidth })
            RoomSettingMode.JOIN -> slideInVertically(initialOffsetY = { fullHeight -> fullHeight })
        },
        exit = when (type) {
            RoomSettingMode.CREATE -> ExitTransition.None
            RoomSettingMode.SETTING_CREATE,
            RoomSettingMode.SETTING_CHANGE -> slideOutHorizontally(targetOffsetX = { fullWidth -> fullWidth })
            RoomSettingMode.JOIN -> slideOutVertically(targetOffsetY = { fullHeight -> fullHeight })
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.password_background))
                .nonTouchable()
                .let { if (type == RoomSettingMode.JOIN) it.imePaddingCompat() else it }
                .addFocusCleaner(isFocus) { keyboardController?.hide() }
        ) {

            // The keyboard is hidden before cancelAction runs, so it does not stay open after the
            // screen is left.
            PasswordToolbar(type = type, onBack = {
                keyboardController?.hide()
                cancelAction()
            })

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp)
            ) {
                TopView(type = type)
                Spacer(modifier = Modifier.height(32.dp))
                // Edits that would exceed PASSWORD_LENGTH are dropped whole rather than cut. For
                // example, with "12345" typed, a paste yielding "1234567" is ignored and the field
                // stays "12345".
                PasswordInputScreen(
                    keyboardController = keyboardController,
                    type = type,
                    password = passwordText,
                    isTitleVisible = isTitleVisible,
                    isFocus = isFocus,
                    onComplete = onConfirm,
                    onValueChange = {
                        if (it.length <= PASSWORD_LENGTH) passwordText.value = it
                    }
                )
                if (type == RoomSettingMode.CREATE) {
                    // Skipping hides the keyboard and calls onComplete with no password; onConfirm
                    // is not called.
                    SkipPassword(onClick = {
                        keyboardController?.hide()
                        onComplete?.invoke()
                    })
                }
                if (type == RoomSettingMode.JOIN && isTitleVisible.value) {
                    // Shown only in JOIN mode and only while the mismatch flag is set, so it
                    // disappears when the reset effect clears the flag.
                    NoMatchedPasswordText()
                }
                // The weighted spacer takes the leftover height, which pushes the bottom button to
                // the bottom of the column.
                Spacer(modifier = Modifier.weight(1f))
                BottomView(type = type, password = passwordText.value, onComplete = onConfirm)
            }
        }
    }
    return passwordText
}

/**
 * ColumnScope is the receiver so the field can be centered with align. The typed text lives in
 * password, and onValueChange decides which edits are kept.
 */
@Composable
private fun ColumnScope.PasswordInputScreen(
    keyboardController: SoftwareKeyboardController?,
    type: RoomSettingMode,
    password: MutableState<String>,
    isTitleVisible: MutableState<Boolean> = mutableStateOf(false),
    isFocus: MutableState<Boolean>,
    onComplete: ((String) -> Unit)?,
    onValueChange: (String) -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    // Keyed on a remembered requester, so it runs once when the field enters composition. CREATE
    // returns at once and waits for a tap; other modes wait 300 ms, then focus the field and show
    // the keyboard.
    LaunchedEffect(focusRequester) {
        if (type == RoomSettingMode.CREATE) return@LaunchedEffect
        delay(300L)
        focusRequester.requestFocus()
        keyboardController?.show()
    }

    BasicTextField(
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .focusRequester(focusRequester)
            .onFocusChanged {
                // Updated on every focus change, so the CREATE cursor follows the field's focus.
                isFocus.value = it.isFocused
            },
        value = password.value,
        onValueChange = onValueChange,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = {
            if (password.value.length >= PASSWORD_LENGTH) {
                // In JOIN mode the keyboard is left open after Done; in the other modes it is
                // hidden before onComplete runs. Done with fewer than PASSWORD_LENGTH digits does
                // nothing.
                if (type != RoomSettingMode.JOIN) {
                    keyboardController?.hide()
                }
                onComplete?.invoke(password.value)
            }
        }),
        // The field itself is not drawn; every digit gets its own box instead.
        decorationBox = {
            Row(
                modifier = Modifier.shake(offsetY = -10f, enabled = isTitleVisible.value, duration = 1000),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each pass draws one box for position index, reading its digit and state from the
                // shared text.
                for (index in 0 until PASSWORD_LENGTH) {
                    val digit = if (index >= password.value.length) "" else password.value[index].toString()
                    val isFilled = index < password.value.length
                    // The cursor sits on the first empty box, the one whose index equals the text
                    // length. With "12" typed it is box 2; with all six typed no index reaches 6,
                    // so no cursor is drawn. CREATE also requires focus.
                    val isCursor = if (type == RoomSettingMode.CREATE) {
                        password.value.length == index && isFocus.value
                    } else {
                        password.value.length == index
                    }
                    // Red applies only in JOIN while the flag is set and all boxes are full.
                    // Otherwise empty boxes without the cursor get the plain border, and filled
                    // boxes and the cursor box are highlighted. With "123" typed, boxes 0 to 3 are
                    // highlighted and 4 and 5 are plain.
                    val borderColor = if (type == RoomSettingMode.JOIN && isTitleVisible.value &&
                        password.value.length == PASSWORD_LENGTH
                    ) {
                        R.color.password_error
                    } else if (!isFilled && !isCursor) {
                        R.color.password_border
                    } else {
                        R.color.password_highlight
                    }

                    // After a mismatch the last box resets the flag and clears the input.
                    LaunchedEffect(isTitleVisible.value) {
                        // Every box launches this effect, but the index check lets only the last
                        // box act, so the reset runs once. If the flag changes during the delay,
                        // the effect restarts under the new key and the pending reset is dropped.
                        if (isTitleVisible.value && index == PASSWORD_LENGTH - 1) {
                            delay(RESET_DELAY_MS.toLong())
                            isTitleVisible.value = false
                            password.value = ""
                        }
                    }

                    Box(
                        modifier = Modifier
                            .padding(horizontal = 4.dp)
                            .size(44.dp, 59.dp)
                            .border(1.dp, colorResource(id = borderColor), RoundedCornerShape(8.dp))
                            .clipToBounds()
                    ) {
                        if (digit.isNotEmpty()) {
                            // The Animatable is created inside the non-empty branch, so clearing a
                            // box drops it. Typing into that box again starts a fresh value at 1,
                            // which LaunchedEffect(digit) animates to 0 with overshoot easing.
                            val offset = remember { Animatable(1f) }
                            LaunchedEffect(digit) {
                                offset.animateTo(
                                    0f,
                                    tween(easing = { fraction -> OvershootInterpolator().getInterpolation(fraction) })
                                )
                            }
                            Text(
                                text = digit,
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .graphicsLayer {
                                        // At offset 1 the digit sits one box height above center
                                        // and is transparent; at 0 it is centered and opaque.
                                        // Overshoot briefly carries offset below 0, which moves
                                        // the digit slightly downward before it settles.
                                        translationY = -size.height * offset.value
                                        alpha = 1f - offset.value
                                    },
                                color = colorResource(id = R.color.password_highlight),
                                fontSize = 24.toSp,
                                fontFamily = AppTypography.bold
                            )
                        }
                        if (isCursor) {
                            // Draws the cursor as an 18 by 1 dp line near the bottom of the box.
                            Spacer(
                                modifier = Modifier
                                    .align(Alignment.BottomCenter)
                                    .padding(bottom = 11.dp)
                                    .size(18.dp, 1.dp)
                                    .background(colorResource(id = R.color.password_highlight))
                            )
                        }
                    }
                }
            }
        }
    )
}

@Composable
private fun PasswordToolbar(type: RoomSettingMode, onBack: () -> Unit) {
    // Only the setting modes assign a back click, so it starts as null. JOIN routes onBack through
    // the action button instead.
    var onBackClick: (() -> Unit)? = null
    val onActionClick: (() -> Unit)?
    val title: Int?
    when (type) {
        RoomSettingMode.CREATE -> {
            title = null
            onActionClick = null
        }
        RoomSettingMode.SETTING_CREATE,
        RoomSettingMode.SETTING_CHANGE -> {
            title = R.string.password_setting_title
            onActionClick = null
            onBackClick = onBack
        }
        RoomSettingMode.JOIN -> {
            title = R.string.password_join_title
            onActionClick = onBack
        }
    }
    // Title is null only in CREATE, so that mode draws no toolbar and leaves back handling to the
    // BackHandler.
    if (title != null) {
        Toolbar(title = title, onBackClick = onBackClick, onActionClick = onActionClick)
    }
}

/**
 * Centered underlined link below the boxes; the click is passed straight through to onClick.
 */
@Composable
fun SkipPassword(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 28.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = Modifier
                .wrapContentWidth()
                .advancedClickable(showRipple = false, throttleTime = 0L, onClick = { onClick() })
                .padding(4.dp),
            text = stringResource(id = R.string.password_skip),
            color = colorResource(id = R.color.password_skip_text),
            fontSize = 12.toSp,
            textAlign = TextAlign.Center,
            style = TextStyle(textDecoration = TextDecoration.Underline)
        )
    }
}


/**
 * isChange picks the change title over the create title; both variants show the same description
 * line below it.
 */
@Composable
private fun TopSettingView(isChange: Boolean) {
    Spacer(modifier = Modifier.height(38.dp))
    Text(
        text = stringResource(id = if (isChange) R.string.password_setting_change_title else R.string.password_setting_create_title),
        color = colorResource(id = R.color.password_title_text),
        fontSize = 24.toSp,
        fontFamily = AppTypography.bold
    )
    Text(
        text = stringResource(id = R.string.password_setting_description),
        color = colorResource(id = R.color.password_title_text),
        fontSize = 24.toSp,
        fontFamily = AppTypography.regular
    )
}

@Composable
private fun TopTitleView() {
    // Starts false and is set true after the first composition. AnimatedVisibility then sees a
    // change from hidden to shown and plays the 500 ms fade and upward slide.
    val visibleTitle = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        visibleTitle.value = true
    }

    AnimatedVisibility(
        visible = visibleTitle.value,
        enter = fadeIn(animationSpec = tween(500), initialAlpha = 0f) + slideInVertically(
            animationSpec = tween(500),
            initialOffsetY = { fullHeight -> fullHeight }
        )
    ) {
        Text(
            text = stringResource(id = R.string.password_create_title),
            color = colorResource(id = R.color.password_title_text),
            fontSize = 24.toSp,
            fontFamily = AppTypography.bold
        )
    }
    // Placed outside the animated block, so the 70 dp gap is there even before the title appears.
    Spacer(modifier = Modifier.height(70.dp))
}

/**
 * Maps each mode to its header; the two setting modes differ only in the title passed to
 * TopSettingView.
 */
@Composable
private fun TopView(type: RoomSettingMode) {
    when (type) {
        RoomSettingMode.CREATE -> TopTitleView()
        RoomSettingMode.SETTING_CREATE -> TopSettingView(false)
        RoomSettingMode.SETTING_CHANGE -> TopSettingView(true)
        RoomSettingMode.JOIN -> JoinTopSettingView()
    }
}

/**
 * The button is enabled only at exactly PASSWORD_LENGTH digits and passes the text as it was at
 * this composition. Three modes share the confirm label and JOIN uses its own.
 */
@Composable
private fun BottomView(
    type: RoomSettingMode,
    password: String,
    onComplete: ((String) -> Unit)?,
) {
    val passwordLength = password.length
    val isComplete = passwordLength == PASSWORD_LENGTH

    val stringId = when (type) {
        RoomSettingMode.CREATE -> R.string.password_confirm_button
        RoomSettingMode.SETTING_CREATE -> R.string.password_confirm_button
        RoomSettingMode.SETTING_CHANGE -> R.string.password_confirm_button
        RoomSettingMode.JOIN -> R.string.password_join_button
    }

    BottomButton(stringId, isComplete, Modifier.padding(bottom = 20.dp)) {
        onComplete?.invoke(password)
    }
}

/**
 * Joins three string resources into one line and sets only the middle part in bold.
 */
@Composable
fun JoinTopSettingView() {
    val text = buildAnnotatedString {
        append(stringResource(id = R.string.password_join_description_start))
        withStyle(SpanStyle(fontFamily = AppTypography.bold)) {
            append(stringResource(id = R.string.password_join_description_highlight))
        }
        append(stringResource(id = R.string.password_join_description_end))
    }
    Text(
        text = text,
        modifier = Modifier.padding(top = 38.dp),
        color = colorResource(id = R.color.password_join_title_text),
        fontSize = 24.toSp,
        fontFamily = AppTypography.medium,
        letterSpacing = (-1.44).toSp
    )
}

/**
 * Red hint drawn under the boxes in JOIN mode after a mismatch.
 */
@Composable
private fun NoMatchedPasswordText() {
    Text(
        text = stringResource(id = R.string.password_not_matched),
        modifier = Modifier.padding(top = 25.dp),
        color = colorResource(id = R.color.password_error),
        fontSize = 11.toSp,
        fontFamily = AppTypography.medium
    )
}
