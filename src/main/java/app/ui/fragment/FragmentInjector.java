package app.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that injects {@link MainFragment}.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = MainFragment.class)
public interface FragmentInjector {
    /**
     * Called once per fragment from HiltFragment.injectIfNeeded, on the component that
     * componentManager builds.
     */
    void injectFragment(MainFragment mainFragment);
}
