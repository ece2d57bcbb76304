package threadmarkers;

/**
 * Marks a member that its callers must call on the UI thread (annotations.ListenerRegistry's
 * addListener and removeListener); it carries no value and nothing reads it at run time.
 */
public @interface UiThreadOnly {
}
