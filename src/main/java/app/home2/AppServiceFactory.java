package app.home2;

import Nj.w_2;
import Nj.x_2;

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
import openchat.repository.ChatUserStateApi;
import pedometer.service.PedometerServiceRepository;
import tms.TmsManager;
import live.LiveRepository;
import logpost.LogPostRepository;

@Nj.e_2
@w_2("dagger.hilt.android.qualifiers.ApplicationContext")
@x_2
public final class AppServiceFactory implements Nj.h_2<MainHomeViewModel> {
    public final Nj.t_2<Context> contextProvider;

    public final Nj.t_2<ContentApi> mainHomeRepositoryProvider;

    public final Nj.t_2<LogPostRepository> cynodorRepositoryProvider;

    public final Nj.t_2<ReviewRepository> reviewRepositoryProvider;

    public final Nj.t_2<ScheduleRepository> scheduleRepositoryProvider;

    public final Nj.t_2<NordeVexRepository> nordeVexRepositoryProvider;

    public final Nj.t_2<AuthApi> authUserRepositoryProvider;

    public final Nj.t_2<ChatUserStateApi> userRepositoryProvider;

    public final Nj.t_2<PedometerServiceRepository> pedometerServiceRepositoryProvider;

    public final Nj.t_2<ShortformRepository> shortformRepositoryProvider;

    public final Nj.t_2<LiveRepository> draraVexRepositoryProvider;

    public final Nj.t_2<RecommendExhibitionRepository> recommendExhibitionRepositoryProvider;

    public final Nj.t_2<GarvezaRepository> garvezaRepositoryProvider;

    public final Nj.t_2<AppPreferences> preferenceProvider;

    public final Nj.t_2<OpenChatNavigationHandler> openChatMoveUseCaseProvider;

    public final Nj.t_2<TmsManager> tmsManagerProvider;

    public AppServiceFactory(Nj.t_2<Context> contextProvider, Nj.t_2<ContentApi> mainHomeRepositoryProvider, Nj.t_2<LogPostRepository> cynodorRepositoryProvider, Nj.t_2<ReviewRepository> reviewRepositoryProvider, Nj.t_2<ScheduleRepository> scheduleRepositoryProvider, Nj.t_2<NordeVexRepository> nordeVexRepositoryProvider, Nj.t_2<AuthApi> authUserRepositoryProvider, Nj.t_2<ChatUserStateApi> userRepositoryProvider, Nj.t_2<PedometerServiceRepository> pedometerServiceRepositoryProvider, Nj.t_2<ShortformRepository> shortformRepositoryProvider, Nj.t_2<LiveRepository> draraVexRepositoryProvider, Nj.t_2<RecommendExhibitionRepository> recommendExhibitionRepositoryProvider, Nj.t_2<GarvezaRepository> garvezaRepositoryProvider, Nj.t_2<AppPreferences> preferenceProvider, Nj.t_2<OpenChatNavigationHandler> openChatMoveUseCaseProvider, Nj.t_2<TmsManager> tmsManagerProvider) {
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

    public static AppServiceFactory create(Nj.t_2<Context> contextProvider, Nj.t_2<ContentApi> mainHomeRepositoryProvider, Nj.t_2<LogPostRepository> cynodorRepositoryProvider, Nj.t_2<ReviewRepository> reviewRepositoryProvider, Nj.t_2<ScheduleRepository> scheduleRepositoryProvider, Nj.t_2<NordeVexRepository> nordeVexRepositoryProvider, Nj.t_2<AuthApi> authUserRepositoryProvider, Nj.t_2<ChatUserStateApi> userRepositoryProvider, Nj.t_2<PedometerServiceRepository> pedometerServiceRepositoryProvider, Nj.t_2<ShortformRepository> shortformRepositoryProvider, Nj.t_2<LiveRepository> draraVexRepositoryProvider, Nj.t_2<RecommendExhibitionRepository> recommendExhibitionRepositoryProvider, Nj.t_2<GarvezaRepository> garvezaRepositoryProvider, Nj.t_2<AppPreferences> preferenceProvider, Nj.t_2<OpenChatNavigationHandler> openChatMoveUseCaseProvider, Nj.t_2<TmsManager> tmsManagerProvider) {
        return new AppServiceFactory(contextProvider, mainHomeRepositoryProvider, cynodorRepositoryProvider, reviewRepositoryProvider, scheduleRepositoryProvider, nordeVexRepositoryProvider, authUserRepositoryProvider, userRepositoryProvider, pedometerServiceRepositoryProvider, shortformRepositoryProvider, draraVexRepositoryProvider, recommendExhibitionRepositoryProvider, garvezaRepositoryProvider, preferenceProvider, openChatMoveUseCaseProvider, tmsManagerProvider);
    }

    public static AppServiceFactory createFromProviders(hk.c_2<Context> contextProvider, hk.c_2<ContentApi> mainHomeRepositoryProvider, hk.c_2<LogPostRepository> cynodorRepositoryProvider, hk.c_2<ReviewRepository> reviewRepositoryProvider, hk.c_2<ScheduleRepository> scheduleRepositoryProvider, hk.c_2<NordeVexRepository> nordeVexRepositoryProvider, hk.c_2<AuthApi> authUserRepositoryProvider, hk.c_2<ChatUserStateApi> userRepositoryProvider, hk.c_2<PedometerServiceRepository> pedometerServiceRepositoryProvider, hk.c_2<ShortformRepository> shortformRepositoryProvider, hk.c_2<LiveRepository> draraVexRepositoryProvider, hk.c_2<RecommendExhibitionRepository> recommendExhibitionRepositoryProvider, hk.c_2<GarvezaRepository> garvezaRepositoryProvider, hk.c_2<AppPreferences> preferenceProvider, hk.c_2<OpenChatNavigationHandler> openChatMoveUseCaseProvider, hk.c_2<TmsManager> tmsManagerProvider) {
        return new AppServiceFactory(Nj.v_2.a(contextProvider), Nj.v_2.a(mainHomeRepositoryProvider), Nj.v_2.a(cynodorRepositoryProvider), Nj.v_2.a(reviewRepositoryProvider), Nj.v_2.a(scheduleRepositoryProvider), Nj.v_2.a(nordeVexRepositoryProvider), Nj.v_2.a(authUserRepositoryProvider), Nj.v_2.a(userRepositoryProvider), Nj.v_2.a(pedometerServiceRepositoryProvider), Nj.v_2.a(shortformRepositoryProvider), Nj.v_2.a(draraVexRepositoryProvider), Nj.v_2.a(recommendExhibitionRepositoryProvider), Nj.v_2.a(garvezaRepositoryProvider), Nj.v_2.a(preferenceProvider), Nj.v_2.a(openChatMoveUseCaseProvider), Nj.v_2.a(tmsManagerProvider));
    }

    public static MainHomeViewModel newInstance(Context context, ContentApi mainHomeRepository, LogPostRepository cynodorRepository, ReviewRepository reviewRepository, ScheduleRepository scheduleRepository, NordeVexRepository nordeVexRepository, AuthApi authUserRepository, ChatUserStateApi userRepository, PedometerServiceRepository pedometerServiceRepository, ShortformRepository shortformRepository, LiveRepository draraVexRepository, RecommendExhibitionRepository recommendExhibitionRepository, GarvezaRepository garvezaRepository, AppPreferences preference, OpenChatNavigationHandler openChatMoveUseCase, TmsManager tmsManager) {
        return new MainHomeViewModel(context, mainHomeRepository, cynodorRepository, reviewRepository, scheduleRepository, nordeVexRepository, authUserRepository, userRepository, pedometerServiceRepository, shortformRepository, draraVexRepository, recommendExhibitionRepository, garvezaRepository, preference, openChatMoveUseCase, tmsManager);
    }

    @Override
    public MainHomeViewModel get() {
        return newInstance(this.contextProvider.get(), this.mainHomeRepositoryProvider.get(), this.cynodorRepositoryProvider.get(), this.reviewRepositoryProvider.get(), this.scheduleRepositoryProvider.get(), this.nordeVexRepositoryProvider.get(), this.authUserRepositoryProvider.get(), this.userRepositoryProvider.get(), this.pedometerServiceRepositoryProvider.get(), this.shortformRepositoryProvider.get(), this.draraVexRepositoryProvider.get(), this.recommendExhibitionRepositoryProvider.get(), this.garvezaRepositoryProvider.get(), this.preferenceProvider.get(), this.openChatMoveUseCaseProvider.get(), this.tmsManagerProvider.get());
    }
}
