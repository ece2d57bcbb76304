/*
 * Base ViewModel giving subclasses one observable loading flag that starts false and is exposed
 * through getLoading; $stable records the class's Compose stability value.
 */
package app.openchat.gallery;

import androidx.compose.runtime.internal.StabilityInferred;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public abstract class LoadingViewModel extends ViewModel {
	@NotNull
	public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
	public static final int $stable = 8;

	@NotNull
	public MutableLiveData<Boolean> getLoading() {
		return loading;
	}
}
