/*
 * Read-only getters give the expert section's entity methods plain names, and each passes its
 * value through unchanged. Several share a getter with KeywordChatRoomNames in the same package:
 * chatRoomList and chatrooms both call getChatRoomList, title and name both call getTitleValue,
 * and roomName and Chatroom.title both call getRoomNameValue.
 */
package openchat.submain

import app.city2.KeywordProfessionalDataEntity.Bullet
import app.city2.KeywordProfessionalDataEntity.Group
import app.city2.KeywordProfessionalDataEntity.Professional

// The names ProfessionalChatRoomComponent reads, over the getters of KeywordProfessionalDataEntity.
val Professional.groupList get() = getGroupList()
val Professional.titleText get() = getTitleText()
val Professional.subTitleText get() = getSubTitleText()
val Group.chatRoomList get() = getChatRoomList()
val Group.title get() = getTitleValue()
val Group.Chatroom.bullet get() = getBulletValue()
val Group.Chatroom.roomId get() = getRoomIdValue()
val Group.Chatroom.roomName get() = getRoomNameValue()
val Group.Chatroom.roomOwner get() = getRoomOwnerValue()
val Group.Chatroom.roomOwnerImageUrl get() = getRoomOwnerImageUrlValue()
val Group.Chatroom.roomUsersCount get() = getRoomUsersCountValue()
val Group.Chatroom.roomRecentTime get() = getRoomRecentTimeValue()
val Bullet.bulletName get() = getBulletNameValue()
val Bullet.bulletTypeEnum get() = getBulletTypeEnum()
// the bullet's one icon: its formula setting's
val Bullet.badge get() = getFormulaSettingEnum()
