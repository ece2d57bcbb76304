/*
 * Supplies OpenChatRoomSearchViewModel instances from one OpenChatRoomSearchRepository provider.
 * create and createFromLazy only store a provider. get() resolves it and hands the repository to
 * newInstance, which calls the view model constructor, so each get() returns a new view model.
 */
package openchat.chatroomlist;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import openchat.repository.OpenChatRoomSearchRepository;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public  final class OpenChatRoomSearchViewModelFactory implements Factory<OpenChatRoomSearchViewModel> {
    /**
     * This is read on every get(). Sharing a repository between view models is up to this
     * provider.
     */
    public final Provider<OpenChatRoomSearchRepository> repositoryProvider;
    public OpenChatRoomSearchViewModelFactory(Provider<OpenChatRoomSearchRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static OpenChatRoomSearchViewModelFactory create(Provider<OpenChatRoomSearchRepository> repositoryProvider) {
        return new OpenChatRoomSearchViewModelFactory(repositoryProvider);
    }

    /**
     * Wraps a javax.inject provider so it can be used as a Dagger provider.
     */
    public static OpenChatRoomSearchViewModelFactory createFromLazy(javax.inject.Provider<OpenChatRoomSearchRepository> repositoryProvider) {
        // The name says Lazy, but this takes a javax.inject.Provider and wraps it; nothing is
        // deferred beyond what the provider already does.
        return new OpenChatRoomSearchViewModelFactory(Providers.asDaggerProvider(repositoryProvider));
    }

    /**
     * Builds the view model directly from a given repository.
     */
    public static OpenChatRoomSearchViewModel newInstance(OpenChatRoomSearchRepository repository) {
        return new OpenChatRoomSearchViewModel(repository);
    }

    @Override
    public OpenChatRoomSearchViewModel get() {
        // Two calls give two view models, each with whatever repository the provider returns at
        // that moment.
        return newInstance(repositoryProvider.get());
    }
}
