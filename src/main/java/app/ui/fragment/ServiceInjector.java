package app.ui.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that injects {@link WebViewFragment}.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = WebViewFragment.class)
public interface ServiceInjector {
    /**
     * Called once per fragment from HiltFragmentBase.injectIfNeeded, on the component that
     * componentManager builds.
     */
    void injectService(WebViewFragment webViewFragment);
}
