package breadcrumbs;

import Gb.g_2;

import Ib.a_2;

import n.P_2;

/**
 * Implementation that registers no handler and only logs that it could not.
 */
public class BreadcrumbsHandlerRegistrar implements BreadcrumbsListener {

    /**
     * The handler argument is never stored or invoked, so it goes nowhere.
     */
    @Override
    public void register(@P_2 a_2 breadcrumbsReporter) {
        g_2.f().b("Could not register handler for breadcrumbs events.");
    }
}
