/*
 * Marker that records for Hilt that the listed application root was processed.
 */
package bootstrap;

import dagger.hilt.internal.processedrootsentinel.ProcessedRootSentinel;

@ProcessedRootSentinel(
    roots = {
        "com.cylevo.dotcom.ApplicationClass",
    })
public final class AppBootstrap {}
