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
public  final class ChatMessageViewModelFactory implements Factory<OpenChatRoomSearchViewModel> {
    public final Provider<OpenChatRoomSearchRepository> repositoryProvider;
    public ChatMessageViewModelFactory(Provider<OpenChatRoomSearchRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static ChatMessageViewModelFactory create(Provider<OpenChatRoomSearchRepository> repositoryProvider) {
        return new ChatMessageViewModelFactory(repositoryProvider);
    }

    /**
     * Wraps a javax.inject provider so it can be used as a Dagger provider.
     */
    public static ChatMessageViewModelFactory createFromLazy(javax.inject.Provider<OpenChatRoomSearchRepository> repositoryProvider) {
        return new ChatMessageViewModelFactory(Providers.asDaggerProvider(repositoryProvider));
    }

    /**
     * Builds the view model directly from a given repository.
     */
    public static OpenChatRoomSearchViewModel newInstance(OpenChatRoomSearchRepository repository) {
        return new OpenChatRoomSearchViewModel(repository);
    }

    @Override
    public OpenChatRoomSearchViewModel get() {
        return newInstance(repositoryProvider.get());
    }
}
