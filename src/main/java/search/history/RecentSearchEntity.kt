/*
 * Room row for one recent search; the keyword is the primary key, so each keyword is stored only
 * once.
 */
package search.history

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "search_home_recent_search")
data class RecentSearchEntity(
    @PrimaryKey
    val keyword: String
) {
    override fun toString(): String {
        return "RecentlySearchEntity(keyword=$keyword)"
    }

    /**
     * This sits outside the constructor, so equals, hashCode and copy ignore it.
     */
    var timestamp: Long = System.currentTimeMillis()
}
