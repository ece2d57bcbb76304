package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Inside an open-chat room (OpenChatApi): the room's notices (posts), newest first, from
 * data/openchat-room.json. Errors are an ErrorModel ({"error_message": ...}).
 */
final class OpenChatRoom {

    private final JsonObject notices;

    OpenChatRoom(JsonObject data) {
        this.notices = data.getAsJsonObject("notices");
    }

    static boolean serves(String path) {
        return path.equals("/api/v1110/chat/notice-list");
    }

    OpenChat.Answer handle(String method, String path, Map<String, String> query) {
        return switch (method + " " + path) {
            case "GET /api/v1110/chat/notice-list" -> noticeList(query);
            default -> error(404, "the stand-in does not serve " + method + " " + path);
        };
    }

    // ChatNoticeResponse: record_count notices older than last_notice_id (0: from the newest)
    private synchronized OpenChat.Answer noticeList(Map<String, String> query) {
        String room = query.getOrDefault("room_id", "");
        long last;
        int count;
        try {
            last = Long.parseLong(query.getOrDefault("last_notice_id", "0"));
            count = Integer.parseInt(query.getOrDefault("record_count", "20"));
        } catch (NumberFormatException e) {
            return error(400, "last_notice_id and record_count are numbers");
        }
        if (!notices.has(room)) {
            return error(404, "no room " + room);
        }
        JsonArray all = notices.getAsJsonArray(room);
        JsonArray page = new JsonArray();
        for (JsonElement notice : all) {
            long id = notice.getAsJsonObject().get("notice_id").getAsLong();
            if ((last == 0 || id < last) && page.size() < count) {
                page.add(notice);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("chatroom_notices", page);
        answer.addProperty("current_timestamp", System.currentTimeMillis());
        answer.addProperty("pagination_limit", count);
        answer.addProperty("total_records", all.size());
        return new OpenChat.Answer(200, answer);
    }

    private static OpenChat.Answer error(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_message", message);
        return new OpenChat.Answer(status, answer);
    }
}
