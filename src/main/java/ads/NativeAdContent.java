package ads;

import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Common interface for native ad content that can have click and impression tracking
 */
public interface NativeAdContent {
  @Nullable
  String getLandingUrlType();

  /**
   * MediaContentResponse returns null from this and the landing getters when it has no landing
   * details.
   */
  @Nullable
  List<String> getClickUrls();

  @Nullable
  List<String> getImpressionUrls();

  @Nullable
  String getLandingUrl();
}
