/*
 * Registers FragmentComponentManager.FragmentComponentBuilderEntryPoint on ActivityComponent, the
 * route Hilt's fragment manager uses to get a fragment component builder.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityComponent"},
    entryPoints = {"dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint"}
)
public class FragmentComponentBuilderHilt {}
