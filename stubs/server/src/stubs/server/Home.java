// The main home's own lists of the stand-in server: the home schedule list
// (/front/exhibit/pages/{pageId}/schedules) and the signed-in member's reviews (/dcr/review/home, the path
// that init-app.json gives as others.guideReview), answered from data/home.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Home {

    /** The status and the payload (under "data" of the envelope) of an answer. */
    record Answer(int status, JsonElement data) {
    }

    private static final String REVIEWS = "/dcr/review/home";

    private final JsonObject data;

    Home(JsonObject data) {
        this.data = data;
    }

    static boolean serves(String path) {
        return path.matches("/front/exhibit/pages/[^/]+/schedules") || path.equals(REVIEWS);
    }

    /** custNum: the signed-in member's customer number, or null. */
    Answer handle(String method, String path, String custNum) {
        if (!"GET".equals(method)) {
            return error(405, "METHOD_NOT_ALLOWED", method + " " + path);
        }
        if (path.equals(REVIEWS)) {
            if (custNum == null) {
                return error(401, "UNAUTHORIZED", "the home's reviews need a signed-in member");
            }
            // ReviewDataDto: guideReview (a trip under way, with its guides) and afterTravelList (trips to review);
            // a member with neither gets both empty.
            JsonElement reviews = data.getAsJsonObject("reviews").get(custNum);
            if (reviews == null) {
                JsonObject none = new JsonObject();
                none.add("guideReview", null);
                none.add("afterTravelList", new JsonArray());
                return new Answer(200, none);
            }
            return new Answer(200, reviews.deepCopy());
        }
        // SchedulesDto.data: the schedule cards (Item), the same for every page id
        return new Answer(200, data.get("schedules").deepCopy());
    }

    private static Answer error(int status, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("detail", new JsonArray());
        return new Answer(status, error);
    }
}
