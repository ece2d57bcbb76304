/*
 * Holds a Gson-mapped response whose data object supplies an identity id, a map of login entries
 * and a JWT key for uploads.
 */
package upload

import api.response.BaseDto
import com.google.gson.annotations.SerializedName

data class SquadXUploadKey(
    @SerializedName("data")
    val `data`: Data
) : BaseDto() {
    data class Data(
        @SerializedName("identityId")
        val identityId: String,

        @SerializedName("logins")
        val logins: Map<String, String>,

        @SerializedName("uploadJwtKey")
        val uploadJwtKey: String
    )
}
