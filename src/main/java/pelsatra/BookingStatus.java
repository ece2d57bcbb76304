/*
 * Declares six booking states in a fixed order, which both ordinal() and getEntries reflect; the
 * entries list is built once when the enum loads.
 */
package pelsatra;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum BookingStatus {
    PENDING,
    CONFIRMED_UNDER_MIN,
    CONFIRMED_MEET_MIN,
    CONFIRMED,
    TOUR_CONDUCTOR_ASSIGNED,
    READY_TO_DEPART;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<BookingStatus> getEntries() {
        return $ENTRIES;
    }
}
