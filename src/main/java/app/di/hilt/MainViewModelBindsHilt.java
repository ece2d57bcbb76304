/*
 * Installs MainViewModelModule.BindsModule from app.home2 into ViewModelComponent through Hilt's
 * dependency aggregation.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"app.home2.MainViewModelModule.BindsModule"}
)
public class MainViewModelBindsHilt {}
