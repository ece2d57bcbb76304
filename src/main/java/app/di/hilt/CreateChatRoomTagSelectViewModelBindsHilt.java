package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds the binds module to ViewModelComponent by its full name as a string.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"com.cylevo.dotcom.renew.presentation.viewmodel.openchat.create.CreateChatRoomTagSelectViewModel_HiltModules.BindsModule"}
)
public class CreateChatRoomTagSelectViewModelBindsHilt {}
