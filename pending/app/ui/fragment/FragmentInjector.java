package app.ui.fragment;

import components.FragmentScopedComponent;

import componentsupport.EntryPointMarker;

import installation.InstalledIn;

import origins.GeneratedFrom;

/**
 * Entry point that injects {@link MainFragment}.
 */
@EntryPointMarker
@InstalledIn(FragmentScopedComponent.class)
@GeneratedFrom(topLevelClass = MainFragment.class)
public interface FragmentInjector {
    /**
     * Called once per fragment from HiltFragment.injectIfNeeded, on the component that
     * getComponentManager builds.
     */
    void injectFragment(MainFragment mainFragment);
}
