package stacktrace;

/**
 * An interface for exception stack trace filters. For simple use-cases,
 * the {@link TrimmingStackTraceFilter} implementation may be suitable. To
 * specifically handle recursive stack frames, {@link RepeatingFrameFilter}
 * might be useful. Others can be created when {@link #filter(StackTraceElement[])}
 * is implemented.
 */
public interface StackTraceFilter {

    /**
     * Filter a stack trace.
     *
     * @param stackTraceElements the trace elements
     * @return the filtered trace elements
     */
    StackTraceElement[] filter(StackTraceElement[] stackTraceElements);
}
