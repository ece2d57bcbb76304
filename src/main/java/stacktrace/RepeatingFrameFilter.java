/*
 * Shrinks stack traces by dropping back-to-back repeats of a frame sequence, as produced by
 * recursion. Only the first limit copies of each run are kept. filter returns the original array
 * when nothing was removed.
 */
package stacktrace;

import java.util.HashMap;
import java.util.Map;

/**
 * Collapses consecutively repeated sub-sequences of stack frames, keeping at most
 * {@code limit} copies of each repeated sub-sequence.
 */
public class RepeatingFrameFilter implements StackTraceFilter {

    public final int limit;

    /**
     * Constructs a {@link RepeatingFrameFilter} filter that keeps only the first occurrence
     * of each repeated sub-sequence.
     */
    public RepeatingFrameFilter() {
        this(1);
    }

    public RepeatingFrameFilter(int limit) {
        this.limit = limit;
    }

    /**
     * Returns true when frames first through second-1 reappear immediately starting at second. It
     * returns false if that copy would run past the end of the array.
     */
    public static boolean matchesSequence(StackTraceElement[] stackTraceElements, int first, int second) {
        int seqLength = second - first;
        if (second + seqLength > stackTraceElements.length) {
            return false;
        }
        for (int i = 0; i < seqLength; ++i) {
            if (!stackTraceElements[first + i].equals(stackTraceElements[second + i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans left to right. lastSeenPos maps each frame to where it last began a sequence. With
     * limit 1, A,B,A,B,A,B,C gives A,B,C, and limit 2 gives A,B,A,B,C. The output can never be
     * longer than the input, so temp's size is enough.
     */
    public static StackTraceElement[] collapseRepeats(StackTraceElement[] stackTraceElements, int limit) {
        Map<StackTraceElement, Integer> lastSeenPos = new HashMap<StackTraceElement, Integer>();
        int numFrames = 0;

        StackTraceElement[] temp = new StackTraceElement[stackTraceElements.length];

        int repeatCount = 1;

        int i = 0;
        while (i < stackTraceElements.length) {
            StackTraceElement element = stackTraceElements[i];
            int position = i;

            Integer lastSeen = lastSeenPos.get(element);
            if (lastSeen != null) {
                if (!matchesSequence(stackTraceElements, lastSeen, i)) {
                    lastSeen = null;
                }
            }

            if (lastSeen != null) {

                int seqLength = i - lastSeen;

                // The first copy is always written by the else branch, so a limit of 0 or below
                // behaves like 1.
                if (repeatCount < limit) {
                    System.arraycopy(stackTraceElements, i, temp, numFrames, seqLength);

                    numFrames += seqLength;

                    repeatCount++;
                }

                // This skips the rest of the repeated copy; the ++i below moves to the frame after
                // it.
                i += seqLength - 1;
            } else {
                temp[numFrames++] = element;

                // Any frame that does not repeat resets the copy count, so the next repeat run
                // starts at one kept copy.
                repeatCount = 1;
            }
            lastSeenPos.put(element, position);

            ++i;
        }

        StackTraceElement[] newTrace = new StackTraceElement[numFrames];

        System.arraycopy(temp, 0, newTrace, 0, newTrace.length);

        return newTrace;
    }

    @Override
    public StackTraceElement[] filter(StackTraceElement[] stackTraceElements) {
        StackTraceElement[] newTrace = collapseRepeats(stackTraceElements, limit);

        if (newTrace.length < stackTraceElements.length) {
            return newTrace;
        }

        return stackTraceElements;
    }
}
