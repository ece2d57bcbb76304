package app.hilt.fragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Entry point through which the fragment component injects {@link MainScreenFragment}. */
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
@OriginatingElement(topLevelClass = MainScreenFragment.class)
public interface FragmentInjector {

    /**
     * BaseHiltFragment.inject() calls this once per fragment instance, guarded by its injected
     * flag.
     */
    void injectFragment(MainScreenFragment mainScreenFragment);
}
