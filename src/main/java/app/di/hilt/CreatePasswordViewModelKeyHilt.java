package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Key module for ActivityRetainedComponent, referred to by its full class name as a string.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.cylevo.dotcom.renew.presentation.viewmodel.openchat.create.CreatePasswordViewModel_HiltModules.KeyModule"}
)
public class CreatePasswordViewModelKeyHilt {}
