/*
 * Gson model for a container with its list of components, a virtual flag and an integer id.
 */
package app.content

import com.google.gson.annotations.SerializedName

data class Container(
    @SerializedName("components") val components: List<Component>,
    @SerializedName("isVirtual") val isVirtual: Boolean,
    @SerializedName("id") val id: Int
)
