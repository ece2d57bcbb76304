/*
 * Registers ViewComponentManager.ViewComponentBuilderEntryPoint on ActivityComponent, the route
 * Hilt views use to get a view component builder.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityComponent"},
    entryPoints = {"dagger.hilt.android.internal.managers.ViewComponentManager.ViewComponentBuilderEntryPoint"}
)
public class ViewComponentBuilderHilt {}
