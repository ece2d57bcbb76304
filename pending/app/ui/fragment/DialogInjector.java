package app.ui.fragment;

import components.FragmentScopedComponent;

import componentsupport.EntryPointMarker;

import installation.InstalledIn;

import origins.GeneratedFrom;

/**
 * Entry point that injects {@link MenuFragment}.
 */
@EntryPointMarker
@InstalledIn(FragmentScopedComponent.class)
@GeneratedFrom(topLevelClass = MenuFragment.class)
public interface DialogInjector {
    /**
     * Called once per fragment from HiltFragmentAlt.injectIfNeeded, on the component that
     * getComponentManager builds.
     */
    void injectDialog(MenuFragment menuFragment);
}
