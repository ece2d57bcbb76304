/*
 * Installs app.di.DebugToolsModule into SingletonComponent through Hilt's dependency aggregation,
 * making its bindings application-wide.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    modules = {"app.di.DebugToolsModule"}
)
public class AuthenticatorModuleHilt {}
