package app.base;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity;

/**
 * Cast target for generatedComponent() in injectIfNeeded, which injects the SplashActivity once.
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(topLevelClass = SplashActivity.class)
public interface SplashActivityInjector {
    void injectSplashActivity(SplashActivity splashActivity);
}
