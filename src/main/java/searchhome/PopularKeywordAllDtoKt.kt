/*
 * Turns the popular-keyword DTO into its entity by copying both text fields and mapping every list
 * element through its own toDto.
 */
@file:JvmName("PopularKeywordAllDtoKt")

package searchhome

import search3.PopularKeywordAllEntity

fun PopularKeywordAllDto.toDto(): PopularKeywordAllEntity {
    return PopularKeywordAllEntity(
        popularWordCount = popularWordCount,
        toolTipMessage = toolTipMessage,
        popularWordList = popularWordList.map { it.toDto() },
        hashtagWordList = hashtagWordList.map { it.toDto() }
    )
}
