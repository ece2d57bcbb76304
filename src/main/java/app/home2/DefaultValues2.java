/*
 * Exposes one shared integer constant, defaultThreshold, set to 3.
 */
package app.home2;

public final class DefaultValues2 {
    public static final int defaultThreshold = 3;
}
