package app.home2;

import org.jetbrains.annotations.NotNull;

public final class DateFormats2 {

    @NotNull
    public static final String ISO_DATE_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Lowercase yyyy is the calendar year, as above. Output is 14 digits.
     */
    @NotNull
    public static final String COMPACT_DATE_TIME_PATTERN = "yyyyMMddHHmmss";
}
