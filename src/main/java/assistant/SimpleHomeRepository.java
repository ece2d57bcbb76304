/*
 * Home-screen data calls written in Kotlin's continuation-passing form. Each takes a Continuation
 * and returns Object: either the finished entity or the coroutine suspension marker.
 */
package assistant;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.Nullable;

import app.model.SimpleCityEntity;
import app.model.SimpleInitEntity;
import app.model.SimpleLandmarkEntity;
import app.model.SimpleLocationEntity;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface SimpleHomeRepository {
    @Nullable
    Object fetchEasyHomeCities(@NotNull String query, @NotNull Continuation<? super SimpleCityEntity> continuation);

    @Nullable
    Object fetchHomeSimple(@NotNull Continuation<? super SimpleInitEntity> continuation);

    /**
     * Locations are looked up by named numeric parameters rather than by a text query.
     */
    @Nullable
    Object fetchLocations(
            @NotNull Map<String, Double> params,
            @NotNull Continuation<? super SimpleLocationEntity> continuation);

    @Nullable
    Object fetchLandmarks(@NotNull String query, @NotNull Continuation<? super SimpleLandmarkEntity> continuation);
}
