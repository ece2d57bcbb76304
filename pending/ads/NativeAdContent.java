package ads;

import Go.l_2;

import java.util.List;

/**
 * Common interface for native ad content that can have click and impression tracking
 */
public interface NativeAdContent {
  @l_2
  String getLandingUrlType();

  /**
   * MediaContentResponse returns null from this and the landing getters when it has no landing
   * details.
   */
  @l_2
  List<String> getClickUrls();

  @l_2
  List<String> getImpressionUrls();

  @l_2
  String getLandingUrl();
}
