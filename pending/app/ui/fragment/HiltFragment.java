package app.ui.fragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import threadmarkers.RequiresSuper;
import threadmarkers.UiThreadOnly;

import app.ui.base2.BaseFragment;

import componentsupport.Casts;
import componentsupport.Checks;
import componentsupport.ComponentManagerHolder;

import contextflags.FragmentContextFlag;

import fragmentcomponents.FragmentComponentProvider;

/**
 * Hilt base for the fragment injected through FragmentInjector. It wraps the context once, builds
 * the component lazily and injects on the first attach only.
 */
public abstract class HiltFragment extends BaseFragment implements ComponentManagerHolder {
    public ContextWrapper componentContext;
    public boolean hasParentContext;
    public volatile FragmentComponentProvider componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @RequiresSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is built on the first attach only. Later attaches keep it, and the Activity
        // overload's check depends on that.
        ensureContext();
        injectIfNeeded();
    }

    @UiThreadOnly
    @RequiresSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // A repeat attach must target the activity the existing wrapper already points to. A
        // fragment retained into a new activity fails this state check.
        Checks.checkState(contextWrapper == null || FragmentComponentProvider.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContext();
        injectIfNeeded();
    }

    /**
     * The body runs at most once. hasParentContext is fixed at that moment and never changes
     * afterwards.
     */
    private void ensureContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentProvider.wrapContext(super.getContext(), this);
            hasParentContext = FragmentContextFlag.isEnabled(super.getContext());
        }
    }

    @Override
    public final FragmentComponentProvider getComponentManager() {
        // Double-checked locking. The field is volatile so a manager built under the lock is fully
        // visible to other threads.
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
     * Creates a new component manager for this Fragment.
     */
    public FragmentComponentProvider createComponentManager() {
        return new FragmentComponentProvider(this);
    }

    public void injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting, so both onAttach overloads together inject once.
            // If injection throws, it is not retried.
            injected = true;
            ((FragmentInjector) generatedComponent()).injectFragment((MainFragment) Casts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().getComponent();
    }

    @Override
    public Context getContext() {
        // Before the first wrap, hasParentContext is still false, so a detached fragment returns
        // null here rather than a wrapper.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        ensureContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns a clone of the inflater bound to this component's wrapped context.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentProvider.wrapInflaterContext(inflater, this));
    }
}
