/*
 * Holds two shared string constants, buildTypeKey and debugKey, so callers use one spelling of
 * each.
 */
package app.logging2;

import org.jetbrains.annotations.NotNull;

public final class BuildKeys {
    @NotNull
    public static final String buildTypeKey = "buildType";
    @NotNull
    public static final String debugKey = "debug";
}
