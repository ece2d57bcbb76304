/*
 * Holds a single compile-time boolean constant flag, set to false.
 */
package citysearch;

public final class BuildFlags {
    public static final boolean enabled = false;
}
