/*
 * Supplies PermissionCheckUseCaseFactory as a lambda that calls provider.get() on each use, so the
 * use case is resolved when needed, not at injection.
 */
package app.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Provider
import app.security.PermissionCheckUseCase

@Module
@InstallIn(SingletonComponent::class)
object ProviderModule {
    @Provides
    fun provideSupplier(
        provider: Provider<PermissionCheckUseCase>
    ) = PermissionCheckUseCaseFactory { provider.get() }
}
