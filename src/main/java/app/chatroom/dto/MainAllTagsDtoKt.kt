/*
 * Converts the tag page into an entity holding only its tags, treating a null list as empty and
 * dropping null entries.
 */
package app.chatroom.dto

import app.chat.MainAllTagsEntity
import app.chat.TagEntity

fun MainAllTagsDto.toAllTagsModel(): MainAllTagsEntity {
       return MainAllTagsEntity(
           tagList = tagList.orEmpty().mapNotNull {
               it?.toTagModel()
           }
       )
}

fun TagDto.toTagModel(): TagEntity {
    return TagEntity(
        id = id ?: 0,
        name = name?: ""
    )
}
