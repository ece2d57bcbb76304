package app.content

import app.json.JsonName

/**
 * Pairs one Data payload with the logKey string that comes with it.
 */
data class MainTab(
    @JsonName("data") val data: Data,
    @JsonName("logKey") val logKey: String
)
