/*
 * Converts the nullable GarvezaDto tree into a GarvezaEntity with no nulls, from the top level
 * through Data to each item and each image. Only mapGarvezaDto is public; the others are private
 * steps it reaches in order.
 */
@file:JvmName("GarvezaDtoKt")

package taldatec

import app.garveza.GarvezaEntity

/**
 * Fallback for liveImageUrl whenever the response value is null or blank.
 */
const val defaultImageUrl = "https://image.travel.example/usr/manual/mo/triple/T1/2504/t1_com_live_01.png"
/**
 * Fallback for progressBarColor under the same null-or-blank rule.
 */
const val defaultColor = "#35CEB9"

/**
 * A missing data object still yields GarvezaData with an empty body rather than null.
 */
fun GarvezaDto.mapGarvezaDto() = GarvezaEntity(
    data = this.data?.mapGarvezaData() ?: GarvezaEntity.GarvezaData(body = emptyList()),
)

private fun GarvezaDto.Data.mapGarvezaData() = GarvezaEntity.GarvezaData(
    body = this.body?.map { it.mapGarvezaItem() } ?: emptyList()
)

/**
 * Blank checks apply only to liveImageUrl and progressBarColor. For example, a progressBarColor of
 * "  " becomes defaultColor, while a title of "  " is kept unchanged.
 */
private fun GarvezaDto.Data.GarvezaItem.mapGarvezaItem() = GarvezaEntity.GarvezaData.GarvezaItem(
    id = this.id.orEmpty(),
    title = this.title.orEmpty(),
    promotionText = this.promotionText.orEmpty(),
    linkUrl = this.linkUrl.orEmpty(),
    liveImageUrl = this.liveImageUrl?.takeIf { it.isNotBlank() } ?: defaultImageUrl,
    type = this.type.orEmpty(),
    images = this.images?.map { it.mapImageItem() } ?: emptyList(),
    status = this.status.orEmpty(),
    voteStartAt = this.voteStartAt.orEmpty(),
    voteEndAt = this.voteEndAt.orEmpty(),
    drawStartAt = this.drawStartAt.orEmpty(),
    drawEndAt = this.drawEndAt.orEmpty(),
    deductMileage = this.deductMileage ?: 0,
    currentVoteCount = this.currentVoteCount ?: 0,
    purposeVoteCount = this.purposeVoteCount ?: 0,
    progressBarColor = this.progressBarColor?.takeIf {it.isNotBlank()} ?: defaultColor
)

/**
 * Only null becomes ""; a blank URL passes through as it is.
 */
private fun GarvezaDto.Data.ImageItem.mapImageItem() = GarvezaEntity.GarvezaData.ImageItem(
    bgImageUrl = this.bgImageUrl.orEmpty(),
    focusImageUrl = this.focusImageUrl.orEmpty()
)
