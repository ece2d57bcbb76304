package citysearch;

import Go.l_2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import category.SearchCategoryItem;
import app.search.model.CityResult;
import request.SearchRequest;

/**
 * Both methods return Object and hand their typed result through the final continuation argument.
 */
public interface SearchApi {
    @l_2
    Object searchCities(@NotNull String query, @NotNull String from, @NotNull Gk.c_2<? super CityResult> continuation);

    @l_2
    Object fetchItems(@l_2 SearchRequest.SearchParams params, @NotNull Gk.c_2<? super List<SearchCategoryItem>> continuation);
}
