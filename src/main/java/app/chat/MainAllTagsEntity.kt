/*
 * Holds the full list of tags as one immutable container.
 */
package app.chat

data class MainAllTagsEntity(
    val tagList: List<TagEntity>,
)
