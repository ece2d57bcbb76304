package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds the binds module to ViewModelComponent; the string must track the class name.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.cylevo.dotcom.ui.viewmodel.PedometerMainViewModel_HiltModules.BindsModule"}
)
public class PedometerMainViewModelBindsHilt {}
