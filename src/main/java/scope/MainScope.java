package scope;

import dagger.hilt.DefineComponent;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;

/**
 * Parent is SingletonComponent; SearchScope and ProfileScope both declare this as parent.
 */
@ActivityRetainedScoped
@DefineComponent(parent = SingletonComponent.class)
public interface MainScope {
}
