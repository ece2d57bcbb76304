/*
 * Gives a fragment its Hilt component: each attach wraps the host context once, the component
 * manager is made lazily, and the fragment is injected at most once through FragmentInjector.
 * getContext and onGetLayoutInflater then hand out wrappers bound to this fragment, so lookups
 * through them reach its component. The manager is built under a lock with a volatile field and
 * double-checked locking, while the context wrapper and injected flag are plain fields set from
 * attach and getContext.
 */
package app.hilt.fragment;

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

/** Base fragment that creates its Hilt component and injects itself when attached. */
public abstract class BaseHiltFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Made on first need and kept; later attaches must come from the same activity, which
   * onAttach(Activity) checks.
   */
  public ContextWrapper componentContext;
  public boolean allowComponentContext;
  public volatile FragmentComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  /**
   * Never reset, so re-attaching the same instance does not inject again.
   */
  public boolean injected = false;

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    inject();
  }

  @MainThread
  @CallSuper
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;

    // A retained fragment attached to a different activity fails this check instead of rebuilding
    // its wrapper.
    Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    ensureContext();
    inject();
  }

  private void ensureContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read once with the wrapper; getContext uses it to decide whether the wrapper is still
      // returned after the host context is gone.
      allowComponentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Checked again under the lock so two threads that both saw null build only one manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // Set before injecting, so a reentrant call during injection returns at once; the cast needs
      // the generated component to implement FragmentInjector.
      injected = true;
      ((FragmentInjector) generatedComponent())
          .injectFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Once detached, no context is handed out unless the component context is allowed.
    if (super.getContext() == null && !allowComponentContext) {
      return null;
    }
    ensureContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  /**
   * Gets a {@link LayoutInflater} cloned in a context that wraps this fragment's component.
   *
   * @param savedInstanceState The Fragment's previously saved state, or null if this is a new
   *     instance.
   * @return A {@link LayoutInflater} cloned in the fragment's component context.
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater =
        super.onGetLayoutInflater(savedInstanceState);
    return
        inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
