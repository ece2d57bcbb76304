package openchat.submain

import app.city2.KeywordProfessionalDataEntity.Bullet
import app.city2.KeywordProfessionalDataEntity.Group
import app.city2.KeywordProfessionalDataEntity.Keyword

// The names KeywordChatRoomComponent reads, over the getters of KeywordProfessionalDataEntity: a
// room's badge is its bullet (an image for type A, a text for type B).
val Keyword.groups get() = getGroupList()
val Keyword.title get() = getTitleText()
val Keyword.subTitle get() = getSubTitleText()
val Keyword.tooltip get() = getTooltipValue()
var Keyword.isInitialized
    get() = keepState
    set(value) { keepState = value }
val Keyword.Tooltip.label get() = getTooltipTitleValue()
val Keyword.Tooltip.message get() = getTooltipSubTitleValue()
val Group.name get() = getTitleValue()
val Group.chatrooms get() = getChatRoomList()
val Group.Chatroom.id get() = getRoomIdValue()
val Group.Chatroom.title get() = getRoomNameValue()
val Group.Chatroom.imageUrl get() = getRoomImageMediumUrlValue()
val Group.Chatroom.memberCount get() = getRoomUsersCountValue()
val Group.Chatroom.lastChatTime get() = getRoomRecentTimeValue()
val Group.Chatroom.badge get() = getBulletValue()
val Bullet.type get() = getBulletTypeEnum()
val Bullet.imageUrl get() = getBulletImageValue()
val Bullet.text get() = getBulletNameValue()
