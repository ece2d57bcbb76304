/*
 * Maps today, tomorrow and the day after tomorrow to string resource ids, which getId returns;
 * getEntries lists the three in that order.
 */
package pelsatra;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.cylevo.dotcom.R;

import androidx.annotation.StringRes;

import org.jetbrains.annotations.NotNull;

public enum RelativeDay {
    TODAY(R.string.today),
    TOMORROW(R.string.tomorrow),
    DAY_AFTER_TOMORROW(R.string.day_after_tomorrow);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int id;

    RelativeDay(@StringRes int id) {
        this.id = id;
    }

    @NotNull
    public static EnumEntries<RelativeDay> getEntries() {
        return $ENTRIES;
    }

    public final int getId() {
        return this.id;
    }
}
