/*
 * Holds a Gson-decoded reaction count and type string. The nested enum maps that string to a
 * drawable and an animation asset file.
 */
package chatroom

import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import com.cylevo.dotcom.ResourceIds

data class Reaction(@SerializedName("total_reaction") var total_reaction: Int? = null, @SerializedName("reaction") var reaction_type: String? = null) {

	enum class Type2(val value: String, @DrawableRes val imageResource: Int, val assetJson: String) {
		HEART("heart", ResourceIds.DrawableIds.heart, "heart_new.json"),
		GOOD("good", ResourceIds.DrawableIds.good, "good.json"),
		HAPPY("happy", ResourceIds.DrawableIds.happy, "happy.json"),
		SURPRISE("surprise", ResourceIds.DrawableIds.surprise, "surprise_new.json"),
		SAD("sad", ResourceIds.DrawableIds.sad, "sad.json");

		companion object {
			/**
			 * A null input returns null at once. Otherwise the match is an exact, case-sensitive
			 * search, so "Heart" also yields null.
			 */
			fun fromValue(value: String?): Type2? {
				return value?.let {
					values().find { it.value == value }
				}
			}
		}

	}

	@DrawableRes
	fun getReactionImageResource(): Int? {
		// Returns null when reaction_type is null or matches no Type2 value.
		return Type2.fromValue(reaction_type)?.imageResource
	}
}
