package scope;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;

/**
 * Deepest chain: CheckoutScope, DetailScope, SearchScope, MainScope, then SingletonComponent.
 */
@ViewScoped
@DefineComponent(parent = DetailScope.class)
public interface CheckoutScope {
}
