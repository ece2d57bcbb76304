/*
 * Shows a chat message full-screen as read-only text whose web addresses are underlined and can be
 * tapped. The message is split by the platform's web URL pattern into plain runs and url-tagged
 * runs, all held in one annotated string. A read-only text field displays that string, and a
 * coroutine listens to the field's press interactions. On each release, the cursor position picks
 * the annotation under it, and the link gets an https scheme if it has none. Links on the main
 * domain or its subdomains raise a notification, while other links open in a browser.
 */
package app.chatroom

import android.content.Intent
import android.net.Uri
import android.util.Patterns
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.openchat4.Helper
import app.ui.toolbar.BaseScreen
import app.ui.toolbar.ToolbarSpec
import com.cylevo.dotcom.R
import common.extension.toSp
import java.util.regex.Pattern
import app.util.AppTypography

@Composable
private fun FullText(message: String) {
    val context = LocalContext.current
    val annotatedString = buildAnnotatedString {
        // Adds case-insensitive, multiline and dotall flags on top of the platform web URL
        // expression.
        val urlPattern = Pattern.compile(Patterns.WEB_URL.pattern(), Pattern.CASE_INSENSITIVE + Pattern.MULTILINE + Pattern.DOTALL)
        val matcher = urlPattern.matcher(message)
        // Holds the end of the last match, where the plain text still to copy begins. Example: in
        // "see a.com now" the match spans 4 to 9, so "see " is appended first, and " now" is
        // appended after the loop.
        var sizeUrl = 0
        // Pads the message with a line break above and below; annotation ranges refer to this
        // padded text, not to message.
        append("\n")
        while (matcher.find()) {
            append(message.substring(sizeUrl, matcher.start()))
            val url = message.substring(matcher.start(), matcher.end())
            // Tags the URL run with its own text so a tap at any offset inside it can recover the
            // link; pop closes the annotation after the styled run.
            pushStringAnnotation("url", url)
            withStyle(
                SpanStyle(
                    color = colorResource(id = R.color.datea_40f),
                    textDecoration = TextDecoration.Underline,
                )
            ) {
                append(url)
            }
            pop()
            sizeUrl = matcher.end()
        }

        append(message.substring(sizeUrl))
        append("\n")
    }

    // Remembered once, so later changes to message do not reach the field; only onValueChange,
    // reporting cursor and selection moves, replaces it.
    var textState by remember {
        mutableStateOf(
            TextFieldValue(
                annotatedString = annotatedString
            )
        )
    }

    val interactionSource = remember { MutableInteractionSource() }
    var focusState by remember { mutableStateOf(FocusRequester()) }
    
    // Keyed on Unit, so the focus request and the collector start once and stay alive while the
    // composable is in composition; collect never returns on its own.
    LaunchedEffect(Unit) {
        focusState.requestFocus()
        // Mở liên kết tại vị trí con trỏ khi nhấn
        interactionSource.interactions.collect {
            when (it) {
                is PressInteraction.Release -> {
                    // Read through the state delegate, so this sees the latest value stored by
                    // onValueChange, not the initial one.
                    val offset = textState.selection.end
                    val annotation =
                        annotatedString.getStringAnnotations(tag = "url", start = offset, end = offset).firstOrNull()
                    annotation?.let { range ->
                        var url = range.item
                        // Kiểm tra nếu URL không có schemes http/https, thêm vào https
                        if (!url.startsWith("http://", ignoreCase = true) && !url.startsWith("https://", ignoreCase = true)) {
                            url = "https://$url"
                        }
                        // Lấy host của URL để kiểm tra domain
                        val host = Uri.parse(url)?.host

                        // Kiểm tra nếu host thuộc tên miền chính
                        if (host?.let { it.equals("mainsite.example", ignoreCase = true) || it.endsWith(".mainsite.example", ignoreCase = true) } == true) {
                            // The main domain and its subdomains show a notification instead of
                            // opening a browser.
                            Helper.showNotification(context, url, R.drawable.notification_icon)
                        } else {
                            // Mở URL trong trình duyệt nếu host không thuộc tên miền chính
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(url)
                            context.startActivity(intent)
                        }
                    }
                }
    
                else -> {}
            }
        }
    }

    // Read-only still lets taps move the cursor, which the press handler uses to find the tapped
    // link.
    BasicTextField(
        value = textState,
        onValueChange = {
            textState = it
        },
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .focusRequester(focusState),
        enabled = true,
        readOnly = true,
        textStyle = TextStyle.Default.copy(
            color = colorResource(id = R.color.good_080),
            fontSize = 15.toSp,
            fontFamily = AppTypography.autoNsnStyle(),
            letterSpacing = (-0.3).toSp,
            lineHeight = 22.toSp
        ),
        interactionSource = interactionSource
    )
}

@Composable
fun MessageViewerScreen(message: String, backClick: () -> Unit) {

    // Places the text inside the shared toolbar screen, whose back action calls backClick.
    BaseScreen(
        toolbarSpec = ToolbarSpec(
            titleId = R.string.message_viewer_title,
            backClick = backClick
        )
    ) {
        FullText(message)
    }
}
