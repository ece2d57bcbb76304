package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Installs the binds module in ViewModelComponent; the name is given as a string.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.cylevo.dotcom.renew.presentation.viewmodel.openchat.create.CreateRoomLoadingViewModel_HiltModules.BindsModule"}
)
public class CreateRoomLoadingViewModelBindsHilt {}
