/*
 * Entry point installed in FragmentComponent. BaseHiltFragment casts generatedComponent() to it
 * and calls inject once per fragment instance.
 */
package app.ui.base;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = PedometerFragment.class)
public interface FragmentInjector {

    void inject(PedometerFragment fragment);
}
