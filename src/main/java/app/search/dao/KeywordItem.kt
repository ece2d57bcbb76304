package app.search.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "openchat_recent_search")
data class KeywordItem(
    @PrimaryKey
    val keyword: String
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it; it defaults to
     * creation time, which is what RecentSearchDao orders by.
     */
    var date: Long = System.currentTimeMillis()
}
