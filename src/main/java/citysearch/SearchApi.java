/*
 * Search calls in Kotlin suspend form: each method takes a Continuation and returns either its
 * result or a suspension marker, hence the nullable Object return.
 */
package citysearch;

import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.search.model.SearchCategoryItem;
import app.search.model.CityResult;
import app.request.SearchRequest;

public interface SearchApi {
    @Nullable
    Object searchCities(@NotNull String query, @NotNull String from, @NotNull Continuation<? super CityResult> continuation);

    @Nullable
    Object fetchItems(@Nullable SearchRequest.SearchParams params, @NotNull Continuation<? super List<SearchCategoryItem>> continuation);
}
