/*
 * Declares six information items, each carrying a drawable resource id for its icon and a string
 * resource id for its title. getEntries returns them in declaration order from a list built once
 * at load.
 */
package pelsatra;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.cylevo.dotcom.R;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import org.jetbrains.annotations.NotNull;

public enum InfoItem {
    LOCAL_TIME(R.drawable.ic_local_time, R.string.local_time),
    TIME_DIFF(R.drawable.ic_time_diff, R.string.time_diff),
    FLIGHT_TIME(R.drawable.ic_flight_time, R.string.flight_time),
    TODAY_EXCHANGE_RATE(R.drawable.ic_today_exchange_rate, R.string.today_exchange_rate),
    VOLTAGE_AND_FREQUENCY(R.drawable.ic_voltage_and_frequency, R.string.voltage_and_frequency),
    PASSPORT_VISA(R.drawable.ic_passport_visa, R.string.passport_visa);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int icon;
    private final int title;

    InfoItem(@DrawableRes int icon, @StringRes int title) {
        this.icon = icon;
        this.title = title;
    }

    @NotNull
    public static EnumEntries<InfoItem> getEntries() {
        return $ENTRIES;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final int getTitle() {
        return this.title;
    }
}
