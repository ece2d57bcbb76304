/*
 * Tells Hilt's dependency aggregation to install ChatListViewModelModule.ChatListBindingModule
 * into ViewModelComponent, so its bindings reach view models.
 */
package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = {"dagger.hilt.android.components.ViewModelComponent"},
    modules = {"openchat.chatroomlist.ChatListViewModelModule.ChatListBindingModule"}
)
public class AllChatListViewModelBindsHilt {}
