/*
 * Hilt modules that register AllChatListViewModel. One module adds a true entry to the view-model
 * key set in the activity-retained component. The other binds the view model into the ViewModel
 * map in ViewModelComponent. Both key their entries by the class lazily.
 */
package openchat.chatroomlist;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@OriginatingElement(topLevelClass = AllChatListViewModel.class)
public final  class ChatListViewModelModule {

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class ChatListFlagModule {
        @IntoMap
        @LazyClassKey(AllChatListViewModel.class)
        @Provides
        @HiltViewModelMap.KeySet
        public static boolean isEnabled() {
          // Always true; ChatListKeySetProvider hands out this same value.
          return true;
        }
    }

    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class ChatListBindingModule {
        @IntoMap
        @LazyClassKey(AllChatListViewModel.class)
        @Binds
        @HiltViewModelMap
        public abstract ViewModel bindViewModel(AllChatListViewModel vm);
    }
}
