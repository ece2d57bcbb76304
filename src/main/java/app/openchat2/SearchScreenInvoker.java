package app.openchat2;

import B0.S0_2;

import openchat.chatroomlist.AllChatListViewModel;
import openchat.chatroomlist.OpenChatRoomSearchViewModel;

import androidx.compose.ui.focus.n_2;
import androidx.compose.ui.platform.D1_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Holds every argument onWebViewAction needs except the action, which arrives as the single
 * argument to invoke.
 */
public final class SearchScreenInvoker implements Function1 {
    public final OpenChatRoomSearchViewModel searchState;
    public final Function0 onDismiss;
    public final AllChatListViewModel searchRepository;
    public final S0_2 navigator;
    public final D1_2 keyboardController;
    public final n_2 focusManager;

    public SearchScreenInvoker(OpenChatRoomSearchViewModel openChatRoomSearchViewModel, Function0 onDismiss, AllChatListViewModel allChatListViewModel, S0_2 navigator, D1_2 keyboardController, n_2 focusManager) {
        this.searchState = openChatRoomSearchViewModel;
        this.onDismiss = onDismiss;
        this.searchRepository = allChatListViewModel;
        this.navigator = navigator;
        this.keyboardController = keyboardController;
        this.focusManager = focusManager;
    }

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
