/*
 * Shows a chat room notice in full: a header with the poster's profile, name and registration
 * time, a body chosen by the notice's content type, and a bottom bar for opening the post list or
 * deleting the notice. NoticeScreen sets up the toolbar and layout, then passes the screen data to
 * BottomUi. BottomUi builds a confirmation dialog through showDialog, and confirming it runs
 * deleteNotice, which sends a clear event over the socket sender before reporting back through
 * onResult. Image and video bodies navigate to a viewer or player destination when tapped, and
 * links in text bodies are opened with an ACTION_VIEW intent through openUrl.
 */
package app.chatroom

import android.content.Context
import android.content.Intent
import android.util.Patterns
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import com.cylevo.dotcom.R
import app.navigation2.TypedDestination.ImageViewerData as ImageViewerArgs
import app.navigation2.TypedDestination.ImageViewerDestination
import app.navigation2.TypedDestination.NoticeScreenData
import app.navigation2.TypedDestination.VideoPlayerData as VideoPlayerArgs
import app.navigation2.TypedDestination.VideoPlayerDestination
import app.refresh.DialogData
import app.refresh.doubleButtonDialogComponent
import app.ui.toolbar.BaseScreen
import app.ui.toolbar.ToolbarSpec
import app.util.AppTypography
import chat.detail.socket.ChatDetailSocketSender
import app.constant.OpenChatConstants.ContentType
import chatroom.NoticeData
import coil.compose.AsyncImage
import coil.request.ImageRequest
import common.extension.toLetterSpacing
import common.extension.toSp
import openchat.common.ProfileImageWithLevelBadgeView
import app.compose.extension.advancedClickable
import kotlinx.coroutines.Dispatchers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Every exit path ends in onResult: the toolbar button passes null, and deleting passes the notice
 * id when isProfileDialog is true and null otherwise.
 */
@Composable
fun NoticeScreen(
    data: NoticeScreenData,
    isProfileDialog: Boolean,
    onResult: (Long?) -> Unit, // return 값이 null이면 back, 아니면 noticeId 리턴
    moveToPostList: () -> Unit,
    currentUserId: String
) {
    val noticeData = data.noticeData
    // Shared by both toolbar buttons, so closing always reports null whichever button is shown.
    val closeScreen = {
        onResult(null)
    }
    // Only one of the two toolbar actions is set: inside the profile dialog closeScreen becomes
    // the back action, and elsewhere it becomes the close action.
    BaseScreen(
        ToolbarSpec(
            titleId = R.string.member_notice,
            backClick = if (isProfileDialog) closeScreen else null,
            closeClick = if (isProfileDialog) null else closeScreen,
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.screen_background))
        ) {
            val scrollState = rememberScrollState()
            // weight(1f) lets this scrolling column take the height the bottom bar leaves free, so
            // the bar stays pinned below the content instead of scrolling with it.
            Column(
                Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(scrollState)
            ) {
                Spacer(Modifier.height(16.dp))
                UserInfo(noticeData)
                Spacer(Modifier.height(20.dp))
                // Any content type other than IMAGE, TEXT or VIDEO falls to the empty else branch,
                // so the body shows only the header and spacers.
                when(noticeData.getContentTypeEnum()) {
                    ContentType.IMAGE -> {
                        NoticeImage(noticeData)
                    }
                    ContentType.TEXT -> {
                        NoticeText(noticeData)
                    }
                    ContentType.VIDEO -> {
                        NoticeVideo(noticeData)
                    }
                    else -> {

                    }
                }
                Spacer(Modifier.height(16.dp))
            }

            // Placed outside the scrolling column so it always sits at the bottom of the screen.
            BottomUi(data, currentUserId, isProfileDialog, onResult, moveToPostList)

        }

    }
}

/**
 * Lays out the bottom bar and decides, from ownership and isProfileDialog, which of its two
 * actions to show.
 */
@Composable
private fun BottomUi(
    screenData: NoticeScreenData,
    currentUserId: String,
    isProfileDialog: Boolean,
    onResult: (Long?) -> Unit, // return 값이 null이면 back, 아니면 noticeId 리턴
    moveToPostList: () -> Unit
) {
    val data = screenData.noticeData
    // Either the screen data marks the viewer as owner, or the notice's numeric userId matches
    // currentUserId as a string; for example userId 42 with currentUserId "42" counts as mine even
    // when isOwner is false.
    val isMineNotice = screenData.isOwner || data.userId.toString() == currentUserId
    if (!isProfileDialog || isMineNotice) { // 프로필 다이얼로그에서는 삭제할 수 있는 공지사항인 경우에만 표시
        // Holds the pending confirmation dialog. It stays null until the delete text is tapped,
        // and doubleButtonDialogComponent reads it below.
        val dialogData = remember { mutableStateOf<DialogData?>(null) }

        // A 2dp gradient from transparent to the shadow color, drawn as a divider above the bar.
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(2.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, colorResource(R.color.bottom_shadow))
                    )
                )
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The post list shortcut is left out inside the profile dialog, so there the bar can
            // show only the delete action.
            if (!isProfileDialog) {
                // The -4dp offset together with the 4dp padding widens the tap area without moving
                // the visible content off the 20dp margin.
                Row(
                    modifier = Modifier
                        .offset(x = -4.dp)
                        .advancedClickable {
                            moveToPostList()
                        }
                        .padding(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_post_list),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                    Text(
                        stringResource(id = R.string.view_post),
                        modifier = Modifier.padding(start = 4.dp),
                        color = colorResource(id = R.color.text_post_list),
                        fontSize = 15.toSp, fontFamily = AppTypography.regular,
                        letterSpacing = (-0.3).toLetterSpacing
                    )
                }
            }

            // Pushes the delete text to the right edge whether or not the post list shortcut is
            // present.
            Spacer(Modifier.weight(1f))
            // The delete action appears only for the viewer's own notices, by the same test used
            // to decide whether the bar is shown at all.
            if (isMineNotice) {
                Text(
                    stringResource(R.string.delete_notice), color = colorResource(R.color.text_delete),
                    fontSize = 14.toSp, fontFamily = AppTypography.regular,
                    letterSpacing = (-0.3).toLetterSpacing,
                    modifier = Modifier
                        .offset(x = 4.dp)
                        .wrapContentWidth()
                        .advancedClickable {
                            // Only fills in dialogData; nothing is deleted until the user confirms
                            // in the dialog.
                            showDialog(dialogData, screenData, onResult, isProfileDialog)
                        }
                        .padding(4.dp)
                )
            }
        }
        // Driven by dialogData, so the dialog appears once showDialog has set a value.
        doubleButtonDialogComponent(dialogData)
    }
}

/**
 * Runs only from the dialog's confirm callback. It sends the clear event first and then hands
 * control back through onResult.
 */
private fun deleteNotice(
    data: NoticeScreenData,
    onResult: (Long?) -> Unit,
    isProfileDialog: Boolean
) {
    // clearNotice 이벤트 날림
    ChatDetailSocketSender.clearNotice(data.noticeData)
    // The profile dialog caller gets the deleted notice's id so it can act on it, while the full
    // screen caller gets null, the same as a plain close.
    onResult(if(isProfileDialog) data.noticeData.noticeId else null)
}

/**
 * Builds the confirmation dialog and stores it in dialogData. The message differs depending on
 * whether the notice being deleted is the one currently shown.
 */
private fun showDialog(
    dialogData: MutableState<DialogData?>,
    data: NoticeScreenData,
    onResult: (Long?) -> Unit,
    isProfileDialog: Boolean
) {
    // Copied once here, so the message choice below uses the value as it is when the dialog opens.
    val showingNoticeIdTemp = data.showingNoticeId
    // For example, if showingNoticeId equals this noticeId, the dialog uses the self message; if
    // they differ or showingNoticeId does not match, it uses the other message.
    dialogData.value = DialogData(
        title = R.string.notice_delete_title,
        messageRes = if (showingNoticeIdTemp == data.noticeData.noticeId) R.string.notice_delete_content_self else R.string.notice_delete_content_other,
        cancelText = R.string.cancel,
        confirmText = R.string.delete,
        onConfirm = {
            deleteNotice(data, onResult, isProfileDialog)
        }
    )
}

/**
 * Shows the first attachment as a cropped full-width image. Tapping it opens the image viewer with
 * the whole attachment list, starting at index 0.
 */
@Composable
private fun NoticeImage(data: NoticeData) {
    // Null when there is no attachment list or it is empty. The image request then gets null data
    // and shows the error placeholder.
    val noticeImageData = data.getAttachmentList()?.firstOrNull()
    // Only an expired value of exactly 1 counts as expired; a missing attachment or missing flag
    // defaults to 0 and counts as not expired.
    val isOriginalImageExpired = (noticeImageData?.expired ?: 0L) == 1L
    val navigate = LocalNavHostController.current
    val context = LocalContext.current

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // Loads on the IO dispatcher, with the same placeholder drawable used while loading and on
        // error.
        AsyncImage(
            ImageRequest.Builder(context)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .dispatcher(Dispatchers.IO)
                .data(noticeImageData?.fileName)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // The viewer receives the full attachment list rather than only the first item
                    // shown here, so it can page through all of them.
                    navigate(
                        ImageViewerDestination.buildRoute(
                            ImageViewerArgs(
                                list = data.getAttachmentList(),
                                startIdx = 0,
                                contentType = data.contentType,
                                userName = data.senderName,
                                timestamp = data.timestamp,
                            )
                        )
                    )
                },
            contentScale = ContentScale.Crop,
            colorFilter = if (isOriginalImageExpired) {
                ColorFilter.tint(colorResource(R.color.expired_dim), BlendMode.Darken)
            } else {
                null
            }
        )

        // Draws the expired icon centered over the darkened image; images that are not expired get
        // no overlay and no tint.
        if (isOriginalImageExpired) {
            Image(
                painter = painterResource(R.drawable.ic_image_expired),
                contentDescription = null,
                modifier = Modifier
                    .size(52.dp)
                    .align(Alignment.Center)
            )
        }
    }
}

/**
 * Shows the first attachment's medium-size thumbnail with a play or expired icon on top. Tapping
 * it opens the video player.
 */
@Composable
private fun NoticeVideo(data: NoticeData) {
    val noticeVideoData = data.getAttachmentList()?.firstOrNull()
    // Uses the same rule as images: only an expired value of 1 means expired.
    val isExpired = (noticeVideoData?.expired ?: 0L) == 1L
    val navigate = LocalNavHostController.current

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        // Shows the thumbnail file, fileNameMedium, rather than the video file itself.
        AsyncImage(
            ImageRequest.Builder(LocalContext.current)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .dispatcher(Dispatchers.IO)
                .data(noticeVideoData?.fileNameMedium)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // The player gets the video file as data and the thumbnail separately, along
                    // with the expired flag, so it can handle expired media on its own.
                    navigate(
                        VideoPlayerDestination.buildRoute(
                            VideoPlayerArgs(
                                data = noticeVideoData?.fileName,
                                userName = data.senderName,
                                timestamp = data.timestamp,
                                isExpired = isExpired,
                                thumbnail = noticeVideoData?.fileNameMedium
                            )
                        )
                    )
                },
            contentScale = ContentScale.Crop,
            colorFilter = ColorFilter.tint(
                colorResource(if (isExpired) R.color.expired_dim else R.color.video_dim),
                BlendMode.Darken
            )
        )

        // Unlike the image body, the video always gets a centered icon: play for live videos and
        // the expired icon for expired ones.
        Image(
            painter = painterResource(if (isExpired) R.drawable.ic_video_expired else R.drawable.ic_video_play),
            contentDescription = null,
            modifier = Modifier
                .size(52.dp)
                .align(Alignment.Center)
        )
    }
}

/**
 * Shows the message with each detected web address underlined, colored and tagged "url", so a tap
 * on it can be resolved back to its text.
 */
@Composable
private fun NoticeText(data: NoticeData) {
    val context = LocalContext.current
    val originalText = data.message

    // Built on every composition, because the string is not remembered.
    val annotatedText = buildAnnotatedString {
        var currentIndex = 0

        // Uses Android's WEB_URL pattern with case-insensitive, multiline and dotall flags. The
        // pattern can match bare domains, not only addresses with a scheme.
        val matcher = Pattern.compile(
            Patterns.WEB_URL.pattern(),
            Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL
        ).matcher(originalText)

        // Copies the message in order: the plain text before each match, then the styled match,
        // and finally the remainder. For "see a.com now" this gives "see ", then "a.com" as a
        // link, then " now".
        while (matcher.find()) {
            append(originalText.substring(currentIndex, matcher.start()))

            val urlText = originalText.substring(matcher.start(), matcher.end())
            // The annotation carries the exact matched text, which openUrl later reads back as the
            // address.
            pushStringAnnotation(
                tag = "url",
                annotation = urlText
            )
            withStyle(
                SpanStyle(
                    color = colorResource(id = R.color.text_url),
                    textDecoration = TextDecoration.Underline
                )
            ) {
                append(urlText)
            }
            // Closes the annotation opened above, so it covers only the URL characters.
            pop()

            // Moving the cursor to the end of the match keeps the next plain chunk from repeating
            // the URL.
            currentIndex = matcher.end()
        }

        // Adds whatever follows the last match; if there was no match, this adds the whole
        // message.
        append(originalText.substring(currentIndex))
    }

    // Every tap reports a character offset, and openUrl decides whether that offset falls on a
    // link.
    ClickableText(
        text = annotatedText,
        style = TextStyle.Default.copy(
            color = colorResource(id = R.color.text_primary),
            fontSize = 15.toSp,
            fontFamily = AppTypography.regular,
            letterSpacing = (-0.3).toLetterSpacing,
            lineHeight = 22.toSp
        ),
        onClick = { offset ->
            openUrl(annotatedText, context, offset)
        }
    )
}

/**
 * Looks for a "url" annotation covering the tapped offset. Taps on plain text find none and do
 * nothing.
 */
private fun openUrl(annotatedString: AnnotatedString, context: Context, offset: Int) {
    // 클릭된 위치의 URL 추출, 스킴이 없으면 https 를 붙여 연다

    val linkAnnotation = annotatedString.getStringAnnotations(
        tag = "url",
        start = offset,
        end = offset
    ).firstOrNull()

    // When several annotations overlap the offset, only the first is used.
    if (linkAnnotation != null) {
        val url = linkAnnotation.item
        val intent = Intent(
            Intent.ACTION_VIEW
        ).apply {
            data = url.let { it2 ->
                when {
                    it2.startsWith("http://", true) ||
                        it2.startsWith("https://", true) -> url.toUri()
                    else -> "https://$url".toUri()
                }
            }
        }
        // Started from the composable's context with no extra flags and no check for an activity
        // that can handle the intent.
        context.startActivity(intent)
    }
}

/**
 * Shows the poster's avatar with a level badge next to their name and the time the notice was
 * registered.
 */
@Composable
private fun UserInfo(data: NoticeData) {
    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The four dp values are passed by position to ProfileImageWithLevelBadgeView; 28dp is
        // given first, and the others follow in its parameter order.
        ProfileImageWithLevelBadgeView(
            data.profileImage,
            data.userLevel,
            28.dp,
            12.dp,
            13.dp,
            2.dp
        )
        Spacer(Modifier.width(8.dp))
        Column(Modifier.fillMaxWidth()) {
            Text(data.userName,
                color = colorResource(id = R.color.text_primary),
                fontSize = 14.toSp,
                fontFamily = AppTypography.bold,
                letterSpacing = (-0.28).toLetterSpacing
            )
            Spacer(Modifier.height(1.5.dp))
            // Formats the timestamp in the Korean locale and the device's default time zone as
            // year, month, day, an AM/PM marker and 12-hour time, then appends the registered
            // label after a space. A new formatter is created on each composition.
            Text(
                text = SimpleDateFormat("yyyy년 MM월 dd일 a hh:mm", Locale.KOREA)
                    .format(Date(data.timestamp)) + " " + stringResource(R.string.notice_registered),
                color = colorResource(id = R.color.text_secondary),
                fontSize = 12.toSp,
                fontFamily = AppTypography.regular,
                letterSpacing = (-0.24).toLetterSpacing
            )
        }
    }
}
