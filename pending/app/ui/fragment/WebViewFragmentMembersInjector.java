package app.ui.fragment;

import injectsupport.CodegenMarker;
import injectsupport.InjectedFieldName;
import injectsupport.ProviderAdapters;
import injectsupport.QualifierInfo;
import injectsupport.ValueProvider;

import app.di.PermissionCheckUseCaseFactory;

import injectapi.ExternalProvider;

import memberinjection.FieldInjector;

/**
 * Field injector for WebViewFragment. It sets a single field, permissionCheckUseCaseProvider, from
 * the provider given at construction.
 */
@CodegenMarker
@QualifierInfo
public final class WebViewFragmentMembersInjector implements FieldInjector<WebViewFragment> {
    public final ValueProvider<PermissionCheckUseCaseFactory> permissionCheckUseCaseProvider;

    public WebViewFragmentMembersInjector(
            ValueProvider<PermissionCheckUseCaseFactory> permissionCheckUseCaseProvider) {
        this.permissionCheckUseCaseProvider = permissionCheckUseCaseProvider;
    }

    public static FieldInjector<WebViewFragment> create(
            ValueProvider<PermissionCheckUseCaseFactory> permissionCheckUseCaseProvider) {
        return new WebViewFragmentMembersInjector(permissionCheckUseCaseProvider);
    }

    /**
     * Accepts an ExternalProvider and adapts it to a ValueProvider, so both provider kinds build
     * the same injector.
     */
    public static FieldInjector<WebViewFragment> create(
            ExternalProvider<PermissionCheckUseCaseFactory> permissionCheckUseCaseProvider) {
        return new WebViewFragmentMembersInjector(ProviderAdapters.wrap(permissionCheckUseCaseProvider));
    }

    /**
     * Writes the field directly and needs no injector instance, so callers can set the value by
     * hand.
     */
    @InjectedFieldName("com.cylevo.dotcom.ui.fragment.WebViewFragment.permissionCheckUseCaseProvider")
    public static void injectPermissionCheckUseCaseProvider(WebViewFragment instance,
            PermissionCheckUseCaseFactory permissionCheckUseCaseProvider) {
        instance.permissionCheckUseCaseProvider = permissionCheckUseCaseProvider;
    }

    @Override
    public void injectMembers(WebViewFragment instance) {
        // get() is called on every injectMembers, so each injected fragment asks the provider for
        // a value again.
        injectPermissionCheckUseCaseProvider(instance, permissionCheckUseCaseProvider.get());
    }
}
