package openchat.chatroomlist;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import openchat.repository.AllRoomListRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final  class ChatListViewModelFactory implements Factory<AllChatListViewModel> {
    public final Provider<AllRoomListRepository> repositoryProvider;

    public ChatListViewModelFactory(Provider<AllRoomListRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static ChatListViewModelFactory create(Provider<AllRoomListRepository> repositoryProvider) {
        return new ChatListViewModelFactory(repositoryProvider);
    }

    /**
     * Wraps a javax.inject provider so it can be used as a Dagger provider.
     */
    public static ChatListViewModelFactory createFromLazy(javax.inject.Provider<AllRoomListRepository> repositoryProvider) {
        return new ChatListViewModelFactory(Providers.asDaggerProvider(repositoryProvider));
    }

    /**
     * Builds the view model directly from a given repository.
     */
    public static AllChatListViewModel newInstance(AllRoomListRepository repository) {
        return new AllChatListViewModel(repository);
    }

    @Override
    public AllChatListViewModel get() {
        return newInstance(repositoryProvider.get());
    }
}
