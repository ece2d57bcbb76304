package app.openchat4

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import openchat.OpenChatServiceRepository

/**
 * Reaches the handler of the socket's incoming events (joinMe, leaveMe, the acknowledgements) from
 * SocketManager, which Hilt does not inject.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface SocketEventEntryPoint {
    fun socketEventHandler(): OpenChatServiceRepository
}
