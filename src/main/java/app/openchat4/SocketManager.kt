/*
 * Holds one process-wide socket.io client and manages its lifecycle. getOrCreateSocket builds it
 * lazily. createSocket disconnects any previous socket and builds a new one with the auth token in
 * the query string. connect opens it and attaches logging listeners and the handlers from
 * SocketEventEntryPoint, and reconnectIfNeeded chains these calls when the socket reports itself
 * inactive. The lifecycle methods are synchronized on this object; the lock is reentrant, so their
 * nested calls do not block.
 */
package app.openchat4

import dagger.hilt.android.EntryPointAccessors
import io.socket.client.IO
import io.socket.client.Socket
import android.content.Context
import app.di.AuthModule
import app.serverconfig.ServerEnvironment
import app.util.FileLogger
import com.cylevo.dotcom.ApplicationClass
import com.cylevo.dotcom.R
import errors.ExceptionUtils

object SocketManager {

    /**
     * Assigned only in createSocket; reading it before then throws, so callers go through
     * getOrCreateSocket.
     */
    lateinit var mSocket: Socket

    private fun onConnect(vararg args: Any?) {
        FileLogger.logVerbose("connect: ${mSocket.id()}")
    }

    private fun onReconnectAttempt(vararg args: Any?) {
        FileLogger.logVerbose("reconAttempt")
    }

    private fun onReconnect(vararg args: Any?) {
        FileLogger.logVerbose("reconnectSocket: ${mSocket.id()}")
    }

    fun registerSocketListeners(context: Context) {
        mSocket.on(context.getString(R.string.socket_event_connect)
        ) { args -> onConnect(args) }
        mSocket.on(context.getString(R.string.socket_event_reconnect_attempt)
        ) { args -> onReconnectAttempt(args) }
        mSocket.on(
            context.getString(R.string.socket_event_reconnect)
        ) { args -> onReconnect(args) }
    }

    @Synchronized
    fun disconnect() {
        mSocket.disconnect()
    }

    @Synchronized
    fun connect(context: Context) {
        mSocket.connect()
        // Listeners belong to the current socket object, so they must be registered again after
        // createSocket replaces it.
        registerSocketListeners(
            context
        )
        EntryPointAccessors.fromApplication(
            context,
            SocketEventEntryPoint::class.java
        ).socketEventHandler().registerHandlers()
    }

    @Synchronized
    fun getOrCreateSocket(): Socket {
            // If createSocket leaves mSocket unassigned, because appContext is null or building
            // fails, the return below throws.
            if (!this::mSocket.isInitialized) {
                createSocket(ApplicationClass.appContext)
            }
            return mSocket
        }

    @Synchronized
    fun reconnectIfNeeded() {
        val context = ApplicationClass.appContext ?: return
        // An inactive socket is replaced by a new one rather than reconnected, and connect then
        // registers listeners on the new instance.
        if (!getOrCreateSocket().isActive()) {
            createSocket(
                context
            )
            connect(
                context
            )
        }
    }

    @Synchronized
    fun createSocket(context: Context?) {
        // On the first call mSocket is not yet initialized, so this throws and the error is only
        // logged.
        try {
            mSocket.disconnect()
        } catch (e: Exception) {
            FileLogger.logTrace(ExceptionUtils.getStackTraceString(e))
        }
        val applicationContext = ApplicationClass.appContext ?: return
        val authToken = EntryPointAccessors.fromApplication(applicationContext, AuthModule::class.java).provideAuthApi()
            .getAuthToken()
        try {
            val opts = IO.Options()
            opts.transports = arrayOf(
                context?.getString(R.string.socket_transport_primary),
                context?.getString(R.string.socket_transport_secondary)
            )
            opts.query = "token=$authToken&app_version=11.11.0"
            mSocket = IO.socket(
                ServerEnvironment.OPEN_CHAT.url, opts
            )
        } catch (e: Exception) {
            FileLogger.logTrace(ExceptionUtils.getStackTraceString(e))
        }
    }
}
