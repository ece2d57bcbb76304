/*
 * Packages a call to AfterTravelRecommendProductKt.handleAlarmToggleRequest as a no-argument
 * function that runs only when invoked. The constructor stores ten values, and invoke forwards
 * them in exactly the constructor's parameter order, so a change to that function's parameters
 * must be matched in both places here. The int field named context goes in fourth position, while
 * the Android Context goes in seventh as owner. Each invoke reuses the same captured MutableState
 * and launcher references, so the forwarded function reads their values as they are at call time.
 */
package pelsatra;

import androidx.compose.runtime.MutableState;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import tms.TmsManager;

import app.travel.model.RecommendTravel;

import app.security.NotificationPermissionLauncher;

import app.security.NotificationPermissionUseCase;

public final class DeferredContextCall implements Function0 {
    public final int context;
    public final MutableState dispatcher;
    public final NotificationPermissionLauncher handler;
    public final TmsManager lock;
    public final Function1 onResult;
    public final Context owner;
    public final RecommendTravel scope;
    public final MutableState source;
    public final MutableState state;
    public final NotificationPermissionUseCase permissionUseCase;

    public DeferredContextCall(MutableState dispatcher, Function1 onResult, RecommendTravel scope, int context, MutableState state, NotificationPermissionLauncher handler, Context owner, MutableState source, TmsManager lock, NotificationPermissionUseCase permissionUseCase) {
        this.dispatcher = dispatcher;
        this.onResult = onResult;
        this.scope = scope;
        this.context = context;
        this.state = state;
        this.handler = handler;
        this.owner = owner;
        this.source = source;
        this.lock = lock;
        this.permissionUseCase = permissionUseCase;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return AfterTravelRecommendProductKt.handleAlarmToggleRequest(this.dispatcher, this.onResult, this.scope, this.context, this.state, this.handler, this.owner, this.source, this.lock, this.permissionUseCase);
    }
}
