package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Key module goes in ActivityRetainedComponent; the string must match the module exactly.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.cylevo.dotcom.renew.presentation.viewmodel.openchat.create.CreateRoomLoadingViewModel_HiltModules.KeyModule"}
)
public class CreateRoomLoadingViewModelKeyHilt {}
