package events;

import org.jetbrains.annotations.NotNull;

/**
 * Logging sink. All arguments are non-null. logMessage takes no tag, and logEvent takes an event
 * name in the tag's place.
 */
public interface EventLogger {
    /**
     * Logs an info message.
     *
     * @param tag     The log tag.
     * @param message The message to log.
     */
    void logInfo(@NotNull String tag, @NotNull String message);

    /**
     * Logs a warning message.
     *
     * @param tag     The log tag.
     * @param message The message to log.
     */
    void logWarning(@NotNull String tag, @NotNull String message);

    /**
     * Logs a debug message.
     *
     * @param tag     The log tag.
     * @param message The message to log.
     */
    void logDebug(@NotNull String tag, @NotNull String message);

    /**
     * Logs a verbose message.
     *
     * @param tag     The log tag.
     * @param message The message to log.
     */
    void logVerbose(@NotNull String tag, @NotNull String message);

    /**
     * Logs an error message.
     *
     * @param tag     The log tag.
     * @param message The message to log.
     */
    void logError(@NotNull String tag, @NotNull String message);

    /**
     * Log a general message.
     *
     * @param message The message to log.
     */
    void logMessage(@NotNull String message);

    /**
     * Log an event with details.
     *
     * @param event   The event name.
     * @param message The event details.
     */
    void logEvent(@NotNull String event, @NotNull String message);
}
