package servertime

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Reaches the server time source from [ServerClock], which Hilt does not inject.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ServerTimeEntryPoint {
    fun serverTimeSource(): ServerTimeSource
}
