/*
 * Registers ApplicationClass_GeneratedInjector as an entry point of SingletonComponent in Hilt's
 * dependency aggregation.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    entryPoints = {"com.cylevo.dotcom.ApplicationClass_GeneratedInjector"}
)
public class ApplicationInjectorHilt {}
