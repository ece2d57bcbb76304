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
 * Hilt base for the fragment injected through ServiceInjector. It wraps the context once, builds
 * the component on demand and injects during the first attach.
 */
public abstract class HiltFragmentBase extends BaseFragment implements ComponentManagerHolder {
    public ContextWrapper componentContext;
    public boolean hasParentContext;
    public volatile FragmentComponentProvider componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @RequiresSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is created on the first attach only. Later attaches keep the original
        // wrapper, which the activity check depends on.
        ensureContext();
        injectIfNeeded();
    }

    @UiThreadOnly
    @RequiresSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // The wrapper must already belong to this activity, or no wrapper may exist yet.
        // Reattaching a retained fragment to a different activity fails here.
        Checks.checkState(contextWrapper == null || FragmentComponentProvider.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContext();
        injectIfNeeded();
    }

    /**
     * Idempotent. The wrapper and hasParentContext are both set on the first call and left alone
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
        // Double-checked locking. The volatile field guarantees other threads see the fully
        // constructed manager.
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
            // Setting the flag before the call stops a second onAttach from injecting twice. An
            // exception during injection is not retried later.
            injected = true;
            ((ServiceInjector) generatedComponent()).injectService((WebViewFragment) Casts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().getComponent();
    }

    @Override
    public Context getContext() {
        // hasParentContext stays false until ensureContext runs, so an unattached fragment returns
        // null instead of a wrapped context.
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
