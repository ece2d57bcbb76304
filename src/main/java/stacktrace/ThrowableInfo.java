package stacktrace;

import java.util.Stack;

import androidx.annotation.Nullable;

/**
 * Snapshot of a throwable and its cause chain, holding each message, class name and filtered
 * trace.
 */
public class ThrowableInfo {

    public final String message;
    public final String className;
    public final StackTraceElement[] stackTrace;
    @Nullable
    public final ThrowableInfo cause;

    public ThrowableInfo(String message, String className,
            StackTraceElement[] stackTrace, @Nullable ThrowableInfo cause) {
        this.message = message;
        this.className = className;
        this.stackTrace = stackTrace;
        this.cause = cause;
    }

    /**
     * Constructs a nested {@link ThrowableInfo} set, using the instance
     * of {@link Throwable} provided. Any {@link StackTraceElement} that is retrieved
     * from throwables of this set will be filtered by provided
     * {@link StackTraceFilter} instance.
     *
     * @param throwable    The throwable to process.
     * @param traceFilter  The filter to use to limit stack trace output.
     * @return the created throwable info set.
     */
    public static ThrowableInfo from(Throwable throwable, StackTraceFilter traceFilter) {
        // The outermost throwable is pushed first, so the innermost is popped first. Each cause
        // therefore exists before the throwable that wraps it.
        Stack<Throwable> chain = new Stack<Throwable>();
        while (throwable != null) {
            chain.push(throwable);
            throwable = throwable.getCause();
        }
        ThrowableInfo previous = null;
        while (!chain.isEmpty()) {
            throwable = chain.pop();
            previous = new ThrowableInfo(throwable.getLocalizedMessage(),
                    throwable.getClass().getName(),
                    traceFilter.filter(throwable.getStackTrace()),
                    previous);
        }
        // Returns the outermost throwable's info, or null when throwable is null.
        return previous;
    }
}
