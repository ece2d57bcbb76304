/*
 * Hilt component definition marked ViewModelScoped, a child of MainScope.
 */
package scope;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.scopes.ViewModelScoped;

@ViewModelScoped
@DefineComponent(parent = MainScope.class)
public interface ProfileScope {
}
