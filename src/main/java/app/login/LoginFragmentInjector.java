package app.login;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that injects {@link LoginFragment}; BaseLoginFragment.inject casts the fragment
 * component to it once per fragment.
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = LoginFragment.class)
public interface LoginFragmentInjector {
    void inject(LoginFragment loginFragment);
}
