/*
 * Registers ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint on FragmentComponent,
 * so views hosted in a fragment can get a component builder from it.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.FragmentComponent"},
    entryPoints = {"dagger.hilt.android.internal.managers.ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint"}
)
public class ViewFragmentBuilderHilt {}
