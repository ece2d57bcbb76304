/*
 * Installs Hilt's HiltViewModelFactory view model module into ViewModelComponent, supporting the
 * factory BaseHiltFragment returns as its default.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule"}
)
public class HiltViewModelFactoryHilt {}
