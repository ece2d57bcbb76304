// The simple home (easy mode) of the stand-in server: /dcr/home/simple, /personal/locations and
// /personal/easyhome/{cityCode}/cities|landmarks, answered from the cities of data/simplehome.json.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class SimpleHome {

    /** The status and the payload (under "data" of the envelope) of an answer. */
    record Answer(int status, JsonElement data) {
    }

    private static final String EASY_HOME = "/personal/easyhome/";
    /** Within this distance the device counts as being in the city (SimpleLocationDto.cityCode). */
    private static final double IN_CITY_KM = 50;
    /** Cities within this distance are offered as nearby cities, nearest first. */
    private static final double NEARBY_KM = 500;

    private final JsonObject data;

    SimpleHome(JsonObject data) {
        this.data = data;
    }

    static boolean serves(String path) {
        return path.equals("/dcr/home/simple") || path.equals("/personal/locations") || path.startsWith(EASY_HOME);
    }

    Answer handle(String method, String path, Map<String, String> query) {
        if (!"GET".equals(method)) {
            return error(405, "METHOD_NOT_ALLOWED", method + " " + path);
        }
        if (path.equals("/dcr/home/simple")) {
            return new Answer(200, data.get("init").deepCopy());
        }
        if (path.equals("/personal/locations")) {
            return locations(query);
        }
        String[] parts = path.substring(EASY_HOME.length()).split("/");
        if (parts.length == 2) {
            JsonObject city = city(parts[0]);
            if (city == null) {
                return error(404, "NOT_FOUND", "no simple home city " + parts[0]);
            }
            if (parts[1].equals("cities")) {
                // SimpleCityDto: location, cityInfo
                JsonObject answer = new JsonObject();
                answer.add("location", city.get("location"));
                answer.add("cityInfo", city.get("cityInfo").deepCopy());
                return new Answer(200, answer);
            }
            if (parts[1].equals("landmarks")) {
                return new Answer(200, city.get("landmarks").deepCopy());
            }
        }
        return error(404, "NOT_FOUND", "the stand-in does not serve " + method + " " + path);
    }

    // SimpleLocationDto for ?latitude=&longitude=: cityCode is the city the device is in ("" if none), nearbyCities
    // the cities within NEARBY_KM nearest first, defaultCity the nearest of them (null if none).
    private Answer locations(Map<String, String> query) {
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(query.getOrDefault("latitude", ""));
            longitude = Double.parseDouble(query.getOrDefault("longitude", ""));
        } catch (NumberFormatException e) {
            return error(400, "BAD_REQUEST", "latitude and longitude are required numbers");
        }
        List<JsonObject> nearby = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("cities")) {
            JsonObject city = element.getAsJsonObject();
            if (distanceKm(latitude, longitude, city) <= NEARBY_KM) {
                nearby.add(city);
            }
        }
        nearby.sort(Comparator.comparingDouble(city -> distanceKm(latitude, longitude, city)));
        JsonArray nearbyCities = new JsonArray();
        nearby.forEach(city -> nearbyCities.add(cityDto(city)));
        JsonObject answer = new JsonObject();
        boolean inCity = !nearby.isEmpty() && distanceKm(latitude, longitude, nearby.get(0)) <= IN_CITY_KM;
        answer.addProperty("cityCode", inCity ? nearby.get(0).get("cityCode").getAsString() : "");
        answer.add("nearbyCities", nearbyCities);
        answer.add("defaultCity", nearby.isEmpty() ? null : cityDto(nearby.get(0)));
        return new Answer(200, answer);
    }

    private JsonObject city(String cityCode) {
        for (JsonElement element : data.getAsJsonArray("cities")) {
            if (element.getAsJsonObject().get("cityCode").getAsString().equals(cityCode)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** CityDto: location, cityCode. */
    private static JsonObject cityDto(JsonObject city) {
        JsonObject dto = new JsonObject();
        dto.add("location", city.get("location"));
        dto.add("cityCode", city.get("cityCode"));
        return dto;
    }

    /** Great-circle distance in km. */
    private static double distanceKm(double latitude, double longitude, JsonObject city) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(city.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(city.get("longitude").getAsDouble() - longitude);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private static Answer error(int status, String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.add("detail", new JsonArray());
        return new Answer(status, body);
    }
}
