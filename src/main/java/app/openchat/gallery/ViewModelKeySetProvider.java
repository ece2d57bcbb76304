package app.openchat.gallery;

import Nj.e_2;
import Nj.h_2;
import Nj.w_2;
import Nj.x_2;

@e_2
@w_2("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@x_2
public final class ViewModelKeySetProvider implements h_2<Boolean> {
	/**
	 * The holder class delays creating INSTANCE until getInstance() first runs; Java class
	 * initialisation makes that thread-safe.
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

	/**
	 * Delegates to FlagModule, so both always report the same constant.
	 */
	public static boolean isHiltEnabled() {
		return ViewModelModule.FlagModule.provideFlag();
	}
}
