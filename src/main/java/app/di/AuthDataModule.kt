package app.di

import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import app.auth2.AuthLocalDataSource
import app.auth2.AuthRemoteDataSource
import app.auth2.UserLocalDataSource
import app.util.AppPreferences
import api.TravelApiService
import tms.TmsManager

@Module
@InstallIn(SingletonComponent::class)
object AuthDataModule {
    @Singleton
    @Provides
    fun provideAuthLocalDataSource(preference: AppPreferences) = AuthLocalDataSource(preference)

    /**
     * AuthRemoteDataSource and the gateway chain depend on each other. Each side of that cycle is
     * taken as Lazy, not the plain type.
     */
    @Singleton
    @Provides
    fun provideAuthRemoteDataSource(
        @NetworkModule.GatewayQualifier apiService: Lazy<TravelApiService>,
        authLocalDataSource: AuthLocalDataSource,
        userLocalDataSource: UserLocalDataSource,
        tmsManager: TmsManager
    ) = AuthRemoteDataSource(apiService, authLocalDataSource, userLocalDataSource, tmsManager)

    /**
     * Takes no dependencies, unlike the two other sources.
     */
    @Singleton
    @Provides
    fun provideUserLocalDataSource() = UserLocalDataSource()
}
