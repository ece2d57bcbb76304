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
 * Hilt base for the fragment injected through DialogInjector. It wraps the context once, creates
 * the component lazily and injects only on the first attach.
 */
public abstract class HiltFragmentAlt extends BaseFragment implements ComponentManagerHolder {
    public ContextWrapper componentContext;
    public boolean hasParentContext;
    public volatile FragmentComponentProvider componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @RequiresSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The first attach builds the wrapper. Later attaches reuse it, which the activity check
        // below relies on.
        ensureContext();
        injectIfNeeded();
    }

    @UiThreadOnly
    @RequiresSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // A second attach is accepted only for the same activity the current wrapper resolves to.
        // A retained fragment moved to another activity fails this check.
        Checks.checkState(contextWrapper == null || FragmentComponentProvider.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContext();
        injectIfNeeded();
    }

    /**
     * Does nothing once componentContext is set. hasParentContext is captured together with the
     * wrapper and never refreshed.
     */
    private void ensureContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentProvider.wrapContext(super.getContext(), this);
            hasParentContext = FragmentContextFlag.isEnabled(super.getContext());
        }
    }

    @Override
    public final FragmentComponentProvider getComponentManager() {
        // Double-checked locking. Without volatile, another thread could see a partly built
        // manager.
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
            // The flag is marked first, so calls from both attach overloads inject only once. A
            // throwing injection leaves the flag set and is not repeated.
            injected = true;
            ((DialogInjector) generatedComponent()).injectDialog((MenuFragment) Casts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().getComponent();
    }

    @Override
    public Context getContext() {
        // hasParentContext is false until the wrapper exists, so a fragment with no host context
        // yields null.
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
