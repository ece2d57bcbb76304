/*
 * Holds the day-of-month pattern "dd" as one shared constant.
 */
package app.home2;

import org.jetbrains.annotations.NotNull;

public final class DateFormats {
    @NotNull
    public static final String dayPattern = "dd";
}
