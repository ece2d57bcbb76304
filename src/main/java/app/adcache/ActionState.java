package app.adcache;

import org.jetbrains.annotations.NotNull;

/**
 * Constant names are stored as text in action_log.state, so renaming one makes existing rows
 * unreadable.
 */
public enum ActionState {
    NOT_SENT,
    SENT;

    private static final Kk.a_2 $ENTRIES = Kk.c_2.c(values());

    @NotNull
    public static Kk.a_2<ActionState> getEntries() {
        return $ENTRIES;
    }
}
