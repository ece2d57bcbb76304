package breadcrumbs;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;

import androidx.annotation.Nullable;

/**
 * Source that accepts a handler for breadcrumb events.
 */
public interface BreadcrumbsListener {
    /**
     * Registers a handler for breadcrumb events.
     *
     * @param breadcrumbsReporter the handler to register.
     */
    void register(@Nullable BreadcrumbHandler breadcrumbsReporter);
}
