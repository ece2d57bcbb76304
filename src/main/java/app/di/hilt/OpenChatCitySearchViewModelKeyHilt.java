package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Key module in ActivityRetainedComponent, paired with its ViewModelComponent binds entry.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.cylevo.dotcom.renew.presentation.viewmodel.openchat.create.OpenChatCitySearchViewModel_HiltModules.KeyModule"}
)
public class OpenChatCitySearchViewModelKeyHilt {}
