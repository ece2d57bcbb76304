package app.base;

import Aj.e_2;

import com.cylevo.dotcom.renew.presentation.activity.splash.SplashActivity;

/**
 * Cast target for b() in injectIfNeeded, which injects the SplashActivity once.
 */
@e_2
@jj.e_2(lj.a_2.class)
@yj.a_2(topLevelClass = SplashActivity.class)
public interface SplashActivityInjector {
    void injectSplashActivity(SplashActivity splashActivity);
}
