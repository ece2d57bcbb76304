/*
 * Abstract base for native ad media content: subclasses supply the ad fields through the abstract
 * getters, and this class derives the click and landing values and the video flag from them. The
 * click URLs, landing URL and landing URL kind all come from the one object returned by
 * getLandingDetails. Two mutable tracking maps, one keyed by time and one keyed by TrackingEvent,
 * live in final fields. Their getters hand out those same map instances, so every caller shares
 * and edits one state per ad.
 */
package ads;

import adtypes.TrackingEvent;

import app.adcache.ActionLogEntity;

import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.SourceDebugExtension;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nMediaContentResponse.kt\nKotlin\n*S Kotlin\n*F\n+ 1 MediaContentResponse.kt\ncom/obleria/sdk/model/MediaContentResponse\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,38:1\n1747#2,3:39\n*S KotlinDebug\n*F\n+ 1 MediaContentResponse.kt\ncom/obleria/sdk/model/MediaContentResponse\n*L\n37#1:39,3\n*E\n")
public abstract class MediaContentResponse implements NativeAdContent {
    // Tracking URLs keyed by time
    @NotNull
    public final Map<Long, List<String>> urlsByTime = new LinkedHashMap();
    /**
     * Holds the ad choices value. It can be written either directly or through setAdChoices, which
     * both set the same field, and it stays null until one of them runs.
     */
    @Nullable
    public ActionLogEntity adChoicesInfo;

    @Nullable
    public abstract Float getAspectRatio();

    @Nullable
    public abstract Integer getWidth();

    @Nullable
    public abstract Integer getDurationSeconds();

    @Nullable
    public abstract String getBody();

    @Nullable
    public abstract String getCallToAction();

    @Nullable
    public abstract VideoClicks getLandingDetails();

    @NotNull
    public abstract Set<String> getTags();

    @Nullable
    public abstract List<NestMediaFile> getMediaFiles();

    @NotNull
    public abstract VideoOptions getMediaType();

    public abstract void setMediaType(@NotNull VideoOptions mediaType);

    @Nullable
    public abstract String getAdvertiserName();

    public abstract boolean isVideo();

    public abstract void setVideo(boolean isVideo);

    public abstract boolean isAutoPlay();

    public abstract void setAutoPlay(boolean isAutoPlay);

    @Override
    @Nullable
    public abstract List<String> getImpressionUrls();

    @Nullable
    public abstract List<String> getImageUrls();

    /**
     * EnumMap iterates keys in TrackingEvent declaration order and rejects null keys, unlike the
     * LinkedHashMap above, which keeps insertion order.
     */
    @NotNull
    public final Map<TrackingEvent, List<String>> urlsByType = new EnumMap(TrackingEvent.class);

    @Override
    @Nullable
    public List<String> getClickUrls() {
        // Each landing-related getter calls getLandingDetails once and returns null when it is
        // null, so one subclass object drives all three values.
        VideoClicks landingDetails = getLandingDetails();
        return landingDetails != null ? landingDetails.getClickTrackingUrls() : null;
    }

    @Override
    @Nullable
    public String getLandingUrl() {
        VideoClicks landingDetails = getLandingDetails();
        return landingDetails != null ? landingDetails.getClickThroughUrl() : null;
    }

    @Override
    @Nullable
    public String getLandingUrlType() {
        VideoClicks landingDetails = getLandingDetails();
        return landingDetails != null ? landingDetails.getClickThroughKind() : null;
    }

    @Nullable
    public final ActionLogEntity getAdChoices() {
        return adChoicesInfo;
    }

    public final void setAdChoices(@Nullable ActionLogEntity adChoices) {
        this.adChoicesInfo = adChoices;
    }

    /**
     * Returns the live field, not a copy, so any put or remove done by a caller changes this ad's
     * tracking state.
     */
    @NotNull
    public final Map<Long, List<String>> getUrlsByTimeMap() {
        return urlsByTime;
    }

    @NotNull
    public final Map<TrackingEvent, List<String>> getUrlsByTypeMap() {
        return urlsByType;
    }

    public final boolean hasVideo() {
        // True if any media file's type passes the "video" check
        List<NestMediaFile> mediaFiles = this.getMediaFiles();
        // Result stays false when the list is null or empty or no type matches. Example: for types
        // [null, t], where t passes the check, the null is skipped, t sets true, and the loop
        // breaks.
        boolean result = false;
        if (mediaFiles != null) {
            for (NestMediaFile item : mediaFiles) {
                String type = item.getType();
                // Null types are skipped before the check is called.
                if (type != null && StringsKt.A2(type, "video", false, 2, null)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
