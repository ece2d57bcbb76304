/*
 * Declares access to a native ad's parts by string id: raw media value, media spec, text and text
 * info. It also exposes the ad's media content and identifiers, and defines callbacks for when the
 * ad loads and when an id is clicked.
 */
package app.nativead;

import org.jetbrains.annotations.Nullable;

import app.ads.AdIdentifiers;
import app.ads.MediaContent;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MediaSpecSource {
    @NotNull
    String videoMediaSpecKey = "_videoMediaSpec";

    @NotNull
    Companion DEFAULT = Companion.INSTANCE;

    interface AdLoadedListener {
        void onAdLoaded(@NotNull MediaSpecSource source);
    }

    interface CreativeSpecListener {
        void onClick(@NotNull MediaSpecSource source, @NotNull String id);
    }

    @NotNull
    String getCreativeSpecId();

    @Nullable
    String getMediaValue(@NotNull String id);

    @Nullable
    List<String> getMediaSpecIds();

    @Nullable
    MediaSpec getMediaSpec(@NotNull String id);

    @Nullable
    CharSequence getText(@NotNull String id);

    @Nullable
    MediaContent getMediaContent();

    @Nullable
    AdTextInfo getTextInfo(@NotNull String id);

    void clear();

    void reset();

    @Nullable
    AdIdentifiers getAdIdentifiers();

    void setMediaValue(@NotNull String value);

    /**
     * Repeats the interface's key constant and keeps one shared instance, which the interface
     * exposes as DEFAULT.
     */
    final class Companion {
        @NotNull
        public static final String videoMediaSpecKey = "_videoMediaSpec";
        public static final Companion INSTANCE = new Companion();
    }
}
