package app.di

import app.security.PermissionCheckUseCase
import app.security.PermissionCheckUseCaseImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Hands PermissionCheckUseCase its implementation, which ProviderModule's factory and the view
 * models inject.
 */
@Module
@InstallIn(SingletonComponent::class)
internal abstract class BindUtilsModule {
    @Binds
    abstract fun bindPermissionCheckUseCase(impl: PermissionCheckUseCaseImpl): PermissionCheckUseCase
}
