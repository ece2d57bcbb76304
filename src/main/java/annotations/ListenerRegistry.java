/*
 * Lets callers add and remove a no-argument callback; both calls are marked for the UI thread.
 */
package annotations;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface ListenerRegistry {
    @UiThread
    void addListener(@NonNull Listener listener);

    @UiThread
    void removeListener(@NonNull Listener listener);

    interface Listener {
        void onEvent();
    }
}
