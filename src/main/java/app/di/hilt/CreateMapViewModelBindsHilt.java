package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Binds module for ViewModelComponent, named by a string the compiler does not check.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.cylevo.dotcom.renew.presentation.viewmodel.openchat.create.CreateMapViewModel_HiltModules.BindsModule"}
)
public class CreateMapViewModelBindsHilt {}
