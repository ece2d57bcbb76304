/*
 * Nested immutable data classes hold a home layout response: an optional data wrapper, a list of
 * profile feeds with profile fields, and each profile's feed items. A feed item reports whether it
 * is a video by looking up its raw fileType string in the FileType enum.
 */
package app.cynodor

data class CynodorFeedEntity(
    val data: HomeLayoutData?
) {
    data class HomeLayoutData(
        val homeLayoutFeedList: List<HomeLayoutFeed>
    ) {

        data class HomeLayoutFeed(
            val feedList: List<Feed>,
            val introduction: String,
            val profileImage: String,
            val profileNickname: String,
            val profileClickUrl: String,
            val supporters: Boolean,
            val level: Int
        ) {

            data class Feed(
                val content: String,
                val feedId: Int,
                val feedClickUrl: String,
                val thumbnailPath: String,
                val viewCount: Int,
                val fileType: String
            ) {
                /**
                 * True only when fileType is exactly "VIDEO"; any other value, such as "video" or
                 * "PHOTO", gives false.
                 */
                fun isVideo(): Boolean {
                    return FileType.findByName(fileType) == FileType.VIDEO
                }

                enum class FileType {
                    PHOTO, VIDEO;

                    companion object {
                        /**
                         * Matches the enum name case-sensitively and returns null for a null or
                         * unknown name, where valueOf would throw.
                         */
                        fun findByName(name: String?): FileType? =
                            values().firstOrNull { it.name == name }
                    }
                }
            }
        }
    }
}
