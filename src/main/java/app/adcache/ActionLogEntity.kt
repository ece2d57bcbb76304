package app.adcache

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 means not yet stored: ActionLogDao's insert then lets SQLite pick the next id.
 */
@Entity(tableName = "action_log")
data class ActionLogEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(name = "ad_request")
    val adRequest: String?,
    @ColumnInfo(name = "ad_response")
    val adResponse: String?,
    @ColumnInfo(name = "placement_code")
    val placementCode: String?,
    @ColumnInfo(name = "timeout_value")
    val timeoutValue: Int?,
    @ColumnInfo(name = "request_url")
    val requestUrl: String?,
    val state: ActionState = ActionState.NOT_SENT
)
