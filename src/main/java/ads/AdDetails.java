package ads;

import adtypes.Gender;

import Go.l_2;

import org.jetbrains.annotations.NotNull;

public interface AdDetails {
    /**
     * Only getAdSize is NotNull; rank and tracking URL carry no such guarantee.
     */
    @l_2
    Integer getRank();
    @NotNull
    Gender getAdSize();
    @l_2
    String getTrackingUrl();
}
