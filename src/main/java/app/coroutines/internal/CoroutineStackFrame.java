/*
 * Links frames into a chain through the caller frame; both the caller and the stack trace element
 * may be null.
 */
package app.coroutines.internal;

import org.jetbrains.annotations.Nullable;

import kotlin.SinceKotlin;

@SinceKotlin(
        version = "1.3"
)
public interface CoroutineStackFrame {
    @Nullable
    CoroutineStackFrame getCallerFrame();

    @Nullable
    StackTraceElement getStackTraceElement();
}
