/*
 * Gson wrapper holding an item's optional crm block.
 */
package nordevex

import com.google.gson.annotations.SerializedName

data class NordeVexOptionsDto(
    @SerializedName("crm")
    val crm: NordeVexCrmDto?
)
