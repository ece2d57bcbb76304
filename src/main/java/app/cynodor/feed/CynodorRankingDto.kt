/*
 * Models a ranking response as nested classes that Gson fills: the wrapper holds one Data block
 * carrying a top-3 flag, the ranker list and an anchor, and each ranker pairs a rank with its
 * profile details.
 */
package app.cynodor.feed

import app.content.Anchor
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable so a response with missing keys still parses; the mapper in
 * CynodorRankingMapperKt replaces the nulls with defaults.
 */
data class CynodorRankingDto(
    @SerializedName("data")
    val data: Data?
) {
    data class Data(
        @SerializedName("isMyRankInTop3")
        val isMyRankInTop3: Boolean?,
        @SerializedName("topRankers")
        val topRankers: List<TopRanker>?,
        @SerializedName("anchor")
        val anchor: Anchor?
    ) {
        /**
         * Either field may be absent independently.
         */
        data class TopRanker(
            @SerializedName("profileInfo")
            val profileInfo: ProfileInfo?,
            @SerializedName("rank")
            val rank: Int?
        ) {
            /**
             * Holds its own anchor, apart from the Data-level one; the mapper copies both
             * unchanged, nulls included.
             */
            data class ProfileInfo(
                @SerializedName("level")
                val level: Int?,
                @SerializedName("profileId")
                val profileId: Int?,
                @SerializedName("profileImageUrl")
                val profileImageUrl: String?,
                @SerializedName("anchor")
                val anchor: Anchor?,
                @SerializedName("profileNickName")
                val profileNickName: String?
            )
        }
    }
}
