package app.chatroom

import app.util.FileLogger

/** An error logged by its message alone, as the message options log a failed parse. */
fun FileLogger.logError(msg: String?) = logError(msg, Throwable(msg))
