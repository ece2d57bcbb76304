package scope;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.components.SingletonComponent;

/**
 * Attached directly to SingletonComponent, so it sits outside the MainScope chain.
 */
@ServiceScoped
@DefineComponent(parent = SingletonComponent.class)
public interface SettingsScope {
}
