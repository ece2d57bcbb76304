package assistant;

import Gk.c_2;

import Go.l_2;

import app.model.SimpleCityEntity;
import app.model.SimpleInitEntity;
import app.model.SimpleLandmarkEntity;
import app.model.SimpleLocationEntity;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Each method takes a continuation as its last parameter and returns Object rather than the entity
 * type named in that parameter.
 */
public interface AssistantService {
    @l_2
    Object generateReply(@NotNull String query, @NotNull c_2<? super SimpleCityEntity> continuation);

    @l_2
    Object getStatus(@NotNull c_2<? super SimpleInitEntity> continuation);

    @l_2
    Object analyzeUsage(
            @NotNull Map<String, Double> params,
            @NotNull c_2<? super SimpleLocationEntity> continuation);

    @l_2
    Object fetchDetails(@NotNull String query, @NotNull c_2<? super SimpleLandmarkEntity> continuation);
}
