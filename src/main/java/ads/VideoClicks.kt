package ads

/**
 * Video clicks data class
 *
 * @property clickThrough [String?] Click through link
 * @property clickThroughType [String?] Click through type
 * @property clickTracking [MutableList][String] Click tracking URLs
 * @property customClick [MutableList][String] Custom click URLs
 * @constructor
 */
data class VideoClicks(
    var clickThrough: String? = null,
    var clickThroughType: String? = null,
    val clickTracking: MutableList<String> = mutableListOf(),
    val customClick: MutableList<String> = mutableListOf()
)
