/*
 * Gson request body whose flags default to extend false and fresh true.
 */
package agreement

import com.google.gson.annotations.SerializedName

data class RequestMemberMeData(
    @SerializedName("extend")
    val extend: Boolean = false,
    @SerializedName("fresh")
    val fresh: Boolean = true,
)
