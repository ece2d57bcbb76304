/*
 * Registers app.di.AuthModule as a SingletonComponent entry point for Hilt's dependency
 * aggregation.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"app.di.AuthModule"}
)
public class AppEntryPointHilt {}
