package scope;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.scopes.ViewScoped;

/**
 * Sibling of DetailScope under SearchScope; shares the ViewScoped marker with CheckoutScope.
 */
@ViewScoped
@DefineComponent(parent = SearchScope.class)
public interface ListScope {
}
