package app.review

import com.google.gson.annotations.SerializedName

/**
 * 리뷰 목록 DTO
 * @property title 타이틀
 * @property subTitle 서브 타이틀
 * @property items 리뷰 항목 목록
 */
data class AttributeReviewsDto(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("subTitle")
    val subTitle: String? = null,
    @SerializedName("items")
    val items: List<Item>? = null
){
    /**
     * @property reviewName 리뷰 명
     * @property date 리뷰 등록 날짜
     * @property buttonTitle 버튼 타이틀
     * @property reviewUrl 리뷰 바로가기 링크 url
     * @property type 예약 상품 유형
     * @property reviewed 리뷰 작성 여부. false 리뷰 작성 해야함
     */
    data class Item(
        @SerializedName("reviewName")
        val reviewName: String? = null,
        @SerializedName("date")
        val date: String? = null,
        @SerializedName("buttonTitle")
        val buttonTitle: String? = null,
        @SerializedName("reviewUrl")
        val reviewUrl: String? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("reviewed")
        val reviewed: Boolean? = null
    )
}
