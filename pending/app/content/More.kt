package app.content

import app.json.JsonName

/**
 * A link target with an optional title; only anchor must be present.
 */
data class More(
    @JsonName("anchor") val anchor: Anchor,
    @JsonName("title") val title: String?
)
