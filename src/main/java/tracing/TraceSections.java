package tracing;

import android.os.Trace;

/**
 * Thin wrappers around the platform trace section calls.
 */
public final class TraceSections {

    /**
     * Each call must pair with an earlier beginSection on the same thread.
     */
    public static void endSection() {
        Trace.endSection();
    }

    public static void beginSection(String sectionName) {
        Trace.beginSection(sectionName);
    }
}
