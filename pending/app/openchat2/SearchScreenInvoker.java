/*
 * Wraps SearchScreenKt.onWebViewAction as a one-argument function. The constructor captures the
 * two view models, the dismiss callback, the mutable state, the keyboard controller and the focus
 * manager. Each invoke call then forwards that same captured set together with the incoming
 * action. The fields are final, so every call reuses the objects given at construction.
 */
package app.openchat2;

import androidx.compose.runtime.MutableState;

import openchat.chatroomlist.AllChatListViewModel;
import openchat.chatroomlist.OpenChatRoomSearchViewModel;

import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Holds every argument onWebViewAction needs except the action, which arrives as the single
 * argument to invoke.
 */
public final class SearchScreenInvoker implements Function1 {
    /**
     * searchState holds the OpenChatRoomSearchViewModel argument and searchRepository holds the
     * AllChatListViewModel argument; the constructor stores all six without any null checks.
     */
    public final OpenChatRoomSearchViewModel searchState;
    public final Function0 onDismiss;
    public final AllChatListViewModel searchRepository;
    public final MutableState navigator;
    public final SoftwareKeyboardController keyboardController;
    public final FocusManager focusManager;

    public SearchScreenInvoker(OpenChatRoomSearchViewModel openChatRoomSearchViewModel, Function0 onDismiss, AllChatListViewModel allChatListViewModel, MutableState navigator, SoftwareKeyboardController keyboardController, FocusManager focusManager) {
        this.searchState = openChatRoomSearchViewModel;
        this.onDismiss = onDismiss;
        this.searchRepository = allChatListViewModel;
        this.navigator = navigator;
        this.keyboardController = keyboardController;
        this.focusManager = focusManager;
    }

    /**
     * Function1 is used as a raw type, so invoke takes and returns Object, and whatever
     * onWebViewAction returns is handed back unchanged.
     */
    @Override
    public final java.lang.Object invoke(
            java.lang.Object object
    ) {
        // The argument is cast to WebViewAction, so any other type throws ClassCastException; the
        // fields pass through in constructor order.
        return SearchScreenKt.onWebViewAction(
                this.searchState,
                this.onDismiss,
                this.searchRepository,
                this.navigator,
                this.keyboardController,
                this.focusManager,
                (WebViewAction) object
        );
    }
}
