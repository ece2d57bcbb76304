/*
 * Gson-mapped "more" link: a required Anchor with an optional title.
 */
package app.content

import com.google.gson.annotations.SerializedName

data class More(
    @SerializedName("anchor") val anchor: Anchor,
    @SerializedName("title") val title: String?
)
