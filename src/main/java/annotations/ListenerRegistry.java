package annotations;

import androidx.annotation.NonNull;

import threadmarkers.UiThreadOnly;

/**
 * Both methods must be called on the UI thread with a non-null listener.
 */
public interface ListenerRegistry {
    @UiThreadOnly
    void addListener(@NonNull Listener listener);

    @UiThreadOnly
    void removeListener(@NonNull Listener listener);

    interface Listener {
        void onEvent();
    }
}
