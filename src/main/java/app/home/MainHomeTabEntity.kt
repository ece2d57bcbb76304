package app.home

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.content.AdminMain
import app.content.Container
import common.extension.fromJson

/**
 * items is parsed once at construction, so later changes to data do not update it.
 */
@Entity(tableName = "main_home_tab_table")
data class MainHomeTabEntity(
    @PrimaryKey val tabId: Int,
    var data: String?,
    val version: Int
) {
    // Tabs parsed from the stored JSON; not persisted as a column
    @field:Ignore
    var items: List<Container>? = data?.run { fromJson(AdminMain::class.java)?.data?.containers }
}
