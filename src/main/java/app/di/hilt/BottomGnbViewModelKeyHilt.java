package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Key module goes in ActivityRetainedComponent, paired with the binds entry in ViewModelComponent.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.cylevo.dotcom.ui.viewmodel.BottomGnbViewModel_HiltModules.KeyModule"}
)
public class BottomGnbViewModelKeyHilt {}
