// Stand-in for the app's servers, for tests and local runs: the search home endpoints (/dcr/search/home,
// /search/popularKeyword/all, /search/suggest, /search-recommend/*, /ice/open/comSrhApiCategory/getListSrhTourApi) and
// the city search (/dcr/category, /dcr/place/exhibit/search/area).
// Not part of the app. Everything is answered from the catalogue data/search.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;
import java.util.Map;

final class Search {

    record Answer(int status, JsonElement data) {
    }

    private final JsonObject catalogue;

    Search(JsonObject catalogue) {
        this.catalogue = catalogue;
    }

    /** True for the paths this class answers. */
    static boolean serves(String path) {
        return path.equals("/dcr/search/home") || path.startsWith("/search/") || path.startsWith("/search-recommend/")
                || path.equals("/ice/open/comSrhApiCategory/getListSrhTourApi")
                || path.equals("/dcr/category") || path.equals("/dcr/place/exhibit/search/area");
    }

    Answer handle(String method, String path, Map<String, String> query, String body) {
        return switch (method + " " + path) {
            // SearchHomeDto: the banners and keywords of the search home
            case "GET /dcr/search/home" -> new Answer(200, catalogue.get("home").deepCopy());
            // PopularKeywordAllDto: the popular and hashtag keyword rankings
            case "POST /search/popularKeyword/all" -> new Answer(200, catalogue.get("popularKeywords").deepCopy());
            case "POST /search/suggest" -> suggest(json(body));
            // RecommendedSearchWordDto: the recommended keyword tiles
            case "POST /search-recommend/recommend/keyword" -> new Answer(200, catalogue.get("recommendKeywords").deepCopy());
            case "POST /search-recommend/v3/recommend/product" -> recommendProduct(json(body));
            case "GET /ice/open/comSrhApiCategory/getListSrhTourApi" -> exhibitions(query);
            case "GET /dcr/category" -> cityCategories(query);
            case "GET /dcr/place/exhibit/search/area" -> searchArea(query);
            default -> error(404, "NOT_FOUND", "the stand-in does not serve " + method + " " + path);
        };
    }

    // POST /search/suggest {keyword, isCobrand, os}: AutoCompleteKeywordDto, the catalogue entries whose
    // text contains the keyword (case-insensitive), in catalogue order, each with its matching part put
    // in <em> for highlighting. A missing or blank keyword is a bad request.
    private Answer suggest(JsonObject request) {
        String keyword = text(request, "keyword").trim();
        if (keyword.isEmpty()) {
            return error(400, "BAD_REQUEST", "keyword is required");
        }
        JsonArray items = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("suggest")) {
            JsonObject entry = element.getAsJsonObject();
            String highlighted = highlight(entry.get("text").getAsString(), keyword);
            if (highlighted == null) {
                continue;
            }
            JsonObject item = entry.deepCopy();
            item.addProperty("order", items.size() + 1);
            item.addProperty("highlight", highlighted);
            if (item.has("subData")) {
                int order = 1;
                for (JsonElement sub : item.getAsJsonArray("subData")) {
                    JsonObject subItem = sub.getAsJsonObject();
                    subItem.addProperty("order", order++);
                    String subHighlight = highlight(subItem.get("text").getAsString(), keyword);
                    subItem.addProperty("highlight", subHighlight == null ? subItem.get("text").getAsString() : subHighlight);
                }
            }
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", items);
        return new Answer(200, answer);
    }

    // POST /search-recommend/v3/recommend/product {refreshCnt, prevThemeId, ...}: RecommendProductDto. The
    // first call (refreshCnt 0) gets the first theme; each refresh moves to the next theme after
    // prevThemeId, round the catalogue's themes.
    private Answer recommendProduct(JsonObject request) {
        JsonArray themes = catalogue.getAsJsonArray("recommendProductThemes");
        int refreshCnt = request.has("refreshCnt") ? request.get("refreshCnt").getAsInt() : 0;
        if (refreshCnt < 0) {
            return error(400, "BAD_REQUEST", "refreshCnt must be 0 or more");
        }
        int index = 0;
        if (refreshCnt > 0) {
            String prevThemeId = text(request, "prevThemeId");
            for (int i = 0; i < themes.size(); i++) {
                if (themes.get(i).getAsJsonObject().get("themeId").getAsString().equals(prevThemeId)) {
                    index = (i + 1) % themes.size();
                }
            }
        }
        return new Answer(200, themes.get(index).deepCopy());
    }

    // GET /ice/open/comSrhApiCategory/getListSrhTourApi?srwrDvCd=..&srwrExprDvCd=..&srwrNm=..:
    // RecommendedExhibitionsDto, the exhibitions of that kind and display type whose name contains srwrNm
    // (all of them for an empty srwrNm), in their display order.
    private Answer exhibitions(Map<String, String> query) {
        String kind = query.getOrDefault("srwrDvCd", "");
        String display = query.getOrDefault("srwrExprDvCd", "");
        String name = query.getOrDefault("srwrNm", "").toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("exhibitions")) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("srwrDvCd").getAsString().equals(kind) && entry.get("srwrExprDvCd").getAsString().equals(display)
                    && entry.get("srwrNm").getAsString().toLowerCase(Locale.ROOT).contains(name)) {
                JsonObject item = entry.deepCopy();
                item.addProperty("rnum", list.size() + 1);
                list.add(item);
            }
        }
        JsonObject config = new JsonObject();
        config.add("srwrMgmtLst", list);
        JsonObject answer = new JsonObject();
        answer.addProperty("bizResCd", "0000");
        answer.add("getListSrhConfig", config);
        answer.addProperty("logKey", "");
        answer.addProperty("result", "SUCCESS");
        answer.addProperty("resultMessage", "");
        return new Answer(200, answer);
    }

    // GET /dcr/category?placeType=..&isCustomCobrand=..: CitySearchData, the city categories in their order,
    // each with its places. placeType UNIT keeps only the single places (no region groups).
    private Answer cityCategories(Map<String, String> query) {
        String placeType = query.getOrDefault("placeType", "");
        if (!placeType.isEmpty() && !"UNIT".equals(placeType)) {
            return error(400, "BAD_REQUEST", "unknown placeType " + placeType);
        }
        JsonArray categories = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("cityCategories")) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            if ("UNIT".equals(placeType)) {
                JsonArray single = new JsonArray();
                for (JsonElement place : category.getAsJsonArray("places")) {
                    if ("SINGLE".equals(place.getAsJsonObject().get("placeType").getAsString())) {
                        single.add(place);
                    }
                }
                category.add("places", single);
            }
            categories.add(category);
        }
        return new Answer(200, categories);
    }

    // GET /dcr/place/exhibit/search/area?keyword=..&partnerSiteType=..: CityResult, the places whose name or
    // category (country) contains the keyword, case-insensitive, numbered from 0 in catalogue order. A blank
    // keyword is a bad request.
    private Answer searchArea(Map<String, String> query) {
        String keyword = query.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return error(400, "BAD_REQUEST", "keyword is required");
        }
        JsonArray places = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("cityCategories")) {
            JsonObject category = element.getAsJsonObject();
            String country = category.get("categoryName").getAsString();
            for (JsonElement p : category.getAsJsonArray("places")) {
                JsonObject place = p.getAsJsonObject();
                String name = place.get("placeName").getAsString();
                if (name.toLowerCase(Locale.ROOT).contains(keyword) || country.toLowerCase(Locale.ROOT).contains(keyword)) {
                    JsonObject result = new JsonObject();
                    result.addProperty("countryName", country);
                    result.addProperty("group", "GROUP".equals(place.get("placeType").getAsString()));
                    result.addProperty("hntAreaCode", place.get("hntCityCode").getAsString());
                    result.addProperty("index", places.size());
                    result.addProperty("landingUrl", place.get("landingUrl").getAsString());
                    result.addProperty("placeId", place.get("placeId").getAsString());
                    result.addProperty("placeName", name);
                    places.add(result);
                }
            }
        }
        return new Answer(200, places);
    }

    /** text with the first case-insensitive match of keyword in <em>, or null when it does not contain it. */
    private static String highlight(String text, String keyword) {
        int at = text.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
        if (at < 0) {
            return null;
        }
        return text.substring(0, at) + "<em>" + text.substring(at, at + keyword.length()) + "</em>" + text.substring(at + keyword.length());
    }

    private static JsonObject json(String body) {
        JsonElement element = body == null || body.isBlank() ? null : JsonParser.parseString(body);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Answer error(int status, String code, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("message", message);
        data.add("detail", new JsonArray());
        return new Answer(status, data);
    }
}
