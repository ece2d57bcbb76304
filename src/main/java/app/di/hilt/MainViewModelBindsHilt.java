package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Binds module joins ViewModelComponent; the string must match its full class name.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.cylevo.dotcom.ui.viewmodel.MainViewModel_HiltModules.BindsModule"}
)
public class MainViewModelBindsHilt {}
