/*
 * Adapts a login-screen event handler to Kotlin's one-argument function type. The constructor
 * captures a view model, a Compose mutable state, a result callback, an Android context and a
 * coroutine scope. Each invoke passes all five, plus the incoming action, to
 * LoginScreenKt.dispatchLoginEvent and returns whatever that call returns.
 */
package app.login2;

import app.util.WebAction;

import auth.LoginViewModel;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class ContextCallback implements Function1 {
   public final LoginViewModel viewModel;
   public final MutableState navigator;
   public final Function1 onResult;
   public final Context context;
   public final CoroutineScope errorHandler;

   public ContextCallback(LoginViewModel viewModel, MutableState navigator, Function1 onResult, Context context, CoroutineScope errorHandler) {
      this.viewModel = viewModel;
      this.navigator = navigator;
      this.onResult = onResult;
      this.context = context;
      this.errorHandler = errorHandler;
   }

   @Override
   public final Object invoke(Object p1) {
      LoginViewModel currentViewModel = this.viewModel;
      MutableState currentNavigator = this.navigator;
      Function1 currentOnResult = this.onResult;
      Context currentContext = this.context;
      CoroutineScope currentErrorHandler = this.errorHandler;
      // The cast is unchecked. Any non-null argument that is not a WebAction fails here with a
      // ClassCastException, while null passes the cast unchanged.
      WebAction action = (WebAction)p1;
      return LoginScreenKt.dispatchLoginEvent(currentViewModel, currentNavigator, currentOnResult, currentContext, currentErrorHandler, action);
   }
}
