/*
 * Renders a chat message bubble (text with tappable underlined links, an optional quoted reply
 * above it and a "read more" row for long text) and a separate link preview card. MessageTextView
 * gets its display text from getAnnotatedString and its quoted reply from getReplyData and
 * getReplyLineOffset, and draws the quote with ReplyMessageView. A tap is mapped through the
 * latest TextLayoutResult to the "url" annotations. Link taps in the bubble and taps on the
 * preview card both go through openUrl. Deleted messages show placeholder text and ignore
 * gestures, and the only state kept per bubble is the text layout and the press interaction
 * source.
 */
package app.chat.message

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cylevo.dotcom.R
import kotlinx.coroutines.Dispatchers
import app.chatroom.LocalNavHostController
import chatroom.LocalOnMessageClick
import chatroom.LocalUseAlternateColors
import app.openchat4.Helper
import chatroom.MessageData
import app.constant.OpenChatConstants.EmoticonType
import app.constant.OpenChatConstants.ContentType as MessageType
import navigation.Screen
import theme.AppFont
import events.debounceClickable
import common.extension.letterSpacingSp
import util.textSp
import util.webUrlPattern

/**
 * Draws one message bubble inside a Row. The weight is set with fill = false, so the bubble never
 * takes more than the remaining row width but still shrinks to fit short text. The corner on the
 * sender's side is squared (bottomEnd for own messages, bottomStart for others).
 */
@Composable
fun RowScope.MessageTextView(data: MessageData, isMine: Boolean, onLongClick: (message: MessageData) -> Unit) {
    val context = LocalContext.current
    val navController = LocalNavHostController.current
    // Set by BasicText's onTextLayout; until the first layout has happened it is null and a tap
    // does nothing at all, neither opening a link nor calling onMessageClick.
    var textLayoutResult: TextLayoutResult? by remember { mutableStateOf(null) }
    val pressInteractionSource = remember { MutableInteractionSource() }
    // Rebuilt on every composition. It is also a pointerInput key, so the gesture detector
    // restarts whenever the text changes and never looks up offsets in stale text.
    val annotatedString = getAnnotatedString(data)
    val onMessageClick = LocalOnMessageClick.current
    val useAlternateColors = LocalUseAlternateColors.current
    // A null parent makes replyData null, which in turn makes replyLineOffset null, so neither the
    // quote nor its separator line is drawn.
    val replyParent = data.getReplyParent()
    val replyData = getReplyData(data, replyParent)
    val replyLineOffset = getReplyLineOffset(replyData)
    val replyLineColor = colorResource(if (isMine) R.color.chat_reply_line_mine else R.color.chat_reply_line_other)
    Column(
        modifier = Modifier
            .weight(1f, fill = false)
            .clip(
                RoundedCornerShape(
                    topStart = 20.dp,
                    topEnd = 20.dp,
                    bottomEnd = if (isMine) 0.dp else 20.dp,
                    bottomStart = if (isMine) 20.dp else 0.dp
                )
            )
            .background(
                colorResource(
                    if (isMine && useAlternateColors) R.color.chat_bubble_mine_alt
                    else if (isMine) R.color.chat_bubble_mine
                    else R.color.chat_bubble_other
                )
            )
            .indication(pressInteractionSource, ripple())
            .pointerInput(this@MessageTextView, data, data.isDeleted(), annotatedString) {
                // isDeleted() is a pointerInput key as well, so when a message becomes deleted the
                // block restarts and exits here, dropping ripple, long press and tap handling
                // together.
                if (data.isDeleted()) return@pointerInput
                detectTapGestures(
                    onPress = {
                        val press = PressInteraction.Press(it)
                        pressInteractionSource.emit(press)
                        tryAwaitRelease()
                        pressInteractionSource.emit(PressInteraction.Release(press))
                    },
                    onLongPress = {
                        onLongClick(data)
                    },
                    onTap = { offset ->
                        textLayoutResult?.let { layoutResult ->
                            // A tap on a link opens it; a tap elsewhere goes to the shared click handler
                            val position = layoutResult.getOffsetForPosition(offset)
                            // The tag "url" has to match the tag pushed in getAnnotatedString. A
                            // zero-width range at the tapped character returns the link covering
                            // it, if there is one.
                            val annotation = annotatedString.getStringAnnotations("url", position, position).firstOrNull()
                            if (annotation != null) {
                                openUrl(context, annotation.item)
                            } else {
                                onMessageClick()
                            }
                        }
                    }
                )
            }
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .drawBehind {
                // Separator line below the quoted reply
                if (replyLineOffset != null) {
                    // drawBehind comes after padding, so y is measured from the top of the padded
                    // content and the line spans the content width, not the full bubble width.
                    val lineY = replyLineOffset.dp.toPx()
                    drawLine(
                        color = replyLineColor,
                        start = Offset(0f, lineY),
                        end = Offset(size.width, lineY),
                        strokeWidth = 1.dp.toPx()
                    )
                }
            },
        content = {
            if (replyParent != null && replyData != null) {
                // The quote always sits above the message text, with a 16dp gap below it.
                ReplyMessageView(replyParent, replyData, isMine)
                Spacer(modifier = Modifier.height(16.dp))
            }
            BasicText(
                text = annotatedString,
                style = TextStyle.Default.copy(
                    color = colorResource(
                        if (data.isDeleted()) {
                            // With alternate colors on, own messages use the same text colors as
                            // other people's messages, so they stay readable on the alternate
                            // bubble background.
                            if (isMine && !useAlternateColors) R.color.chat_text_deleted_mine else R.color.chat_text_deleted
                        } else {
                            if (isMine && !useAlternateColors) R.color.chat_text_mine else R.color.chat_text
                        }
                    ),
                    fontSize = textSp(15),
                    fontFamily = AppFont.regular,
                    letterSpacing = letterSpacingSp(-0.3),
                    lineHeight = textSp(19)
                ),
                onTextLayout = { textLayoutResult = it }
            )
            // Longer than the truncated preview: offer the full message
            if (!data.isDeleted() && annotatedString.length > 500) {
                Spacer(modifier = Modifier.height(8.dp))
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(colorResource(if (isMine) R.color.chat_divider_mine else R.color.chat_divider))
                )
                // Navigates with the full getMessage() text rather than the cut preview. The row
                // has its own interaction source with no indication, so pressing it shows no
                // ripple.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { navController(Screen.FullMessage.createRoute(data.getMessage())) }
                        .padding(top = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    content = {
                        Text(
                            text = stringResource(R.string.chat_read_more),
                            modifier = Modifier
                                .weight(1f),
                            color = colorResource(
                                if (isMine && !useAlternateColors) R.color.chat_text_mine else R.color.chat_text_secondary
                            ),
                            fontSize = textSp(12),
                            fontFamily = AppFont.medium
                        )
                        Image(
                            painter = painterResource(
                                if (isMine && !useAlternateColors) R.drawable.ic_arrow_right_mine else R.drawable.ic_arrow_right
                            ),
                            contentDescription = "",
                            modifier = Modifier.size(5.dp, 10.dp)
                        )
                    }
                )
            }
        }
    )
}

/**
 * Draws the quoted parent message: a thumbnail or emoticon animation on the left, then the sender
 * name and a one-line excerpt. replyData holds (text, image URL, Lottie URL), which are unpacked
 * below.
 */
@Composable
private fun ReplyMessageView(data: MessageData, replyData: Triple<String?, String?, String?>, isMine: Boolean) {
    // The name and the suffix are joined into one string, so the suffix is shown even if the name
    // is empty.
    val userName = data.getUserName() + stringResource(R.string.chat_reply_to_suffix)
    val replyMessage = replyData.first
    val replyImageUrl = replyData.second
    val replyLottieUrl = replyData.third
    Row(
        content = {
            if (replyLottieUrl != null) {
                // The composition is null while the URL is loading, and LottieAnimation draws
                // nothing until it arrives. With iterations = 1 it plays once.
                val composition by rememberLottieComposition(LottieCompositionSpec.Url(replyLottieUrl))
                LottieAnimation(
                    composition = composition,
                    modifier = Modifier.size(32.dp),
                    iterations = 1
                )
                Spacer(modifier = Modifier.width(4.dp))
            } else if (replyImageUrl != null) {
                // Only used when there is no Lottie URL. A failed load shows img_reply_error.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .error(R.drawable.img_reply_error)
                        .dispatcher(Dispatchers.IO)
                        .data(replyImageUrl)
                        .build(),
                    contentDescription = "",
                    modifier = Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .let {
                            // Emoticon images are drawn without the thin border that photo and
                            // video thumbnails get.
                            if (data.getMessageType() != MessageType.EMOTICON) {
                                it.border(0.5.dp, colorResource(R.color.chat_image_border), RoundedCornerShape(4.dp))
                            } else {
                                it
                            }
                        },
                    contentScale = ContentScale.Crop
                )
                Spacer(modifier = Modifier.width(4.dp))
            }
            if (replyMessage != null) {
                Column(
                    content = {
                        Text(
                            text = userName,
                            color = colorResource(if (isMine) R.color.chat_text_mine else R.color.chat_text),
                            fontSize = textSp(12),
                            fontFamily = AppFont.bold,
                            letterSpacing = letterSpacingSp(-0.24),
                            maxLines = 1
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = replyMessage,
                            color = colorResource(if (isMine) R.color.chat_reply_text_mine else R.color.chat_reply_text),
                            fontSize = textSp(13),
                            fontFamily = AppFont.medium,
                            letterSpacing = letterSpacingSp(-0.26),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                )
            }
        }
    )
}

/**
 * Shows a preview card for the first URL found in a message that is not deleted; when no URL is
 * found, nothing is drawn. Tapping the card opens that URL through openUrl.
 */
@Composable
fun RowScope.UrlMetaView(data: MessageData) {
    if (data.isDeleted()) return
    val links = Helper.extractUrls(data.getMessage().toString())
    val url = links.firstOrNull()
    if (url.isNullOrEmpty()) return
    val context = LocalContext.current
    // May be null. In that case the title falls back to the raw URL and the description falls back
    // to the "no description" string, so the card still renders.
    val urlMeta = data.getUrlMeta()
    Column(
        modifier = Modifier
            .padding(top = 8.dp)
            .weight(1f)
            .clip(RoundedCornerShape(12.dp))
            .border(1.dp, colorResource(R.color.chat_url_meta_border), RoundedCornerShape(12.dp))
            .debounceClickable {
                openUrl(context, url)
            },
        content = {
            val metaThumbnail = urlMeta?.getThumbnailURL()
            val metaTitle = urlMeta?.getTitle() ?: url
            val metaDescription = urlMeta?.getDescription() ?: stringResource(R.string.chat_url_meta_no_description)
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .error(R.drawable.img_url_meta_error)
                    .dispatcher(Dispatchers.IO)
                    .data(metaThumbnail)
                    .build(),
                contentDescription = "",
                modifier = Modifier
                    .aspectRatio(2f)
                    .fillMaxWidth(),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorResource(R.color.chat_url_meta_border)))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp),
                content = {
                    Text(
                        text = metaTitle,
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(R.color.chat_text),
                        fontSize = textSp(12),
                        fontFamily = AppFont.medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = metaDescription,
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(R.color.chat_text_secondary),
                        fontSize = textSp(11),
                        fontFamily = AppFont.medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = url,
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(R.color.chat_text_tertiary),
                        fontSize = textSp(10),
                        fontFamily = AppFont.medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            )
        }
    )
}

/**
 * Builds the text shown in the bubble. A deleted message becomes the deleted-message string.
 * Longer text is cut to its first 500 characters plus "...", and each match of webUrlPattern is
 * underlined and tagged "url" so the tap handler can find it.
 */
@Composable
private fun getAnnotatedString(data: MessageData): AnnotatedString {
    // Messages over 500 characters are cut off with an ellipsis
    val message = when {
        // The deleted placeholder is checked first, so it wins over truncation.
        data.isDeleted() -> stringResource(R.string.chat_deleted_message)
        (data.getMessage()?.length ?: 0) > 500 -> data.getMessage()?.substring(0, 500) + "..."
        else -> data.getMessage() ?: ""
    }
    // Links are matched on the already cut text, so a URL that crosses character 500 is linked
    // only up to the cut.
    return buildAnnotatedString {
        // Marks the end of the previous match; the plain text between matches is copied from here.
        var pos = 0
        val matcher = webUrlPattern.matcher(message)
        // For example, if the single match covers characters 4 to 15, characters 0 to 3 are
        // appended plain, 4 to 15 are tagged and underlined, and the rest is appended plain after
        // the loop.
        while (matcher.find()) {
            append(message.substring(pos, matcher.start()))
            val url = message.substring(matcher.start(), matcher.end())
            pushStringAnnotation(tag = "url", annotation = url)
            withStyle(
                style = SpanStyle(
                    textDecoration = TextDecoration.Underline
                )
            ) {
                append(url)
            }
            // withStyle pops its own style, so this pop closes only the "url" annotation opened
            // above it.
            pop()
            pos = matcher.end()
        }
        // Appends the text after the last match, or the whole message if nothing matched. An empty
        // message gives an empty string.
        append(message.substring(pos))
    }
}

/**
 * Returns (text, image URL, Lottie URL) for the quoted parent, or null when no quote should be
 * shown.
 */
@Composable
// 답장 메시지 처리
private fun getReplyData(data: MessageData, item: MessageData?): Triple<String?, String?, String?>? {
    val replyParent = item
    // && binds tighter than ||. The method gives up when both messages are deleted, when the reply
    // info is the literal "{}", or when there is no parent. A deleted message whose parent is
    // still live keeps its quote.
    if (data.isDeleted() && (replyParent == null || replyParent.isDeleted()) ||
        data.getReplyInfo() == "{}" || replyParent == null
    ) return null
    var replyMessage: String? = null
    var replyImageUrl: String? = null
    var replyLottieUrl: String? = null
    // A deleted parent shows the deleted-message string and no thumbnail, whatever its type.
    if (replyParent.isDeleted()) {
        replyMessage = stringResource(R.string.chat_deleted_message)
    } else {
        when (replyParent.getMessageType()) {
            MessageType.TEXT -> replyMessage = replyParent.getMessage()
            MessageType.VIDEO -> {
                replyMessage = stringResource(R.string.chat_reply_video)
                // The attachment's thumbnail URL is preferred, with its file URL as a fallback.
                replyImageUrl = replyParent.getAttachments()?.firstOrNull()?.let { it.getThumbnailUrl() ?: it.getFileUrl() }
            }
            MessageType.IMAGE -> {
                val size = replyParent.getAttachments()?.size ?: 0
                // A count is added only for more than one photo. For example, 3 attachments give
                // "3 " plus the photo string, while 1 or 0 give the string alone.
                replyMessage = (if (size > 1) "$size " else "") + stringResource(R.string.chat_reply_photo)
                replyImageUrl = replyParent.getAttachments()?.firstOrNull()?.let { it.getThumbnailUrl() ?: it.getFileUrl() }
            }
            MessageType.EMOTICON -> {
                val emoticon = replyParent.getEmoticon()
                replyMessage = stringResource(R.string.chat_reply_emoticon)
                when (emoticon?.getType()) {
                    // JSON and LOTTIE emoticons are played as animations and any other type is
                    // loaded as an image. A null emoticon takes the else branch and leaves the
                    // image URL null.
                    EmoticonType.JSON, EmoticonType.LOTTIE -> replyLottieUrl = emoticon?.getUrl()
                    else -> replyImageUrl = emoticon?.getUrl()
                }
            }
            else -> {}
        }
    }
    // A text parent with a null message, or an unhandled type, sets nothing, so the result is null
    // and neither the quote nor the separator line is drawn.
    return if (replyMessage != null || replyImageUrl != null || replyLottieUrl != null) {
        Triple(replyMessage, replyImageUrl, replyLottieUrl)
    } else {
        null
    }
}

/**
 * A null result turns off the separator line in MessageTextView. Any non-null reply gives 41dp,
 * measured from the top of the padded bubble content.
 */
private fun getReplyLineOffset(item: Triple<String?, String?, String?>?): Int? {
    if (item == null) return null
    // Same offset whether or not the reply shows a thumbnail
    return if (item.second != null || item.third != null) 41 else 41
}

/**
 * Opens a link from a message. Links on the app's own domain go to Helper.showNotification;
 * everything else is sent to the system as an ACTION_VIEW intent.
 */
private fun openUrl(context: Context, url: String) {
    var validUrl = url
    if (!validUrl.startsWith("http://", ignoreCase = true) && !validUrl.startsWith("https://", ignoreCase = true))
        validUrl = "https://$validUrl"
    val uri = Uri.parse(validUrl)
    // Links on the app's own domain are handed to Helper; others open in an external app
    if (uri.host?.let { it.equals("app-domain.example", ignoreCase = true) || it.endsWith(".app-domain.example", ignoreCase = true) } == true) {
        Helper.showNotification(context, validUrl, R.drawable.ic_web_link)
    } else {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(validUrl)
        context.startActivity(intent)
    }
}
