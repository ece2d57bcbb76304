package app.openchat.gallery;

import M0.v_2;

import androidx.lifecycle.Z_2;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

@v_2(parameters = 0)
public abstract class LoadingViewModel extends ViewModel {
	/**
	 * Created with false, so observers see not-loading until a subclass changes it.
	 */
	@NotNull
	public final Z_2<Boolean> loading = new Z_2<>(false);
	public static final int $stable = 8;

	@NotNull
	public Z_2<Boolean> getLoading() {
		return loading;
	}
}
