/*
 * Builds MainHomeViewModel instances from sixteen dependency providers. The constructor stores one
 * provider per dependency. create takes Dagger providers as they are, while createFromProviders
 * first adapts javax.inject providers with Providers.asDaggerProvider. Each get() call asks every
 * provider for a value, in the order of the constructor parameters, and hands the results to
 * newInstance, which calls the view model constructor with that same order. The parameter lists of
 * the constructor, create, createFromProviders and newInstance must stay in step with the
 * MainHomeViewModel constructor.
 */
package app.home2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import android.content.Context;

import personalization.NordeVexRepository;
import exhibition.RecommendExhibitionRepository;
import review.ReviewRepository;
import schedule.ScheduleRepository;
import garveza.GarvezaRepository;
import shortform.ShortformRepository;
import app.openchat3.OpenChatNavigationHandler;
import app.repository.AuthApi;
import app.repository.ContentApi;
import app.util.AppPreferences;
import openchat.repository.UserRepository;
import pedometer.service.PedometerServiceRepository;
import tms.TmsManager;
import live.LiveRepository;
import logpost.LogPostRepository;

/**
 * Implements Factory so the injection graph can call get(). The qualifier metadata records that a
 * dependency is requested with the application-context qualifier. The scope metadata names no
 * scope, and nothing in this class caches the view model it builds.
 */
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@ScopeMetadata
public final class AppServiceFactory implements Factory<MainHomeViewModel> {
    /**
     * Read first on every get(); its value becomes the view model's first constructor argument.
     */
    public final Provider<Context> contextProvider;

    /**
     * Despite its name, this provider yields a ContentApi, passed as the view model's second
     * argument.
     */
    public final Provider<ContentApi> mainHomeRepositoryProvider;

    /**
     * Yields a LogPostRepository, the third constructor argument.
     */
    public final Provider<LogPostRepository> cynodorRepositoryProvider;

    public final Provider<ReviewRepository> reviewRepositoryProvider;

    public final Provider<ScheduleRepository> scheduleRepositoryProvider;

    public final Provider<NordeVexRepository> nordeVexRepositoryProvider;

    /**
     * Yields an AuthApi, passed seventh.
     */
    public final Provider<AuthApi> authUserRepositoryProvider;

    public final Provider<UserRepository> userRepositoryProvider;

    public final Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider;

    public final Provider<ShortformRepository> shortformRepositoryProvider;

    /**
     * Yields a LiveRepository, passed eleventh.
     */
    public final Provider<LiveRepository> draraVexRepositoryProvider;

    public final Provider<RecommendExhibitionRepository> recommendExhibitionRepositoryProvider;

    public final Provider<GarvezaRepository> garvezaRepositoryProvider;

    public final Provider<AppPreferences> preferenceProvider;

    /**
     * Yields an OpenChatNavigationHandler, the last-but-one argument.
     */
    public final Provider<OpenChatNavigationHandler> openChatMoveUseCaseProvider;

    /**
     * Read last in get(); supplies the TmsManager argument.
     */
    public final Provider<TmsManager> tmsManagerProvider;

    /**
     * Stores each provider without calling it, so no dependency is resolved until get() runs. No
     * provider is checked for null here, so a null one fails only when get() dereferences it.
     */
    public AppServiceFactory(Provider<Context> contextProvider, Provider<ContentApi> mainHomeRepositoryProvider, Provider<LogPostRepository> cynodorRepositoryProvider, Provider<ReviewRepository> reviewRepositoryProvider, Provider<ScheduleRepository> scheduleRepositoryProvider, Provider<NordeVexRepository> nordeVexRepositoryProvider, Provider<AuthApi> authUserRepositoryProvider, Provider<UserRepository> userRepositoryProvider, Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider, Provider<ShortformRepository> shortformRepositoryProvider, Provider<LiveRepository> draraVexRepositoryProvider, Provider<RecommendExhibitionRepository> recommendExhibitionRepositoryProvider, Provider<GarvezaRepository> garvezaRepositoryProvider, Provider<AppPreferences> preferenceProvider, Provider<OpenChatNavigationHandler> openChatMoveUseCaseProvider, Provider<TmsManager> tmsManagerProvider) {
        // Plain field copies. The fields are public and final, so they are fixed once the factory
        // is built but readable from any class.
        this.contextProvider = contextProvider;
        this.mainHomeRepositoryProvider = mainHomeRepositoryProvider;
        this.cynodorRepositoryProvider = cynodorRepositoryProvider;
        this.reviewRepositoryProvider = reviewRepositoryProvider;
        this.scheduleRepositoryProvider = scheduleRepositoryProvider;
        this.nordeVexRepositoryProvider = nordeVexRepositoryProvider;
        this.authUserRepositoryProvider = authUserRepositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.pedometerServiceRepositoryProvider = pedometerServiceRepositoryProvider;
        this.shortformRepositoryProvider = shortformRepositoryProvider;
        this.draraVexRepositoryProvider = draraVexRepositoryProvider;
        this.recommendExhibitionRepositoryProvider = recommendExhibitionRepositoryProvider;
        this.garvezaRepositoryProvider = garvezaRepositoryProvider;
        this.preferenceProvider = preferenceProvider;
        this.openChatMoveUseCaseProvider = openChatMoveUseCaseProvider;
        this.tmsManagerProvider = tmsManagerProvider;
    }

    /**
     * Static entry point taking Dagger's own Provider type; it forwards all sixteen providers
     * unchanged to the constructor.
     */
    public static AppServiceFactory create(Provider<Context> contextProvider, Provider<ContentApi> mainHomeRepositoryProvider, Provider<LogPostRepository> cynodorRepositoryProvider, Provider<ReviewRepository> reviewRepositoryProvider, Provider<ScheduleRepository> scheduleRepositoryProvider, Provider<NordeVexRepository> nordeVexRepositoryProvider, Provider<AuthApi> authUserRepositoryProvider, Provider<UserRepository> userRepositoryProvider, Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider, Provider<ShortformRepository> shortformRepositoryProvider, Provider<LiveRepository> draraVexRepositoryProvider, Provider<RecommendExhibitionRepository> recommendExhibitionRepositoryProvider, Provider<GarvezaRepository> garvezaRepositoryProvider, Provider<AppPreferences> preferenceProvider, Provider<OpenChatNavigationHandler> openChatMoveUseCaseProvider, Provider<TmsManager> tmsManagerProvider) {
        return new AppServiceFactory(contextProvider, mainHomeRepositoryProvider, cynodorRepositoryProvider, reviewRepositoryProvider, scheduleRepositoryProvider, nordeVexRepositoryProvider, authUserRepositoryProvider, userRepositoryProvider, pedometerServiceRepositoryProvider, shortformRepositoryProvider, draraVexRepositoryProvider, recommendExhibitionRepositoryProvider, garvezaRepositoryProvider, preferenceProvider, openChatMoveUseCaseProvider, tmsManagerProvider);
    }

    /**
     * Accepts javax.inject providers and wraps each with Providers.asDaggerProvider before
     * construction, so callers holding that provider type get the same factory as create returns.
     */
    public static AppServiceFactory createFromProviders(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ContentApi> mainHomeRepositoryProvider, javax.inject.Provider<LogPostRepository> cynodorRepositoryProvider, javax.inject.Provider<ReviewRepository> reviewRepositoryProvider, javax.inject.Provider<ScheduleRepository> scheduleRepositoryProvider, javax.inject.Provider<NordeVexRepository> nordeVexRepositoryProvider, javax.inject.Provider<AuthApi> authUserRepositoryProvider, javax.inject.Provider<UserRepository> userRepositoryProvider, javax.inject.Provider<PedometerServiceRepository> pedometerServiceRepositoryProvider, javax.inject.Provider<ShortformRepository> shortformRepositoryProvider, javax.inject.Provider<LiveRepository> draraVexRepositoryProvider, javax.inject.Provider<RecommendExhibitionRepository> recommendExhibitionRepositoryProvider, javax.inject.Provider<GarvezaRepository> garvezaRepositoryProvider, javax.inject.Provider<AppPreferences> preferenceProvider, javax.inject.Provider<OpenChatNavigationHandler> openChatMoveUseCaseProvider, javax.inject.Provider<TmsManager> tmsManagerProvider) {
        return new AppServiceFactory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(mainHomeRepositoryProvider), Providers.asDaggerProvider(cynodorRepositoryProvider), Providers.asDaggerProvider(reviewRepositoryProvider), Providers.asDaggerProvider(scheduleRepositoryProvider), Providers.asDaggerProvider(nordeVexRepositoryProvider), Providers.asDaggerProvider(authUserRepositoryProvider), Providers.asDaggerProvider(userRepositoryProvider), Providers.asDaggerProvider(pedometerServiceRepositoryProvider), Providers.asDaggerProvider(shortformRepositoryProvider), Providers.asDaggerProvider(draraVexRepositoryProvider), Providers.asDaggerProvider(recommendExhibitionRepositoryProvider), Providers.asDaggerProvider(garvezaRepositoryProvider), Providers.asDaggerProvider(preferenceProvider), Providers.asDaggerProvider(openChatMoveUseCaseProvider), Providers.asDaggerProvider(tmsManagerProvider));
    }

    /**
     * Constructs the view model directly from values that are already resolved, without touching
     * any provider; get() routes through here.
     */
    public static MainHomeViewModel newInstance(Context context, ContentApi mainHomeRepository, LogPostRepository cynodorRepository, ReviewRepository reviewRepository, ScheduleRepository scheduleRepository, NordeVexRepository nordeVexRepository, AuthApi authUserRepository, UserRepository userRepository, PedometerServiceRepository pedometerServiceRepository, ShortformRepository shortformRepository, LiveRepository draraVexRepository, RecommendExhibitionRepository recommendExhibitionRepository, GarvezaRepository garvezaRepository, AppPreferences preference, OpenChatNavigationHandler openChatMoveUseCase, TmsManager tmsManager) {
        return new MainHomeViewModel(context, mainHomeRepository, cynodorRepository, reviewRepository, scheduleRepository, nordeVexRepository, authUserRepository, userRepository, pedometerServiceRepository, shortformRepository, draraVexRepository, recommendExhibitionRepository, garvezaRepository, preference, openChatMoveUseCase, tmsManager);
    }

    /**
     * Resolves all sixteen providers left to right, as Java evaluates arguments, then builds a new
     * MainHomeViewModel. Whether the dependencies themselves are fresh or shared depends on how
     * each provider is bound. If any provider throws, no view model is created and the exception
     * propagates from get().
     */
    @Override
    public MainHomeViewModel get() {
        return newInstance(this.contextProvider.get(), this.mainHomeRepositoryProvider.get(), this.cynodorRepositoryProvider.get(), this.reviewRepositoryProvider.get(), this.scheduleRepositoryProvider.get(), this.nordeVexRepositoryProvider.get(), this.authUserRepositoryProvider.get(), this.userRepositoryProvider.get(), this.pedometerServiceRepositoryProvider.get(), this.shortformRepositoryProvider.get(), this.draraVexRepositoryProvider.get(), this.recommendExhibitionRepositoryProvider.get(), this.garvezaRepositoryProvider.get(), this.preferenceProvider.get(), this.openChatMoveUseCaseProvider.get(), this.tmsManagerProvider.get());
    }
}
