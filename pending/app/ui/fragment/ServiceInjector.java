package app.ui.fragment;

import components.FragmentScopedComponent;

import componentsupport.EntryPointMarker;

import installation.InstalledIn;

import origins.GeneratedFrom;

/**
 * Entry point that injects {@link WebViewFragment}.
 */
@EntryPointMarker
@InstalledIn(FragmentScopedComponent.class)
@GeneratedFrom(topLevelClass = WebViewFragment.class)
public interface ServiceInjector {
    /**
     * Called once per fragment from HiltFragmentBase.injectIfNeeded, on the component that
     * getComponentManager builds.
     */
    void injectService(WebViewFragment webViewFragment);
}
