package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Key module goes in ActivityRetainedComponent, a different component from the binds entry.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.cylevo.dotcom.ui.viewmodel.CommonMainViewModel_HiltModules.KeyModule"}
)
public class CommonMainViewModelKeyHilt {}
