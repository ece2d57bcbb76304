/*
 * Builds and updates the single-room entity from a ChatRoomResponse. toGroupEntity creates a fresh
 * entity, putting 0 or "" in place of nulls. mergeIntoGroupEntity lays only the non-null response
 * fields over an existing entity, so a partial response keeps earlier values.
 */
package app.chatroom.dto

import app.chat.UserSingleChatRoomEntity

/**
 * userName is passed through with no default, so a null userName stays null. Every other null
 * field becomes 0 or "".
 */
fun ChatRoomResponse.toGroupEntity(): UserSingleChatRoomEntity =
    UserSingleChatRoomEntity(
        roomId = this.roomId ?: 0,
        userName = this.userName,
        memberProfileImage = this.memberProfileImage ?: "",
        parentRoomId = this.parentRoomId ?: 0,
        parentRoomName = this.parentRoomName ?: "",
        parentRoomImageSmallUrl = this.parentRoomImageSmallUrl ?: "",
        parentRoomType = this.parentRoomType ?: "",
        unreadMessageCount = this.unreadMessageCount ?: 0,
        latestMessage = this.latestMessage ?: "",
        latestMessageId = this.latestMessageId ?: 0,
        roomRecentTimestamp = this.roomRecentTimestamp ?: "",
        userLevel = this.userLevel ?: 0
    )


/**
 * Only null falls back to the old value, not 0 or empty text. For example, if old has
 * unreadMessageCount 3 and latestMessage "hi", a response with 0 and null yields 0 and "hi". copy
 * keeps any other fields of old.
 */
fun ChatRoomResponse.mergeIntoGroupEntity(
    old: UserSingleChatRoomEntity
): UserSingleChatRoomEntity =
    old.copy(
        roomId = this.roomId ?: old.roomId,
        userName = this.userName ?: old.userName,
        memberProfileImage = this.memberProfileImage ?: old.memberProfileImage,
        parentRoomId = this.parentRoomId ?: old.parentRoomId,
        parentRoomName = this.parentRoomName ?: old.parentRoomName,
        parentRoomImageSmallUrl = this.parentRoomImageSmallUrl ?: old.parentRoomImageSmallUrl,
        parentRoomType = this.parentRoomType ?: old.parentRoomType,
        unreadMessageCount = this.unreadMessageCount ?: old.unreadMessageCount,
        latestMessage = this.latestMessage ?: old.latestMessage,
        latestMessageId = this.latestMessageId ?: old.latestMessageId,
        roomRecentTimestamp = this.roomRecentTimestamp ?: old.roomRecentTimestamp,
        userLevel = this.userLevel ?: old.userLevel
    )
