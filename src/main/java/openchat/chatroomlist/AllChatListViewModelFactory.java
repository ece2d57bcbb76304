/*
 * Supplies AllChatListViewModel instances from one AllRoomListRepository provider. The factory
 * only holds the provider. get() reads it and passes the result to newInstance, the one place that
 * calls the view model constructor, so every get() returns a new view model.
 */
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
public final  class AllChatListViewModelFactory implements Factory<AllChatListViewModel> {
    /**
     * This is read again on each get(). Whether two view models share one repository depends on
     * what this provider returns, not on this class.
     */
    public final Provider<AllRoomListRepository> repositoryProvider;

    public AllChatListViewModelFactory(Provider<AllRoomListRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static AllChatListViewModelFactory create(Provider<AllRoomListRepository> repositoryProvider) {
        return new AllChatListViewModelFactory(repositoryProvider);
    }

    /**
     * Wraps a javax.inject provider so it can be used as a Dagger provider.
     */
    public static AllChatListViewModelFactory createFromLazy(javax.inject.Provider<AllRoomListRepository> repositoryProvider) {
        return new AllChatListViewModelFactory(Providers.asDaggerProvider(repositoryProvider));
    }

    /**
     * Builds the view model directly from a given repository.
     */
    public static AllChatListViewModel newInstance(AllRoomListRepository repository) {
        return new AllChatListViewModel(repository);
    }

    @Override
    public AllChatListViewModel get() {
        // There is no caching: two get() calls build two separate view models.
        return newInstance(repositoryProvider.get());
    }
}
