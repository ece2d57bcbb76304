/*
 * Enumerates the banner kinds; each entry bundles a drawable, a title and content string
 * resources, and a fixed CRM label, and fromName maps a stored constant name back to its entry.
 */
package banner

import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.cylevo.dotcom.ResourceIds.DrawableIds
import com.cylevo.dotcom.ResourceIds.StringIds

enum class BannerType(
    @DrawableRes val image: Int,
    @SuppressLint("SupportAnnotationUsage") @StringRes val title: Int,
    @SuppressLint("SupportAnnotationUsage") @StringRes val content: Int,
    val crmValue: String
) {
    PLACE(
        DrawableIds.placeImage, StringIds.placeTitle, StringIds.placeContent,
        "플레이스"
    ),
    OPENCHAT(
        DrawableIds.openChatImage, StringIds.openChatTitle, StringIds.openChatContent,
        "예시오픈챗"
    ),
    PLANNER(
        DrawableIds.plannerImage, StringIds.plannerTitle, StringIds.plannerContent,
        "플래너"
    ),
    CYNODOR(
        DrawableIds.travelLevelImage, StringIds.travelLevelTitle, StringIds.travelLevelContent,
        "여행만렙"
    ),

    /**
     * The semicolon ends the constant list, which Kotlin requires before the companion object.
     */
    ;

    companion object {
        /**
         * valueOf matches constant names exactly and case-sensitively, so "PLACE" resolves but
         * "place" or an empty key throws, which runCatching turns into null.
         */
        fun fromName(key: String): BannerType? = runCatching { valueOf(key) }.getOrNull()
    }
}
