package breadcrumbs;

import com.google.firebase.crashlytics.internal.Logger;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;

import androidx.annotation.Nullable;

/**
 * Implementation that registers no handler and only logs that it could not.
 */
public class BreadcrumbsHandlerRegistrar implements BreadcrumbsListener {

    /**
     * The handler argument is never stored or invoked, so it goes nowhere.
     */
    @Override
    public void register(@Nullable BreadcrumbHandler breadcrumbsReporter) {
        Logger.getLogger().d("Could not register handler for breadcrumbs events.");
    }
}
