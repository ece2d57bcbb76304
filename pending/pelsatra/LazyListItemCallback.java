/*
 * Acts as a one-argument function that fills a LazyListScope by delegating to
 * TravelHomeListKt.listContent. It stores seven values at construction, and invoke passes them in
 * constructor order, followed by its argument cast to LazyListScope as the last parameter.
 */
package pelsatra;

import androidx.compose.runtime.MutableState;

import androidx.compose.foundation.lazy.LazyListScope;

import java.util.List;

import kotlin.jvm.functions.Function1;

import app.security.PermissionCheckUseCase;

import tms.TmsManager;

import app.travel.model.TravelHomeEntity;

import events.HomeTheme;

public final class LazyListItemCallback implements Function1 {

    public final List items;
    public final MutableState layoutState;
    public final Function1 onItemClick;
    public final PermissionCheckUseCase scope;
    public final TmsManager state;
    public final TravelHomeEntity stateRef;
    public final HomeTheme theme;

    public LazyListItemCallback(List items, TravelHomeEntity stateRef, MutableState layoutState, Function1 onItemClick, PermissionCheckUseCase scope, TmsManager state, HomeTheme theme) {
        this.items = items;
        this.stateRef = stateRef;
        this.layoutState = layoutState;
        this.onItemClick = onItemClick;
        this.scope = scope;
        this.state = state;
        this.theme = theme;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object listScope) {
        // The cast throws ClassCastException if the argument is not a LazyListScope, so this may
        // only be invoked with a lazy-list scope; the result of listContent is returned unchanged.
        return TravelHomeListKt.listContent(this.items, this.stateRef, this.layoutState, this.onItemClick, this.scope, this.state, this.theme, (LazyListScope) listScope);
    }
}
