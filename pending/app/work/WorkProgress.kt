/*
 * Room entity holding one progress Data value per WorkSpec; the spec ID is the primary key, so a
 * spec has at most one row.
 */
package app.work

import androidx.annotation.RestrictTo
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import androidx.work.Data

/**
 * Rows follow their WorkSpec on delete or ID change.
 */
@Entity(
    foreignKeys = [ForeignKey(
        entity = WorkSpec::class, parentColumns = ["id"],
        childColumns = ["work_spec_id"], onUpdate = ForeignKey.CASCADE,
        onDelete = ForeignKey.CASCADE
    )]
)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class WorkProgress(
    @PrimaryKey @ColumnInfo(name = "work_spec_id") val workSpecId: String,
    @ColumnInfo(name = "progress") val progress: Data
)
