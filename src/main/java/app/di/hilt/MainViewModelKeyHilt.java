package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Key module belongs in ActivityRetainedComponent, not in ViewModelComponent like the binds entry.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.cylevo.dotcom.ui.viewmodel.MainViewModel_HiltModules.KeyModule"}
)
public class MainViewModelKeyHilt {}
