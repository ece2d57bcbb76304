// The short-form api of the stand-in server (the api that /dcr/init/app names under shortform.api, on this server):
// GET /shortform/api?viewId=&notoperatorIds=, the short-form view of viewId from data/shortform.json, not in the data
// envelope, as the home's SHORTFORM_V2 components ask for it (TravelApiService.searchByOperators reads it as a theme
// view, searchByOperatorIds as a plain list).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class Shortform {

    static final String API = "/shortform/api";

    /** The status and the body of an answer. */
    record Answer(int status, JsonObject body) {
    }

    private final JsonObject views;

    Shortform(JsonObject data) {
        views = data.getAsJsonObject("views");
    }

    /** rawQuery: the request's query; host: this server's address, before the data's paths. */
    Answer handle(String rawQuery, String host) {
        String viewId = null;
        List<String> notOperatorIds = new ArrayList<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            String value = parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            if (parts[0].equals("viewId")) {
                viewId = value;
            } else if (parts[0].equals("notoperatorIds")) {
                notOperatorIds.add(value);
            }
        }
        if (viewId == null || viewId.isEmpty()) {
            return failure(400, "viewId is missing");
        }
        JsonElement view = views.get(viewId);
        if (view == null) {
            return failure(404, "no short-form view " + viewId);
        }
        // The view's items (and those of its sub-themes) without the operators left out, one page of all of them.
        JsonObject answer = view.deepCopy().getAsJsonObject();
        JsonArray items = leaveOut(answer.getAsJsonArray("items"), notOperatorIds);
        answer.add("items", items);
        JsonElement subThemes = answer.getAsJsonObject("setup").get("subThemes");
        if (subThemes != null && subThemes.isJsonArray()) {
            for (JsonElement subTheme : subThemes.getAsJsonArray()) {
                subTheme.getAsJsonObject().add("items", leaveOut(subTheme.getAsJsonObject().getAsJsonArray("items"), notOperatorIds));
            }
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("hasNextPage", false);
        pageInfo.addProperty("hasPrevPage", false);
        pageInfo.addProperty("limit", Math.max(1, items.size()));
        pageInfo.addProperty("page", 1);
        pageInfo.addProperty("pagingCounter", 1);
        pageInfo.addProperty("totalItems", items.size());
        pageInfo.addProperty("totalPages", 1);
        answer.add("pageInfo", pageInfo);
        answer.addProperty("statusCode", 200);
        answer.addProperty("success", true);
        answer.addProperty("timestamp", System.currentTimeMillis());
        answer.addProperty("reqId", UUID.randomUUID().toString());
        onThisServer(answer, host);
        return new Answer(200, answer);
    }

    private static JsonArray leaveOut(JsonArray items, List<String> operatorIds) {
        JsonArray kept = new JsonArray();
        for (JsonElement item : items) {
            if (!operatorIds.contains(item.getAsJsonObject().get("operatorId").getAsString())) {
                kept.add(item);
            }
        }
        return kept;
    }

    /** The data's paths of images and videos (images, playUrl, mobileImageUrl) made addresses on this server. */
    private static void onThisServer(JsonElement element, String host) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(child -> onThisServer(child, host));
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String name : new ArrayList<>(object.keySet())) {
                JsonElement value = object.get(name);
                if (name.equals("images") && value.isJsonArray()) {
                    JsonArray images = new JsonArray();
                    value.getAsJsonArray().forEach(image -> images.add(host + image.getAsString()));
                    object.add(name, images);
                } else if ((name.equals("playUrl") || name.equals("mobileImageUrl")) && value.isJsonPrimitive()) {
                    object.addProperty(name, host + value.getAsString());
                } else {
                    onThisServer(value, host);
                }
            }
        }
    }

    private static Answer failure(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("statusCode", status);
        body.addProperty("success", false);
        body.addProperty("message", message);
        return new Answer(status, body);
    }
}
