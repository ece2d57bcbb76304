/*
 * ActivityScoped Hilt component under MainScope; DetailScope and ListScope nest beneath it.
 */
package scope;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.scopes.ActivityScoped;

@ActivityScoped
@DefineComponent(parent = MainScope.class)
public interface SearchScope {
}
