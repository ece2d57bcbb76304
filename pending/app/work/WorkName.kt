/*
 * Room entity tying a name to a WorkSpec row; the name and spec ID pair is the key, so one spec
 * may carry several names.
 */
package app.work

import androidx.annotation.RestrictTo
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * Deleting or re-keying a WorkSpec cascades to these rows.
 */
@Entity(
    primaryKeys = ["name", "work_spec_id"],
    foreignKeys = [ForeignKey(
        entity = WorkSpec::class,
        parentColumns = ["id"],
        childColumns = ["work_spec_id"],
        onUpdate = ForeignKey.CASCADE,
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index(value = ["work_spec_id"])]
)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class WorkName(
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "work_spec_id") val workSpecId: String
)
