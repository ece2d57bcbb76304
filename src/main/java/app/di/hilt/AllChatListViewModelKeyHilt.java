/*
 * Tells Hilt's dependency aggregation to install ChatListViewModelModule.ChatListFlagModule into
 * ActivityRetainedComponent, next to its binding module.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
    modules = {"openchat.chatroomlist.ChatListViewModelModule.ChatListFlagModule"}
)
public class AllChatListViewModelKeyHilt {}
