/*
 * Contract for reading one ad creative. It covers pixel dimensions, image, video and thumbnail
 * URLs, text, format, landing page and its type, advertiser, clickability, an Orientation-typed ad
 * type, and IDs. The campaign ID is the only getter marked nullable.
 */
package ads;

import ads.Secure;
import app.model.Orientation;

import org.jetbrains.annotations.Nullable;

import org.jetbrains.annotations.NotNull;

public interface AdInfo {
    /**
     * Width and height are primitive ints, so they always have a value.
     */
    int getWidth();
    int getHeight();

    @NotNull
    String getImageUrl();
    // Ad ID
    @NotNull
    String getAdId();

    @NotNull
    String getVideoUrl();

    @NotNull
    String getThumbnailUrl();

    // Ad content
    @NotNull
    String getAdTitle();

    @NotNull
    String getDescription();

    @NotNull
    String getCallToActionText();

    // Ad format
    @NotNull
    Secure getAdFormat();

    // Ad landing page
    @NotNull
    String getLandingPage();

    // Landing page type
    @NotNull
    String getLandingPageType();

    // Advertiser information
    @NotNull
    String getAdvertiserName();

    boolean isClickable();

    @NotNull
    Orientation getAdType();

    // Optional campaign ID
    @Nullable
    String getCampaignId();

    @NotNull
    String getCreativeId();
}
