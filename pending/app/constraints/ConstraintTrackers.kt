/*
 * Bundles the four constraint trackers (battery charging, battery not low, network state, storage
 * not low) in one object. Each tracker defaults to one built from the application context and the
 * given task executor, which is not kept as a property.
 */
package app.constraints

import android.content.Context
import androidx.annotation.RestrictTo
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.utils.taskexecutor.TaskExecutor

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class ConstraintTrackers @JvmOverloads constructor(
    val context: Context,
    taskExecutor: TaskExecutor,
    val batteryChargingTracker: Tracker<Boolean> = BatteryChargingTracker(context.applicationContext, taskExecutor),
    val batteryNotLowTracker: BatteryNotLowTracker = BatteryNotLowTracker(context.applicationContext, taskExecutor),
    val networkStateTracker: Tracker<NetworkState> = NetworkStateTracker.create(context.applicationContext, taskExecutor),
    val storageNotLowTracker: Tracker<Boolean> = StorageNotLowTracker(context.applicationContext, taskExecutor)
)
