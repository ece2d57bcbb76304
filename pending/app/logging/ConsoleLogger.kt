/*
 * Prints each message to standard output only when its level compares at or above a mutable
 * threshold, which starts at INFO; the companion holds one shared instance.
 */
package app.logging

import logger.Logger

class ConsoleLogger : Logger {
    override var level: Logger.Level = Logger.Level.INFO

    override fun debug(message: String) = log(Logger.Level.DEBUG, message)
    override fun info(message: String) = log(Logger.Level.INFO, message)
    override fun warn(message: String) = log(Logger.Level.WARN, message)
    override fun error(message: String) = log(Logger.Level.ERROR, message)

    fun log(messageLevel: Logger.Level, message: String) {
        if (level <= messageLevel) println(message)
    }

    companion object {
        val instance: ConsoleLogger = ConsoleLogger()
    }
}
