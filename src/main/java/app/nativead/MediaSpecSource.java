package app.nativead;

import Go.l_2;

import app.ads.AdIdentifiers;
import app.ads.MediaContent;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MediaSpecSource {
    /**
     * This constant and the one in Companion hold the same text, so change them together.
     */
    @NotNull
    String videoMediaSpecKey = "_videoMediaSpec";

    /**
     * DEFAULT is the Companion singleton, so videoMediaSpecKey is reachable from either place.
     */
    @NotNull
    Companion DEFAULT = Companion.INSTANCE;

    interface AdLoadedListener {
        void onAdLoaded(@NotNull MediaSpecSource source);
    }

    interface CreativeSpecListener {
        void onCreativeSpec(@NotNull MediaSpecSource source, @NotNull String id);
    }

    @NotNull
    String getMediaKey();

    @l_2
    String getMediaValue(@NotNull String id);

    @l_2
    List<String> getMediaKeys();

    @l_2
    MediaSpec getMediaSpec(@NotNull String id);

    @l_2
    CharSequence getMediaText(@NotNull String id);

    @l_2
    MediaContent getMediaContent();

    @l_2
    AdTextInfo getAdTextInfo(@NotNull String id);

    void clear();

    void reset();

    @l_2
    AdIdentifiers getAdIdentifiers();

    void setMediaValue(@NotNull String value);

    final class Companion {
        @NotNull
        public static final String videoMediaSpecKey = "_videoMediaSpec";
        public static final Companion INSTANCE = new Companion();
    }
}
