package app.di.hilt;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Installs the authenticator module app-wide in SingletonComponent, named here as a string.
 */
@AggregatedDeps(
    components = {"dagger.hilt.components.SingletonComponent"},
    modules = {"com.cylevo.dotcom.renew.app.di.AuthenticatorModule"}
)
public class AuthenticatorModuleHilt {}
