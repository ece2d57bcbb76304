package personalization

import app.content.Anchor

data class NordeVexEntity(
    val data: List<PersonalizationData>,
) {
    /**
     * getItemsAt is an extension declared inside the companion, so outside this class it must be
     * imported from NordeVexEntity.Companion or called within
     * with(NordeVexEntity). A negative or too-large index gives null, but an
     * existing category with no items gives an empty list.
     */
    companion object {
        // 지정한 섹션과 카테고리 위치의 아이템 목록, 해당 위치가 없으면 null
        fun NordeVexEntity.getItemsAt(
            sectionIndex: Int = 0,
            categoryIndex: Int = 0,
        ): List<PersonalizationData.Category.Item>? =
            data
                .getOrNull(sectionIndex)
                ?.categories
                ?.getOrNull(categoryIndex)
                ?.items
    }

    data class PersonalizationData(
        val categories: List<Category>,
    ) {
        data class Category(
            val items: List<Item>,
        ) {
            data class Item(
                val anchor: Anchor?,
                val displayInfo: DisplayInfo,
                val media: Media,
                val options: Options?,
                val price: Price,
            ) {
                data class DisplayInfo(
                    val subtitle: String,
                    val title: String,
                )

                data class Media(
                    val url: String,
                )

                data class Options(
                    val crm: Crm?,
                ) {
                    /**
                     * Every field is nullable, so each value has to be checked on its own.
                     */
                    data class Crm(
                        val airSearGradCd: String?,
                        val airSeatGradNm: String?,
                        val airlCd: String?,
                        val airlNm: String?,
                        val arrAptCd: String?,
                        val arrAptNm: String?,
                        val depAptCd: String?,
                        val depAptNm: String?,
                        val domeOvrsDvCd: String?,
                        val ldgTypeNm: String?,
                        val price: Int?,
                        val prodBrndNm: String?,
                        val rcmnProdCd: String?,
                        val rcmnProdMinzNm: String?,
                        val rcmnProdNm: String?,
                        val resAttrCd: String?,
                        val rprsProdCntntUrlAdrs: String?,
                    )
                }

                /**
                 * Either amount can be null independently of the other.
                 */
                data class Price(
                    val afterDiscount: Int?,
                    val displayType: String,
                    val isDiscountRateDisplayed: Boolean,
                    val origin: Int?,
                )
            }
        }
    }
}
