/*
 * Defines event logging: sending a named event with parameters inside a caller-supplied coroutine
 * scope, building header pairs for a device id, and posting a click log under a log key. The
 * static helper applies Kotlin-style default arguments to postEventLog.
 */
package app.repository;

import kotlinx.coroutines.CoroutineScope;

import cynodor.ClickType;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public interface EventLogService {
    void logEvent(@NotNull CoroutineScope scope, @NotNull String name, @NotNull Object parameters);

    @NotNull HashMap<String, String> getHeaders(@NotNull String deviceId);

    void postEventLog(@NotNull String logKey, @NotNull ClickType clickType);

    /** clickType 기본값(COM)을 적용해 postEventLog를 호출한다 */
    static void postEventLog$default(EventLogService eventLogService, String logKey, ClickType clickType, int mask, Object handler) {
        // A non-null handler signals a super call with default arguments, which this helper
        // rejects by throwing.
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postEventLog");
        }
        // Bit value 2 marks the second parameter, clickType, as omitted; for example mask 2 swaps
        // in COM, while mask 0 keeps the passed clickType.
        if ((mask & 2) != 0) {
            clickType = ClickType.COM;
        }
        eventLogService.postEventLog(logKey, clickType);
    }
}
