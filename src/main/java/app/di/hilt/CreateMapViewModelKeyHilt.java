package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Installs the key module in ActivityRetainedComponent, beside its ViewModelComponent binds entry.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.cylevo.dotcom.renew.presentation.viewmodel.openchat.create.CreateMapViewModel_HiltModules.KeyModule"}
)
public class CreateMapViewModelKeyHilt {}
