package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Binds module for ViewModelComponent, kept in step with the class name by hand.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.cylevo.dotcom.renew.presentation.viewmodel.openchat.create.OpenChatCitySearchViewModel_HiltModules.BindsModule"}
)
public class OpenChatCitySearchViewModelBindsHilt {}
