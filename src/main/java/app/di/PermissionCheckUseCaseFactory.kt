package app.di

import app.security.PermissionCheckUseCase

/**
 * Makes a new [PermissionCheckUseCase] on each call, so each permission check keeps its own state.
 * Provided by ProviderModule.
 */
fun interface PermissionCheckUseCaseFactory {
    fun create(): PermissionCheckUseCase
}
