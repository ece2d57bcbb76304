/*
 * Binds each repository or API interface to one implementation class, so that Hilt can inject the
 * interface anywhere in the application-wide component. A @Binds method is abstract and only
 * declares the mapping. The implementation is built by its own injectable constructor or factory.
 * Whether one instance is shared depends on the implementation's own scope, not on this module. An
 * interface bound twice, or an implementation that does not implement its interface, fails the
 * build.
 */
package app.di

import app.config.ScheduleRepository
import app.config.ScheduleRepositoryImpl
import app.di2.DataLoader
import app.di2.MainMenuRepositoryImpl
import app.draravex.repository.DraraVexRepository
import app.draravex.repository.DraraVexRepositoryImpl
import app.exhibition.RecommendExhibitionRepository
import app.exhibition.RecommendExhibitionRepositoryImpl
import app.network.di.SplashRepositoryImpl
import app.pedometer.repository.PedometerRepositoryImpl
import app.repository.AuthApi
import app.repository.AuthUserRepositoryImpl
import app.repository.ContentApi
import app.repository.CynoDorRepositoryImpl
import app.repository.CynoDorService
import app.repository.OneLinkRepository
import app.repository.MainHomeRepositoryImpl
import app.repository.OneLinkRepositoryImpl
import app.repository.ServiceDataApi
import app.repository.SquadXRepositoryImpl
import app.repository.UrlResolver
import app.repository.WebViewRepositoryImpl
import app.review3.ReviewRepositoryImpl
import app.search.remote.SplashRepository
import app.searchhome2.SearchHomeRepositoryImpl
import assistant.SimpleHomeRepository
import citysearch.CitySearchRepositoryImpl
import citysearch.SearchApi
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import data.repository.cynodor.CynodorRepository
import data.repository.cynodor.CynodorRepositoryImpl
import di.RaldaTroRepositoryImpl
import domain.SearchHomeRepository
import network.NordeVexRepositoryImpl
import network2.GarvezaRepositoryImpl
import openchat.repository.AllRoomListRepositoryImpl
import openchat.repository.ChatDetailSettingsRepositoryImpl
import openchat.repository.ChatDetailSettingsRepository
import openchat.repository.OpenChatMainScreenRepository
import openchat.repository.CreateGeneralChatRoomRepository
import openchat.repository.CreateGeneralChatRoomNewRepository
import openchat.repository.CreateGeneralChatRoomNewRepositoryImpl
import openchat.repository.CreateGeneralChatRoomRepositoryImpl
import openchat.repository.ChatDetailRepositoryImpl
import openchat.repository.AllRoomListRepository
import openchat.repository.OpenChatRoomSearchRepository
import openchat.repository.ChatDetailRepository
import openchat.repository.JoinChatRoomRepository
import openchat.repository.ChatRoomListApi
import openchat.repository.PostListRepository
import openchat.repository.CreateLocationBaseChatRoomRepository
import openchat.repository.ReportRepository
import openchat.repository.OpenChatUserRepository
import openchat.repository.UserRepository
import openchat.repository.CreateLocationBaseChatRoomRepositoryImpl
import openchat.repository.JoinChatRoomRepositoryImpl
import openchat.repository.MediaListRepository
import openchat.repository.MediaListRepositoryImpl
import openchat.repository.OpenChatMainScreenRepositoryImpl
import openchat.repository.OpenChatRoomSearchRepositoryImpl
import openchat.repository.OpenChatUserRepositoryImpl
import openchat.repository.ParticipatingChatListRepositoryImpl
import openchat.repository.PostListRepositoryImpl
import openchat.repository.ReportRepositoryImpl
import openchat.repository.UserRepositoryImpl
import repository.HanaOnRepository
import repository.PedometerRepository
import repository.PersonalizationProductRepository
import repository.ReviewRepository
import repository.TraffleRepository
import simplehome3.SimpleHomeRepositoryImpl
import servertime.ServerTimeRepository
import servertime.ServerTimeSource

/**
 * Hands each domain interface its implementation, so Hilt can inject the interface.
 */
@Module
@InstallIn(SingletonComponent::class)
internal abstract class RepositoryModule {
    /**
     * AuthModule's entry point reaches this binding through provideAuthApi(), so code that Hilt
     * does not inject also gets AuthUserRepositoryImpl.
     */
    @Binds
    abstract fun bindAuthApi(impl: AuthUserRepositoryImpl): AuthApi

    @Binds
    abstract fun bindServerTimeSource(impl: ServerTimeRepository): ServerTimeSource

    @Binds
    abstract fun bindSplashRepository(impl: SplashRepositoryImpl): SplashRepository

    @Binds
    abstract fun bindContentApi(impl: MainHomeRepositoryImpl): ContentApi

    @Binds
    abstract fun bindOneLinkRepository(impl: OneLinkRepositoryImpl): OneLinkRepository

    @Binds
    abstract fun bindServiceDataApi(impl: SquadXRepositoryImpl): ServiceDataApi

    @Binds
    abstract fun bindUrlResolver(impl: WebViewRepositoryImpl): UrlResolver

    /**
     * AuthModule exposes this binding as tracker, which gives code outside injection a
     * CynoDorService of the kind AnalyticsTracker expects in its cynoDorService field.
     */
    @Binds
    abstract fun bindCynoDorService(impl: CynoDorRepositoryImpl): CynoDorService

    @Binds
    abstract fun bindSimpleHomeRepository(impl: SimpleHomeRepositoryImpl): SimpleHomeRepository

    @Binds
    abstract fun bindSearchApi(impl: CitySearchRepositoryImpl): SearchApi

    @Binds
    abstract fun bindDataLoader(impl: MainMenuRepositoryImpl): DataLoader

    @Binds
    abstract fun bindPedometerRepository(impl: PedometerRepositoryImpl): PedometerRepository

    /**
     * The implementation comes from ScheduleRepositoryImplFactory, whose get() makes a new
     * repository with its own lazily fetched travel API service.
     */
    @Binds
    abstract fun bindScheduleRepository(impl: ScheduleRepositoryImpl): ScheduleRepository

    @Binds
    abstract fun bindDraraVexRepository(impl: DraraVexRepositoryImpl): DraraVexRepository

    /**
     * The shortformdata types are named with their package here instead of being imported. Both
     * the interface and its implementation live in shortformdata.
     */
    @Binds
    abstract fun bindShortformRepository(impl: shortformdata.ShortformRepositoryImpl): shortformdata.ShortformRepository

    @Binds
    abstract fun bindReviewRepository(impl: ReviewRepositoryImpl): ReviewRepository

    /**
     * CynodorRepository in data.repository.cynodor is a different type from CynoDorService above,
     * despite the near-identical spelling. Each has its own implementation, and mixing up the
     * imports would bind the wrong class or fail the build.
     */
    @Binds
    abstract fun bindCynodorRepository(impl: CynodorRepositoryImpl): CynodorRepository

    @Binds
    abstract fun bindRecommendExhibitionRepository(impl: RecommendExhibitionRepositoryImpl): RecommendExhibitionRepository

    @Binds
    abstract fun bindSearchHomeRepository(impl: SearchHomeRepositoryImpl): SearchHomeRepository

    /**
     * In this binding and the next two, the implementation's name does not follow the interface's
     * name. This module is the only place shown that ties each pair together.
     */
    @Binds
    abstract fun bindPersonalizationProductRepository(impl: NordeVexRepositoryImpl): PersonalizationProductRepository

    @Binds
    abstract fun bindTraffleRepository(impl: GarvezaRepositoryImpl): TraffleRepository

    @Binds
    abstract fun bindHanaOnRepository(impl: RaldaTroRepositoryImpl): HanaOnRepository

    @Binds
    abstract fun bindAllRoomListRepository(impl: AllRoomListRepositoryImpl): AllRoomListRepository

    /**
     * ChatRoomListApi and AllRoomListRepository above are separate interfaces with separate
     * implementations. Injecting one never yields the other's list source.
     */
    @Binds
    abstract fun bindChatRoomListApi(impl: ParticipatingChatListRepositoryImpl): ChatRoomListApi

    @Binds
    abstract fun bindOpenChatRoomSearchRepository(impl: OpenChatRoomSearchRepositoryImpl): OpenChatRoomSearchRepository

    @Binds
    abstract fun bindJoinChatRoomRepository(impl: JoinChatRoomRepositoryImpl): JoinChatRoomRepository

    @Binds
    abstract fun bindChatDetailRepository(impl: ChatDetailRepositoryImpl): ChatDetailRepository

    @Binds
    abstract fun bindReportRepository(impl: ReportRepositoryImpl): ReportRepository

    @Binds
    abstract fun bindPostListRepository(impl: PostListRepositoryImpl): PostListRepository

    /**
     * AuthModule also exposes this binding as chatUserStateApi, for code that Hilt does not
     * inject.
     */
    @Binds
    abstract fun bindUserRepository(impl: UserRepositoryImpl): UserRepository

    @Binds
    abstract fun bindOpenChatUserRepository(impl: OpenChatUserRepositoryImpl): OpenChatUserRepository

    @Binds
    abstract fun bindCreateLocationBaseChatRoomRepository(impl: CreateLocationBaseChatRoomRepositoryImpl): CreateLocationBaseChatRoomRepository

    @Binds
    abstract fun bindMediaListRepository(impl: MediaListRepositoryImpl): MediaListRepository

    /**
     * This interface and CreateGeneralChatRoomNewRepository below are distinct types, each with
     * its own implementation. A caller gets only the one it injects.
     */
    @Binds
    abstract fun bindCreateGeneralChatRoomRepository(impl: CreateGeneralChatRoomRepositoryImpl): CreateGeneralChatRoomRepository

    @Binds
    abstract fun bindCreateGeneralChatRoomNewRepository(impl: CreateGeneralChatRoomNewRepositoryImpl): CreateGeneralChatRoomNewRepository

    @Binds
    abstract fun bindChatDetailSettingsRepository(impl: ChatDetailSettingsRepositoryImpl): ChatDetailSettingsRepository

    /**
     * A new binding must return an interface that its parameter's class implements, and that class
     * must be injectable. Otherwise Hilt rejects the module at build time.
     */
    @Binds
    abstract fun bindOpenChatMainScreenRepository(impl: OpenChatMainScreenRepositoryImpl): OpenChatMainScreenRepository
}
