/*
 * Holds one compile-time flag; LOGGING_ENABLED is false, so any code that checks it treats logging
 * as off.
 */
package app.repository;

public final class FeatureFlags {

    /**
     * As a static final boolean constant it is inlined into the classes that read it, so changing
     * it requires those classes to be recompiled.
     */
    public static final boolean LOGGING_ENABLED = false;
}
