package breadcrumbs;

import Ib.a_2;

import n.P_2;

/**
 * Source that accepts a handler for breadcrumb events.
 */
public interface BreadcrumbsListener {
    /**
     * Registers a handler for breadcrumb events.
     *
     * @param breadcrumbsReporter the handler to register.
     */
    void register(@P_2 a_2 breadcrumbsReporter);
}
