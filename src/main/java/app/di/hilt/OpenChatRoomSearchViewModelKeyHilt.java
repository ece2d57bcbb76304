package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Adds the key module to ActivityRetainedComponent, paired with its binds entry.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.cylevo.dotcom.renew.presentation.viewmodel.openchat.chatroomlist.OpenChatRoomSearchViewModel_HiltModules.KeyModule"}
)
public class OpenChatRoomSearchViewModelKeyHilt {}
