/*
 * Enumerates four login types, each paired with a fixed three-character server code returned by
 * getValue.
 */
package app.auth3;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/** Login types, each carrying its server code. */
public enum SocialLoginType {
    CYLEVO("H01"),
    BIO("H02"),
    NAVER("S01"),
    KAKAO("S03");

    /**
     * Built once at class load; getEntries returns this same object on every call, unlike
     * values(), which gives a new array each time.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull private final String value;

    @NotNull
    public final String getValue() {
        return this.value;
    }

    SocialLoginType(String value) {
        this.value = value;
    }

    @NotNull public static EnumEntries<SocialLoginType> getEntries() {
        return $ENTRIES;
    }
}
