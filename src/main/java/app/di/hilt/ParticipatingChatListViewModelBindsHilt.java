/*
 * Installs ChatViewModelModule.ChatViewModelBindingModule from openchat.chatroomlist into
 * ViewModelComponent through Hilt's dependency aggregation.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"openchat.chatroomlist.ChatViewModelModule.ChatViewModelBindingModule"}
)
public class ParticipatingChatListViewModelBindsHilt {}
