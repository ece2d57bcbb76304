/*
 * Dagger MembersInjector that fills the two injected fields of MyFirebaseMessagingService from
 * providers supplied at construction. create takes Dagger providers directly, while
 * createFromProviders first adapts javax.inject providers with Providers.asDaggerProvider.
 * injectMembers sets the repository field as a Lazy and sets the preference field with a value
 * fetched at once. The static inject methods each assign one field and can be called on their own.
 */
package app.openchat.push;

import com.cylevo.dotcom.openchat.service.MyFirebaseMessagingService;

import dagger.Lazy;
import dagger.MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;

import app.openchat4.OpenChatPreference;

import openchat.OpenChatServiceRepository;

@DaggerGenerated
@QualifierMetadata
public final class MessagingServiceMembersInjector implements MembersInjector<MyFirebaseMessagingService> {

    public final Provider<OpenChatServiceRepository> openChatServiceRepositoryProvider;
    public final Provider<OpenChatPreference> openChatPreferenceProvider;

    public MessagingServiceMembersInjector(Provider <OpenChatServiceRepository> openChatServiceRepositoryProvider, Provider<OpenChatPreference> openChatPreferenceProvider) {
        this.openChatServiceRepositoryProvider = openChatServiceRepositoryProvider;
        this.openChatPreferenceProvider = openChatPreferenceProvider;
    }

    public static MembersInjector<MyFirebaseMessagingService> create(Provider<OpenChatServiceRepository> openChatServiceRepositoryProvider, Provider<OpenChatPreference> openChatPreferenceProvider) {
        return new MessagingServiceMembersInjector(openChatServiceRepositoryProvider, openChatPreferenceProvider);
    }

    public static MembersInjector<MyFirebaseMessagingService> createFromProviders(javax.inject.Provider<OpenChatServiceRepository> openChatServiceRepositoryProvider, javax.inject.Provider<OpenChatPreference> openChatPreferenceProvider) {
        return new MessagingServiceMembersInjector(
                Providers.asDaggerProvider(openChatServiceRepositoryProvider),
                Providers.asDaggerProvider(openChatPreferenceProvider)
        );
    }

    /**
     * This class sits in another package, so the assignment compiles only while the target field
     * is public.
     */
    @InjectedFieldSignature("com.cylevo.dotcom.openchat.service.MyFirebaseMessagingService.openChatPreference")
    public static void injectOpenChatPreference(MyFirebaseMessagingService instance, OpenChatPreference openChatPreference) {
        instance.openChatPreference = openChatPreference;
    }

    @InjectedFieldSignature("com.cylevo.dotcom.openchat.service.MyFirebaseMessagingService.openChatServiceRepository")
    public static void injectOpenChatServiceRepository(MyFirebaseMessagingService instance, Lazy<OpenChatServiceRepository> openChatServiceRepository) {
        instance.openChatServiceRepository = openChatServiceRepository;
    }

    @Override
    public void injectMembers(MyFirebaseMessagingService instance) {
        // DoubleCheck.lazy wraps the provider, so no repository is obtained until the service
        // first calls get. Every later get returns that same instance.
        MessagingServiceMembersInjector.injectOpenChatServiceRepository(instance, DoubleCheck.lazy(openChatServiceRepositoryProvider));
        // Unlike the repository, the preference is taken from its provider right now, at injection
        // time.
        MessagingServiceMembersInjector.injectOpenChatPreference(instance, openChatPreferenceProvider.get());
    }
}
