/*
 * Installs app.di.BindUtilsModule into SingletonComponent through Hilt's dependency aggregation.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    modules = {"app.di.BindUtilsModule"}
)
public class BindUtilsModuleHilt {}
