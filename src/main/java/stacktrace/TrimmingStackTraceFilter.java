/*
 * Cuts a trace longer than limit to exactly limit frames by keeping the start and end and dropping
 * the middle.
 */
package stacktrace;

public class TrimmingStackTraceFilter implements StackTraceFilter {

    public final int limit;

    public TrimmingStackTraceFilter(int limit) {
        this.limit = limit;
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] stackTraceElements) {
        if (stackTraceElements.length <= limit) {
            return stackTraceElements;
        }

        // The front gets the extra frame when limit is odd: limit 7 keeps the first 4 and last 3.
        // With limit 0, any non-empty trace becomes empty.
        int front = limit - limit / 2;
        int rear = limit - front;

        StackTraceElement[] newTrace = new StackTraceElement[limit];

        System.arraycopy(stackTraceElements, 0, newTrace, 0, front);

        System.arraycopy(stackTraceElements, stackTraceElements.length - rear,
                newTrace, front, rear);

        return newTrace;
    }
}
