/*
 * Builds the search bar row for the search home screen: a back icon, a text field and a search
 * icon. Both the field and its clear icon read and write state held in SearchViewModel. Each edit
 * updates the field value, may raise a length alert and pushes the trimmed text to
 * searchQueryFlow. The keyboard's action key and the search icon both go through performSearch,
 * which searches only for non-blank text. A focus request runs when the view model sets
 * shouldRequestFocus.
 */
package app.searchhome

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.util.nonScaledSp
import app.refresh.DialogData
import theme.AppDimens
import app.util.AppTypography
import searchhome2.SearchViewModel
import com.cylevo.dotcom.R

/**
 * A null keyboardController is allowed; performSearch then starts the search without hiding a
 * keyboard.
 */
@Composable
fun SearchHomeSearchBarComponent(
    vm: SearchViewModel,
    keyboardController: SoftwareKeyboardController?,
    finishFragment: () -> Unit
) {
    // Resolved here because stringResource is composable and cannot be called inside the
    // onValueChange lambda where the message is used.
    val maxLengthMessage = stringResource(R.string.search_max_length_alert, 100)

    val focusRequester = remember { FocusRequester() }

    // LaunchedEffect keyed on Unit runs once per entry into composition. Clearing the flag drops
    // the effect, so a later true value adds it again and focuses the field once more.
    if (vm.shouldRequestFocus.value) {
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
            vm.shouldRequestFocus.value = false
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppDimens.horizontalPadding, vertical = 4.dp)
            .height(52.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Tapping the back icon only calls finishFragment; it does not touch the text or search
        // state.
        Image(
            painter = painterResource(R.drawable.ic_back),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .clickable { finishFragment() }
        )

        Spacer(modifier = Modifier.width(10.dp))

        // Edits run in order: store the value, alert if over the limit, then feed the trimmed text
        // to searchQueryFlow. For example, "  shoes " is pushed as "shoes" while the field keeps
        // the spaces.
        BasicTextField(
            value = vm.textFieldValue.value,
            onValueChange = { new ->
                vm.textFieldValue.value = new
                // Input longer than 100 characters raises the length alert
                if (new.text.length > 100) {
                    vm.dialogData.value = DialogData(message = maxLengthMessage)
                    // Receives the text just stored. The query flow below reads vm.textFieldValue
                    // again rather than new, so it reflects whatever this call leaves in the
                    // field.
                    vm.handleMaxLengthExceeded(vm.textFieldValue.value.text)
                }
                vm.searchQueryFlow.value = vm.textFieldValue.value.text.trim()
            },
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(8.dp))
                .background(colorResource(R.color.search_field_background))
                .onFocusChanged { vm.isSearchFieldFocused.value = it.isFocused }
                .focusRequester(focusRequester),
            textStyle = TextStyle(
                color = colorResource(R.color.search_text),
                fontSize = 15.nonScaledSp,
                fontFamily = AppTypography.inputFontFamily,
                textDecoration = TextDecoration.None
            ),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(
                onAny = { performSearch(vm.textFieldValue.value.text, keyboardController, vm) }
            ),
            singleLine = true,
            maxLines = 1,
            decorationBox = { innerTextField ->
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The hint and innerTextField share this box and start alignment, so the hint
                    // sits where typed text begins.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 12.dp)
                            .height(44.dp)
                            .clip(RoundedCornerShape(8.dp)),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // Hint shown while the field is empty
                        if (vm.isTextEmpty()) {
                            Text(
                                text = vm.hintText.value,
                                color = colorResource(R.color.search_hint),
                                fontSize = 15.nonScaledSp,
                                fontFamily = AppTypography.hintFontFamily,
                                letterSpacing = -(0.3.nonScaledSp)
                            )
                        }

                        // Drawn after the hint, so the editable text is layered above it.
                        innerTextField()
                    }

                    // The clear icon appears only when isTextEmpty is false, which is also when
                    // the hint is hidden, so only one of the two shows at a time.
                    if (!vm.isTextEmpty()) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_clear),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 15.dp)
                                .size(16.dp)
                                .clickable {
                                    vm.clearText()
                                    // Resets the query flow too, since clearing the field through
                                    // the view model does not pass through onValueChange.
                                    vm.searchQueryFlow.value = ""
                                },
                            tint = colorResource(R.color.clear_icon_tint)
                        )
                    }
                }
            }
        )

        Spacer(modifier = Modifier.width(10.dp))

        // Passing indication = null removes the tap ripple; the remembered interaction source
        // keeps the same instance across recompositions.
        Image(
            painter = painterResource(R.drawable.ic_search),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // Uses the untrimmed field text; performSearch does the trimming and the blank
                    // check.
                    performSearch(vm.textFieldValue.value.text, keyboardController, vm)
                }
        )
    }
}

/**
 * Shared by the keyboard's action key (any IME action, via onAny) and the search icon, so both
 * follow the same blank check.
 */
fun performSearch(
    keyword: String,
    keyboardController: SoftwareKeyboardController?,
    vm: SearchViewModel
) {
    // Empty text leaves the keyboard open and starts no search. The check runs on the trimmed
    // text, and the search receives the trimmed text.
    if (keyword.trim().isNotEmpty()) {
        // The keyboard is hidden before the search starts, and only for non-blank input.
        keyboardController?.hide()
        vm.search(keyword.trim())
    }
}
