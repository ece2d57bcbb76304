package scope;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.components.SingletonComponent;

/**
 * Child of SearchScope and parent of CheckoutScope, three levels below SingletonComponent.
 */
@FragmentScoped
@DefineComponent(parent = SearchScope.class)
public interface DetailScope {
}
