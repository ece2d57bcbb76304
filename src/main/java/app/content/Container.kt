package app.content

import app.json.SerializedName

/**
 * All three fields are non-null; components may be empty.
 */
data class Container(
    @SerializedName("components") val components: List<Component>,
    @SerializedName("isVirtual") val isVirtual: Boolean,
    @SerializedName("id") val id: Int
)
