package app.review

import Kc.c_2

/**
 * 리뷰 목록 DTO
 * @property title 타이틀
 * @property subTitle 서브 타이틀
 * @property items 리뷰 항목 목록
 */
data class AttributeReviewsDto(
    @c_2("title")
    val title: String? = null,
    @c_2("subTitle")
    val subTitle: String? = null,
    @c_2("items")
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
        @c_2("reviewName")
        val reviewName: String? = null,
        @c_2("date")
        val date: String? = null,
        @c_2("buttonTitle")
        val buttonTitle: String? = null,
        @c_2("reviewUrl")
        val reviewUrl: String? = null,
        @c_2("type")
        val type: AiChatConsultation? = null,
        @c_2("reviewed")
        val reviewed: Boolean? = null
    )
}
