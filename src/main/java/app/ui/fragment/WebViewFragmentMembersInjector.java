/*
 * Fills the permissionCheckUseCaseProvider field of a WebViewFragment from a provider supplied at
 * construction. injectMembers asks the provider for a value and stores it through the static
 * helper, which callers can also use directly with a ready value. Both create overloads build the
 * same injector.
 */
package app.ui.fragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.Provider;

import app.di.PermissionCheckUseCaseFactory;

import dagger.MembersInjector;

@DaggerGenerated
@QualifierMetadata
public final class WebViewFragmentMembersInjector implements MembersInjector<WebViewFragment> {
    /**
     * Queried on every injectMembers call, not when the injector is built, so each injected
     * fragment gets whatever value the provider returns at that moment.
     */
    public final Provider<PermissionCheckUseCaseFactory> permissionCheckUseCaseProvider;

    public WebViewFragmentMembersInjector(
            Provider<PermissionCheckUseCaseFactory> permissionCheckUseCaseProvider) {
        this.permissionCheckUseCaseProvider = permissionCheckUseCaseProvider;
    }

    public static MembersInjector<WebViewFragment> create(
            Provider<PermissionCheckUseCaseFactory> permissionCheckUseCaseProvider) {
        return new WebViewFragmentMembersInjector(permissionCheckUseCaseProvider);
    }

    /**
     * Accepts a javax.inject.Provider and adapts it to a dagger Provider, so both provider kinds build
     * the same injector.
     */
    public static MembersInjector<WebViewFragment> create(
            javax.inject.Provider<PermissionCheckUseCaseFactory> permissionCheckUseCaseProvider) {
        return new WebViewFragmentMembersInjector(Providers.asDaggerProvider(permissionCheckUseCaseProvider));
    }

    @InjectedFieldSignature("com.cylevo.dotcom.ui.fragment.WebViewFragment.permissionCheckUseCaseProvider")
    public static void injectPermissionCheckUseCaseProvider(WebViewFragment instance,
            PermissionCheckUseCaseFactory permissionCheckUseCaseProvider) {
        // Plain field assignment: the fragment field must be visible from this package, and a
        // later injection simply overwrites it.
        instance.permissionCheckUseCaseProvider = permissionCheckUseCaseProvider;
    }

    @Override
    public void injectMembers(WebViewFragment instance) {
        injectPermissionCheckUseCaseProvider(instance, permissionCheckUseCaseProvider.get());
    }
}
