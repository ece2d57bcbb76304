package app.ads

/** The ids that name a delivered ad: product, campaign, ad group and ad. */
data class AdIdentifiers(
    val adProductId: Long,
    val campaignId: Long,
    val adGroupId: Long,
    val adId: Long,
)
