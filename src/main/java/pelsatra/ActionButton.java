/*
 * Lists two action buttons, each pairing a drawable resource id for its icon with a string
 * resource id for its label. getEntries returns a list built once from values() when the enum
 * loads.
 */
package pelsatra;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.cylevo.dotcom.R;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import org.jetbrains.annotations.NotNull;

public enum ActionButton {
    SHOW_LIST(R.drawable.ic_show_list, R.string.show_list),
    DOWNLOAD(R.drawable.ic_download, R.string.download);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int buttonText;
    private final int icon;

    /**
     * The icon comes first and the text second in each constant; since both are plain ints, the
     * resource annotations are what let lint catch a swapped pair.
     */
    ActionButton(@DrawableRes int icon, @StringRes int buttonText) {
        this.icon = icon;
        this.buttonText = buttonText;
    }

    @NotNull
    public static EnumEntries<ActionButton> getEntries() {
        return $ENTRIES;
    }

    public final int getButtonText() {
        return this.buttonText;
    }

    public final int getIcon() {
        return this.icon;
    }
}
