package app.ui.composable;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import com.cylevo.dotcom.ui.activity.MainActivity;

/**
 * Cast target for generatedComponent() in HiltBaseActivity.inject(), which injects the MainActivity once.
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = MainActivity.class)
public interface MainActivityInjector {
    void injectMainActivity(MainActivity mainActivity);
}
