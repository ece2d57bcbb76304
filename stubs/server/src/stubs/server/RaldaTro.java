// The personal travel home (/personal/raldatro/v2/...) of the stand-in server: the signed-in member's booked trip
// among the trips of data/raldatro-init.json (the one whose tag.customerNo is the member's custNum; a member without
// one gets its noTrip answer, status NO_RESERVATION), and each member's interest travel spots kept in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class RaldaTro {

    /** The status and the payload (RaldaTroDto, InfographicsDto or an error body) of an answer. */
    record Answer(int status, JsonElement data) {
    }

    private static final String SPOT = "/personal/raldatro/v2/interest-travel-spot";

    private final JsonObject init;
    /** Codes of the interest spots per member (loginId); a member starts with the spots the data marks as added. */
    private final Map<String, Set<String>> spots = new ConcurrentHashMap<>();

    RaldaTro(JsonObject init) {
        this.init = init;
    }

    /** member: the auth object of the signed-in member, or null. */
    Answer handle(String method, String path, String body, JsonObject member) {
        if (member == null) {
            return error(401, "UNAUTHORIZED", "the personal travel home needs a signed-in member");
        }
        JsonObject trip = tripOf(member);
        Set<String> added = spots.computeIfAbsent(String.valueOf(member.get("loginId")), id -> initialSpots(trip));
        if ("GET".equals(method) && path.equals("/personal/raldatro/v2/init")) {
            if (trip == null) {
                return new Answer(200, init.get("noTrip").deepCopy());
            }
            JsonObject data = trip.deepCopy();
            for (JsonElement travel : data.getAsJsonArray("recommendTravels")) {
                JsonObject spot = travel.getAsJsonObject();
                synchronized (added) {
                    spot.addProperty("addedSpot", added.contains(spot.get("code").getAsString()));
                }
            }
            return new Answer(200, data);
        }
        if ("POST".equals(method) && path.equals(SPOT)) {
            JsonObject request = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            String name = text(request, "name");
            String code = text(request, "code");
            if (name.isBlank() || code.isBlank()) {
                return error(400, "BAD_REQUEST", "an interest spot needs a name and a code");
            }
            if (!isRecommended(trip, code)) {
                return error(404, "NOT_FOUND", "no recommended travel spot " + code);
            }
            synchronized (added) {
                added.add(code);
            }
            return new Answer(200, trip.get("infographics").deepCopy());
        }
        if ("DELETE".equals(method) && path.startsWith(SPOT + "/")) {
            String code = path.substring(SPOT.length() + 1);
            boolean removed;
            synchronized (added) {
                removed = added.remove(code);
            }
            if (!removed) {
                return error(404, "NOT_FOUND", "travel spot " + code + " is not an interest spot");
            }
            return new Answer(200, trip.get("infographics").deepCopy());
        }
        return error(404, "NOT_FOUND", "the stand-in does not serve " + method + " " + path);
    }

    /** The trip booked by the member (its auth object), or null. */
    private JsonObject tripOf(JsonObject member) {
        JsonElement info = member.get("customerInfo");
        String custNum = info == null || info.isJsonNull() ? "" : text(info.getAsJsonObject(), "custNum");
        for (JsonElement trip : init.getAsJsonArray("trips")) {
            if (custNum.equals(text(trip.getAsJsonObject().getAsJsonObject("tag"), "customerNo"))) {
                return trip.getAsJsonObject();
            }
        }
        return null;
    }

    /** The trip's recommended travel spots; none without a trip. */
    private static JsonArray travels(JsonObject trip) {
        return trip == null ? new JsonArray() : trip.getAsJsonArray("recommendTravels");
    }

    private static Set<String> initialSpots(JsonObject trip) {
        Set<String> codes = new LinkedHashSet<>();
        for (JsonElement travel : travels(trip)) {
            JsonObject spot = travel.getAsJsonObject();
            if (spot.has("addedSpot") && spot.get("addedSpot").getAsBoolean()) {
                codes.add(spot.get("code").getAsString());
            }
        }
        return codes;
    }

    private static boolean isRecommended(JsonObject trip, String code) {
        for (JsonElement travel : travels(trip)) {
            if (code.equals(travel.getAsJsonObject().get("code").getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Answer error(int status, String code, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("message", message);
        return new Answer(status, data);
    }
}
