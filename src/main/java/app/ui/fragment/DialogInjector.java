package app.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that injects {@link MenuFragment}.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = MenuFragment.class)
public interface DialogInjector {
    /**
     * Called once per fragment from HiltFragmentAlt.injectIfNeeded, on the component that
     * componentManager builds.
     */
    void injectDialog(MenuFragment menuFragment);
}
