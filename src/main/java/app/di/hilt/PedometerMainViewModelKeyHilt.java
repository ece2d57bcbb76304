/*
 * Installs PedometerViewModelModule.PedometerViewModelEnabledModule into ActivityRetainedComponent
 * through Hilt's dependency aggregation, paired with its BindsModule.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"app.home2.PedometerViewModelModule.PedometerViewModelEnabledModule"}
)
public class PedometerMainViewModelKeyHilt {}
