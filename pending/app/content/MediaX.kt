package app.content

import app.json.JsonName

/**
 * A lighter media shape: url may be absent, with no key, ratio or size.
 */
data class MediaX(
    @JsonName("thumbnailUrl") val thumbnailUrl: Any?,
    @JsonName("type") val type: String,
    @JsonName("url") val url: String?,
)
