package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Key module for ActivityRetainedComponent, given by its full name as a string.
 */
@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"com.cylevo.dotcom.renew.presentation.viewmodel.openchat.chatroomlist.ParticipatingChatListViewModel_HiltModules.KeyModule"}
)
public class ParticipatingChatListViewModelKeyHilt {}
