/*
 * Enumerates the pedometer screens in declaration order and exposes them as a read-only
 * EnumEntries list.
 */
package app.ui.base;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PedometerScreen {
    // ------------------------- TermsOfService Web View
  PedometerTermsOfServiceView,
    // ------------------------- Main Home
   PedometerMainHome,
    // ----------------------------------- Invitation Receiver List View
    PedometerInvitationReceiverListView,
    // -------------------------------------- Mission Complete List
   PedometerMissionCompleteListView,
    // -------------------------------------- 서비스 이용안내
    PedometerServiceInfoView;

    /**
     * Returns the same list built once at class load, instead of the new array that values()
     * returns on each call.
     */
    @NotNull
    public static EnumEntries<PedometerScreen> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries<PedometerScreen> ENTRIES = EnumEntriesKt.enumEntries(values());
}
