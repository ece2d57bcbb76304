/*
 * Read-only view of an ad's optional rank, its Gender-typed size and an optional tracking URL.
 */
package ads;

import app.model.Gender;

import org.jetbrains.annotations.Nullable;

import org.jetbrains.annotations.NotNull;

public interface AdDetails {
    @Nullable
    Integer getRank();
    @NotNull
    Gender getAdSize();
    @Nullable
    String getTrackingUrl();
}
