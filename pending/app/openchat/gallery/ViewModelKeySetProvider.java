/*
 * Serves as a Dagger factory that supplies, under Hilt's view-model key-set qualifier, the boolean
 * from ViewModelModule.FlagModule.provideFlag, reading it again on every call.
 */
package app.openchat.gallery;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class ViewModelKeySetProvider implements Factory<Boolean> {
	/**
	 * The JVM initializes this holder only when INSTANCE is first read, so the one shared factory
	 * is built on demand.
	 */
	public static final class SingletonHolder {
		public static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider();
	}

	@Override
	public Boolean get() {
		return isHiltEnabled();
	}

	public ViewModelKeySetProvider() {
	}

	public static ViewModelKeySetProvider getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public static boolean isHiltEnabled() {
		return ViewModelModule.FlagModule.provideFlag();
	}
}
