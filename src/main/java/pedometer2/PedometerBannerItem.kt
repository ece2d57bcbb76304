/*
 * Holds one banner's media (type, image URL, optional thumbnail) and the link opened when it is
 * tapped, with custom string forms.
 */
package pedometer2

data class PedometerBannerItem(
    val media : Media,
    val targetUrl : String
){
    data class Media(
        val type : String,
        val url : String,
        val thumbnailUrl : String?
    ){
        override fun toString(): String {
            return "Media(type=$type, url=$url, thumbnailUrl=$thumbnailUrl)"
        }
    }

    override fun toString(): String {
        return "PedometerBanner(media=$media, targetUrl=$targetUrl)"
    }
}
