package intrinsics;

import Kk.a_2;
import Kk.c_2;

import org.jetbrains.annotations.NotNull;

import yk.b0_2;
import yk.h0_2;

@b0_2
@h0_2(version = "1.3")
public enum SuspendState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    /**
     * Built once from values(), so the declaration order sets the order of getEntries().
     */
    private static final a_2 $ENTRIES = c_2.c(values());

    @NotNull
    public static a_2<SuspendState> getEntries() {
        return $ENTRIES;
    }
}
