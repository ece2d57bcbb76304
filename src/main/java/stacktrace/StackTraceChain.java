/*
 * Brings a trace down to at most limit frames. It first runs each filter in order, stopping as
 * soon as the result fits, then trims any remainder with TrimmingStackTraceFilter.
 */
package stacktrace;

public class StackTraceChain implements StackTraceFilter {

    public final int limit;
    public final StackTraceFilter[] filters;
    public final TrimmingStackTraceFilter trimmer;

    public StackTraceChain(int limit, StackTraceFilter... filters) {
        this.limit = limit;
        this.filters = filters;
        trimmer = new TrimmingStackTraceFilter(limit);
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] stackTraceElements) {
        // A trace that already fits is returned unchanged, without running any filter.
        if (stackTraceElements.length <= limit) {
            return stackTraceElements;
        }

        StackTraceElement[] result = stackTraceElements;
        for (StackTraceFilter filter : filters) {
            if (result.length <= limit) {
                break;
            }
            result = filter.filter(result);
        }

        // This also covers an empty filters array. For example, with limit 10 and 40 frames left,
        // the first 5 and last 5 are kept.
        if (result.length > limit) {
            result = trimmer.filter(result);
        }

        return result;
    }
}
