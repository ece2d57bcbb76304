package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds the app entry point to SingletonComponent; its name must match the interface exactly.
 */
@AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"com.cylevo.dotcom.renew.app.di.HanaEntryPoint"}
)
public class AppEntryPointHilt {}
