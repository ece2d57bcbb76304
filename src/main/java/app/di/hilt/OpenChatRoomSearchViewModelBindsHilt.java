/*
 * Installs ChatMessageViewModelModule.ChatMessageBindingModule from openchat.chatroomlist into
 * ViewModelComponent through Hilt's dependency aggregation.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"openchat.chatroomlist.ChatMessageViewModelModule.ChatMessageBindingModule"}
)
public class OpenChatRoomSearchViewModelBindsHilt {}
