package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Key module in ActivityRetainedComponent; the binds entry for this class targets
 * ViewModelComponent.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.cylevo.dotcom.ui.viewmodel.PedometerMainViewModel_HiltModules.KeyModule"}
)
public class PedometerMainViewModelKeyHilt {}
