package share

/** What a live broadcast share passes on: its short link, ids, the sharing customer and its first thumbnail. */
data class LiveShareData(
    val shortUrl: String,
    val broadcastId: String,
    val broadcastName: String,
    val custNum: String,
    val thumbnailUrl: String?,
    val startDt: String
)
