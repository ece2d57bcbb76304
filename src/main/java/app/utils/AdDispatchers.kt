package app.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob

/** The ad SDK's dispatchers and scopes: requests run on [io], listeners are called on [main]. */
object AdDispatchers {
    val io: CoroutineDispatcher = Dispatchers.IO
    val main: CoroutineDispatcher = Dispatchers.Main

    /** Ad loads; one failed load does not cancel the others. */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + io)
    val mainScope: CoroutineScope = MainScope()
}
