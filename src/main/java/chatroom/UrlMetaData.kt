/*
 * Holds the host, thumbnail address, title and description of a link preview, all read by Gson.
 */
package chatroom

import com.google.gson.annotations.SerializedName

data class UrlMetaData(
    @SerializedName("host")
    var host: String,
    @SerializedName("thumbnailURL")
    var thumbnailURL: String,
    @SerializedName("title")
    var title: String,
    @SerializedName("description")
    var description: String
)
