/*
 * Preference editor contract: writes and removals return the editor so calls can be chained before
 * commit or apply. Reads take a fallback value.
 */
package app.util.common;

import org.jetbrains.annotations.Nullable;

import org.jetbrains.annotations.NotNull;

public interface PrefsEditor {
    @NotNull
    PrefsEditor putString(@NotNull String key, @NotNull String value);
    @NotNull
    PrefsEditor putLong(@NotNull String key, long value);
    @NotNull
    PrefsEditor remove(@NotNull String key);
    @NotNull
    PrefsEditor commit();
    @NotNull
    PrefsEditor apply();
    @Nullable
    String getString(@NotNull String key, @Nullable String defValue);

    long getLong(@NotNull String key, long defValue);

    final class PrefsEditorDefaults {
        /**
         * Bit 2 of i marks defValue as omitted and swaps in 0. For example, getLongWithDefault(p,
         * "k", 99, 2, null) reads p.getLong("k", 0). A non-null obj is rejected.
         */
        public static long getLongWithDefault(PrefsEditor prefsEditor, String key, long defValue, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLong");
            }
            if ((i & 2) != 0) {
                defValue = 0;
            }
            return prefsEditor.getLong(key, defValue);
        }

        public static String getStringWithDefault(PrefsEditor prefsEditor, String key, String defValue, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getString");
            }
            // Same mask rule: with bit 2 set, the fallback becomes null; otherwise the caller's
            // defValue passes through unchanged.
            if ((i & 2) != 0) {
                defValue = null;
            }
            return prefsEditor.getString(key, defValue);
        }
    }
}
