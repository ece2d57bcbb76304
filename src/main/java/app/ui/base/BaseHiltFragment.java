/*
 * Wires Hilt injection into BaseFragment by hand. On attach it wraps the host context with
 * FragmentComponentManager, then injects once through the component's FragmentInjector entry
 * point. The component manager is built lazily under componentLock. getContext and
 * onGetLayoutInflater hand out wrapped contexts, so views resolve through the same fragment
 * component. componentContext, hasGeneratedContext and injected are set during the first attach
 * and shared by later calls.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt 의존성 주입을 처리하는 Fragment 베이스 클래스입니다.
 */
public abstract class BaseHiltFragment extends BaseFragment implements GeneratedComponentManagerHolder {

    /**
     * Builds the wrapper only once. Later calls, including the second onAttach overload, keep the
     * first wrapper and flag.
     */
    private void ensureContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasGeneratedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // After detach, super.getContext() is null. The wrapper is then returned only when
        // hasGeneratedContext holds the flag's disabled result.
        if (super.getContext() == null && !hasGeneratedContext) {
            return null;
        }
        ensureContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory()
        );
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries a component-aware context, so views inflated by this
        // fragment can reach its component.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(
                        inflater, this
                )
        );
    }

    @Override
    public Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile read skips the lock once the manager is set, and
        // the inner check stops two threads from creating two managers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager. This method can be overridden to use a different
     * {@link FragmentComponentManager}.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // The flag means inject runs once, even if both onAttach overloads run.
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent()).inject(
                    UnsafeCasts.<PedometerFragment>unsafeCast(this)
            );
        }
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        inject();
    }

    @Override
    @MainThread
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // ensureContext keeps the first wrapper, so attaching to a different activity would pair
        // it with a stale component context; the check fails instead.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained."
        );
        ensureContext();
        inject();
    }

    public ContextWrapper componentContext;
    public boolean hasGeneratedContext;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

}
