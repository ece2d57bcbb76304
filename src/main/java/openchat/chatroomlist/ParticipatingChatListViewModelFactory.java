/*
 * Supplies ParticipatingChatListViewModel instances from four providers: application context,
 * ChatRoomListApi, AuthApi and OpenChatPreference. The constructor, create and createFromProviders
 * only store providers. Nothing is resolved until get(), which reads each provider once and passes
 * the four values to newInstance, the single place that calls the view model constructor.
 */
package openchat.chatroomlist;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.repository.AuthApi;
import app.openchat4.OpenChatPreference;
import openchat.repository.ChatRoomListApi;

/**
 * Each get() creates a new ParticipatingChatListViewModel from fresh provider calls. Nothing is
 * cached here.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final  class ParticipatingChatListViewModelFactory implements Factory<ParticipatingChatListViewModel> {

    /**
     * Per the qualifier metadata, this is the application context.
     */
    public final Provider<Context> contextProvider;

    /**
     * This supplies a ChatRoomListApi, which the constructor takes as its second argument.
     */
    public final Provider<ChatRoomListApi> repositoryProvider;

    /**
     * This supplies the AuthApi, which the constructor takes as its third argument.
     */
    public final Provider<AuthApi> authUserRepositoryProvider;

    /**
     * This supplies the OpenChatPreference, which is passed last.
     */
    public final Provider<OpenChatPreference> openChatPreferenceProvider;

    /**
     * The providers are stored without calling any of them, so building the factory touches none
     * of the dependencies.
     */
    public ParticipatingChatListViewModelFactory(
            Provider<Context> contextProvider,
            Provider<ChatRoomListApi> repositoryProvider,
            Provider<AuthApi> authUserRepositoryProvider,
            Provider<OpenChatPreference> openChatPreferenceProvider) {
        this.contextProvider = contextProvider;
        this.repositoryProvider = repositoryProvider;
        this.authUserRepositoryProvider = authUserRepositoryProvider;
        this.openChatPreferenceProvider = openChatPreferenceProvider;
    }

    /**
     * This is the static call form of the constructor and adds nothing but that.
     */
    public static ParticipatingChatListViewModelFactory create(
            Provider<Context> contextProvider,
            Provider<ChatRoomListApi> repositoryProvider,
            Provider<AuthApi> authUserRepositoryProvider,
            Provider<OpenChatPreference> openChatPreferenceProvider) {
        return new ParticipatingChatListViewModelFactory(
                contextProvider, repositoryProvider, authUserRepositoryProvider, openChatPreferenceProvider);
    }

    /**
     * Adapts javax.inject providers into Dagger providers, in the same argument order as create.
     */
    public static ParticipatingChatListViewModelFactory createFromProviders(
            javax.inject.Provider<Context> contextProvider,
            javax.inject.Provider<ChatRoomListApi> repositoryProvider,
            javax.inject.Provider<AuthApi> authUserRepositoryProvider,
            javax.inject.Provider<OpenChatPreference> openChatPreferenceProvider) {
        // asDaggerProvider wraps each javax provider separately, so every field keeps the single
        // Dagger provider type and the argument order of create.
        return new ParticipatingChatListViewModelFactory(
                Providers.asDaggerProvider(contextProvider),
                Providers.asDaggerProvider(repositoryProvider),
                Providers.asDaggerProvider(authUserRepositoryProvider),
                Providers.asDaggerProvider(openChatPreferenceProvider));
    }

    /**
     * Builds the view model directly from given dependencies, with no providers involved.
     */
    public static ParticipatingChatListViewModel newInstance(
            Context context,
            ChatRoomListApi repository,
            AuthApi authUserRepository,
            OpenChatPreference preference) {
        // The last parameter is named preference here, while the field is
        // openChatPreferenceProvider. Position, not name, binds them, so reordering parameters on
        // either side must be matched on the other.
        return new ParticipatingChatListViewModel(context, repository, authUserRepository, preference);
    }

    /**
     * Whether two view models share any dependency depends only on what each provider returns on
     * its own call.
     */
    @Override
    public ParticipatingChatListViewModel get() {
        // Argument order must match the constructor: context, chat room list api, auth api,
        // preference.
        return newInstance(
                contextProvider.get(),
                repositoryProvider.get(),
                authUserRepositoryProvider.get(),
                openChatPreferenceProvider.get());
    }
}
