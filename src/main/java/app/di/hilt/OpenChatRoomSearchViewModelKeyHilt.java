/*
 * Installs ChatMessageViewModelModule.ChatMessageFlagModule from openchat.chatroomlist into
 * ActivityRetainedComponent through Hilt's dependency aggregation.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"openchat.chatroomlist.ChatMessageViewModelModule.ChatMessageFlagModule"}
)
public class OpenChatRoomSearchViewModelKeyHilt {}
