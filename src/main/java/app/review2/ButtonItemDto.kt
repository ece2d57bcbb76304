/*
 * Gson model of one button: its URL and type, both required strings.
 */
package app.review2

import com.google.gson.annotations.SerializedName

data class ButtonItemDto(
	@SerializedName("buttonURL") val buttonURL: String,
	@SerializedName("buttonType") val buttonType: String
)
