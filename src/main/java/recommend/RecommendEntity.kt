/*
 * Holds recommendation items as immutable data, each pairing display texts with a media URL, an
 * optional anchor and optional options.
 */
package recommend

import app.content.Anchor

data class RecommendEntity(val recommendData: List<RecommendItem>) {
    data class RecommendItem(
        val anchor: Anchor?,
        val displayInfo: DisplayInfo,
        val media: Media,
        val options: Options?
    ) {
        data class DisplayInfo(
            val subtitle: String,
            val title: String
        )

        data class Media(
            val url: String
        )

        /**
         * When an item has options, layoutType and both colors must be non-null strings; only the
         * Crm fields may be null.
         */
        data class Options(
            val crm: Crm,
            val layoutType: String,
            val titleColor: String,
            val subtitleColor: String,
        ) {
            data class Crm(
                val oppbTitlNm: String?,
                val plnnExhtId: String?
            )
        }
    }
}
