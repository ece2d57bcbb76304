package app.chat.message

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.constant.OpenChatConstants.ContentType
import chatroom.Attachment
import chatroom.Emoticon
import chatroom.MessageData
import chatroom.Reaction
import chatroom.UrlMetaData
import openchat.common.ProfileImageWithLevelBadgeView

// The message views read MessageData, Attachment, Emoticon and Reaction under these names; each
// one reads the field or parser that the tree's classes have.

val MessageData.contentTypeEnum: ContentType? get() = getContentTypeEnum()
@get:JvmName("readReported")
val MessageData.isReportedValue: Boolean get() = isReported
fun MessageData.isReportedValue(): Boolean = isReported
@get:JvmName("readUserName")
val MessageData.userNameOrNull: String? get() = userName
fun MessageData.getUserNameOrNull(): String? = userName
fun MessageData.getUserName(): String? = userName
fun MessageData.getMessage(): String? = message
fun MessageData.getMessageType(): ContentType? = getContentTypeEnum()
fun MessageData.getProfileImage(): String? = profileImage
fun MessageData.getUserLevel(): Int? = userLevel
fun MessageData.getUrlMeta(): UrlMetaData? = parseUrlMeta()
fun MessageData.getAttachments(): List<Attachment>? = parseAttachments()
fun MessageData.getEmoticon(): Emoticon? = parseEmoticons()

/** The message it replies to (parentData), or null. */
fun MessageData.getReplyParent(): MessageData? = parseParentData()
fun MessageData.getReplyInfo(): String = parentDataString

/** Neither the history nor the socket marks a message deleted, so none is. */
fun MessageData.isDeleted(): Boolean = false

fun Attachment.getThumbnailUrl(): String? = fileNameMedium
fun Attachment.getFileUrl(): String? = fileName

val Emoticon.emoticonType get() = getEmoticonType()
val Emoticon.imageValue: String get() = image
fun Emoticon.getType() = getEmoticonType()
fun Emoticon.getUrl(): String = image

val Reaction.reactionImageResource: Int? get() = getReactionImageResource()
val Reaction.totalReaction2: Int? get() = total_reaction

/** The avatar with its level badge, as MessageOtherView names its sizes. */
@Composable
fun ProfileImageWithLevelBadgeView(
    profileUrl: String,
    level: Int?,
    imageSize: Dp,
    userLevelImgSize: Dp,
    userLevelImgBoxSize: Dp,
    path: String?,
    onClick: (() -> Unit)? = null,
) = ProfileImageWithLevelBadgeView(profileUrl, level, size = imageSize, badgeSize = userLevelImgBoxSize, cacheKey = path, onClick = onClick)

fun UrlMetaData.getThumbnailURL(): String = thumbnailURL
fun UrlMetaData.getTitle(): String = title
fun UrlMetaData.getDescription(): String = description
