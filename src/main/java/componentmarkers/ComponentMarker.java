package componentmarkers;

/**
 * The marker that annotations.ScopedMarker carries; it has no members and nothing reads it at run
 * time.
 */
public @interface ComponentMarker {
}
