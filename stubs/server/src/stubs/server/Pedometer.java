// Stand-in for the app's servers, for tests and local runs: the pedometer endpoints (/dcr/instructions,
// /dcr/member/pedometer/*). Not part of the app. The daily step rewards are the rewardList of
// data/init-app.json (pedometer); terms, invitation and monthly missions, banners and the time-of-day
// headers come from data/pedometer.json. Each member's agreement, steps, rewards, invitation code and
// invitations are kept in memory.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

final class Pedometer {

    /** status and the payload that goes under "data". */
    record Answer(int status, JsonElement data) {
    }

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm:ss");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy.MM");

    private record Reward(LocalDate date, String actionType, String code, int basis, int amount, String title) {
    }

    private record Invitation(String inviteAt, String nickname) {
    }

    /** What the server keeps for one member. */
    private static final class Member {
        final String nickname;
        boolean agreed;
        /** steps per day, in the member's time zone */
        final Map<LocalDate, Integer> steps = new LinkedHashMap<>();
        final List<Reward> rewards = new ArrayList<>();
        final List<Invitation> invitations = new ArrayList<>();
        String myCode;
        String enteredCode;

        Member(String nickname) {
            this.nickname = nickname;
        }
    }

    private final JsonObject data;
    private final JsonArray dailyRewards;
    private final Map<String, Member> members = new ConcurrentHashMap<>();
    private final Map<String, String> memberByCode = new ConcurrentHashMap<>();

    Pedometer(JsonObject data, JsonObject initAppPedometer) {
        this.data = data;
        this.dailyRewards = initAppPedometer.getAsJsonArray("rewardList");
    }

    /** auth is the ResponseAuth of the signed-in member, or null when the request has no member session. */
    synchronized Answer handle(String method, String path, Map<String, String> query, String body, JsonObject auth) {
        if ("GET /dcr/instructions".equals(method + " " + path)) {
            JsonElement instruction = data.getAsJsonObject("instructions").get(query.getOrDefault("code", ""));
            return instruction == null ? error(404, "NOT_FOUND", "no instruction " + query.get("code"))
                    : new Answer(200, instruction.deepCopy());
        }
        if (auth == null) {
            return error(401, "UNAUTHORIZED", "no signed-in member for this token");
        }
        Member member = member(auth);
        JsonObject request = body == null || body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        ZoneId zone = zone("GET".equals(method) ? query.get("zoneId") : text(request, "zoneId"));
        LocalDate today = ZonedDateTime.now(zone).toLocalDate();
        return switch (method + " " + path) {
            case "GET /dcr/member/pedometer/agreement" -> new Answer(200, new com.google.gson.JsonPrimitive(member.agreed));
            case "POST /dcr/member/pedometer/agreement" -> {
                member.agreed = true;
                yield new Answer(200, new com.google.gson.JsonPrimitive(true));
            }
            case "PUT /dcr/member/pedometer/step" -> {
                Integer steps = steps(request);
                if (steps == null) {
                    yield error(400, "INVALID_STEPS", "steps must be a number from 0");
                }
                member.steps.merge(today, steps, Math::max);
                yield new Answer(200, new JsonObject());
            }
            case "POST /dcr/member/pedometer" -> {
                Integer steps = steps(request);
                if (steps == null) {
                    yield error(400, "INVALID_STEPS", "steps must be a number from 0");
                }
                member.steps.merge(today, steps, Math::max);
                yield new Answer(200, main(member, today));
            }
            case "POST /dcr/member/pedometer/reward" -> reward(member, request, today);
            case "GET /dcr/member/pedometer/reward/monthly-summary" -> monthlySummary(member, query);
            case "GET /dcr/member/pedometer/invitations" -> invitations(member, query);
            case "POST /dcr/member/pedometer/invitation-code" -> invitationCode(member, request, today, zone);
            default -> error(404, "NOT_FOUND", "the stand-in does not serve " + method + " " + path);
        };
    }

    private Member member(JsonObject auth) {
        JsonObject customer = auth.has("customerInfo") && auth.get("customerInfo").isJsonObject()
                ? auth.getAsJsonObject("customerInfo") : new JsonObject();
        String id = text(customer, "custNum").isEmpty() ? text(auth, "loginId") : text(customer, "custNum");
        return members.computeIfAbsent(id, key -> {
            Member member = new Member(text(customer, "memNkmNm"));
            // a stable code per member, unique among the members the stand-in knows
            String code = "CY" + key.substring(Math.max(0, key.length() - 6));
            while (memberByCode.putIfAbsent(code, key) != null) {
                code = code + "X";
            }
            member.myCode = code;
            return member;
        });
    }

    // PedometerMainDto: today's received rewards and the components of the pedometer home
    private JsonObject main(Member member, LocalDate today) {
        JsonObject main = new JsonObject();
        main.addProperty("isAgree", member.agreed);
        JsonArray received = new JsonArray();
        member.rewards.stream().filter(r -> r.date().equals(today)).forEach(r -> received.add(r.code()));
        main.add("receivedReward", received);
        JsonArray components = new JsonArray();
        // the home's sections in display order, by the keys of componentsData (plus the service info row)
        for (String name : List.of("todayStepByTime", "totalInfo", "daily", "monthly", "banners", "invite", "enterCode", "serviceInfo")) {
            if (!"enterCode".equals(name) || member.enteredCode == null) {
                components.add(name);
            }
        }
        main.add("components", components);

        JsonObject componentsData = new JsonObject();
        componentsData.add("banners", data.getAsJsonArray("banners").deepCopy());
        JsonArray daily = new JsonArray();
        for (JsonElement element : dailyRewards) {
            JsonObject reward = element.getAsJsonObject().deepCopy();
            reward.addProperty("received", received.contains(reward.get("code")));
            daily.add(reward);
        }
        componentsData.add("daily", daily);
        if (member.enteredCode == null) {
            JsonObject enterCode = new JsonObject();
            JsonObject config = data.getAsJsonObject("enterCode");
            enterCode.addProperty("expireAt", today.plusDays(config.get("validDays").getAsInt()).atStartOfDay().format(DATE_TIME));
            enterCode.addProperty("rewardAmount", config.get("rewardAmount").getAsInt());
            componentsData.add("enterCode", enterCode);
        }
        JsonObject invite = new JsonObject();
        invite.addProperty("count", member.invitations.size());
        invite.addProperty("myCode", member.myCode);
        invite.add("missions", missions(member, "inviteMissions", member.invitations.size()));
        componentsData.add("invite", invite);
        JsonObject monthly = new JsonObject();
        JsonArray days = attendedDays(member, today);
        monthly.add("days", days);
        monthly.add("missions", missions(member, "monthlyMissions", days.size()));
        componentsData.add("monthly", monthly);
        componentsData.add("todayStepByTime", data.getAsJsonArray("todayStepByTime").deepCopy());
        JsonObject totalInfo = new JsonObject();
        LocalDate start = member.steps.keySet().stream().min(LocalDate::compareTo).orElse(today);
        totalInfo.addProperty("manboStartDate", start.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")));
        totalInfo.addProperty("totalReward", String.valueOf(member.rewards.stream().mapToInt(Reward::amount).sum()));
        totalInfo.addProperty("totalSteps", String.valueOf(member.steps.values().stream().mapToLong(Integer::longValue).sum()));
        componentsData.add("totalInfo", totalInfo);
        main.add("componentsData", componentsData);
        return main;
    }

    private JsonArray missions(Member member, String name, int progress) {
        JsonArray missions = new JsonArray();
        for (JsonElement element : data.getAsJsonArray(name)) {
            JsonObject mission = element.getAsJsonObject().deepCopy();
            // a mission counts as reached once its progress (friends invited, days walked) meets its basis
            mission.addProperty("received", progress >= mission.get("basis").getAsInt());
            missions.add(mission);
        }
        return missions;
    }

    /** The days of today's month on which the member received a daily step reward. */
    private static JsonArray attendedDays(Member member, LocalDate today) {
        TreeSet<Integer> days = new TreeSet<>();
        for (Reward reward : member.rewards) {
            if ("DAILY".equals(reward.actionType()) && reward.date().getYear() == today.getYear()
                    && reward.date().getMonth() == today.getMonth()) {
                days.add(reward.date().getDayOfMonth());
            }
        }
        JsonArray array = new JsonArray();
        days.forEach(array::add);
        return array;
    }

    // POST /dcr/member/pedometer/reward: pays a daily step reward once a day when today's steps reach its basis
    private Answer reward(Member member, JsonObject request, LocalDate today) {
        String target = text(request, "targetReward");
        JsonObject definition = null;
        for (JsonElement element : dailyRewards) {
            if (target.equals(text(element.getAsJsonObject(), "code"))) {
                definition = element.getAsJsonObject();
            }
        }
        if (definition == null) {
            return rewardError(400, "INVALID_REWARD", "There is no reward " + target + ".", target);
        }
        Integer sent = steps(request);
        if (sent == null) {
            return rewardError(400, "INVALID_STEPS", "steps must be a number from 0", target);
        }
        int steps = member.steps.merge(today, sent, Math::max);
        int basis = definition.get("basis").getAsInt();
        if (member.rewards.stream().anyMatch(r -> r.date().equals(today) && r.code().equals(target))) {
            return rewardError(409, "ALREADY_RECEIVED", "You already received this reward today.", target);
        }
        if (steps < basis) {
            return rewardError(400, "NOT_ENOUGH_STEPS", "Walk " + (basis - steps) + " more steps for this reward.", target);
        }
        int amount = definition.get("amount").getAsInt();
        member.rewards.add(new Reward(today, "DAILY", target, basis, amount, basis + " steps"));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", target);
        answer.addProperty("basis", basis);
        answer.addProperty("amount", amount);
        answer.addProperty("isDailyMissionMultiplierApplied", false);
        answer.add("days", attendedDays(member, today));
        answer.add("banners", data.getAsJsonArray("banners").deepCopy());
        return new Answer(200, answer);
    }

    private static Answer rewardError(int status, String code, String message, String target) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.addProperty("detailMessage", target);
        error.addProperty("dcrError", true);
        return new Answer(status, error);
    }

    // GET /dcr/member/pedometer/reward/monthly-summary?page=1&pageSize=12: the rewards by month, newest month first
    private Answer monthlySummary(Member member, Map<String, String> query) {
        Map<String, List<Reward>> byMonth = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
        for (Reward reward : member.rewards) {
            byMonth.computeIfAbsent(reward.date().format(MONTH), m -> new ArrayList<>()).add(reward);
        }
        List<JsonElement> months = new ArrayList<>();
        byMonth.forEach((month, rewards) -> {
            JsonObject content = new JsonObject();
            content.addProperty("month", month);
            content.addProperty("attendanceCount", (int) rewards.stream()
                    .filter(r -> "DAILY".equals(r.actionType())).map(Reward::date).distinct().count());
            JsonArray rewardList = new JsonArray();
            for (Reward reward : rewards) {
                JsonObject item = new JsonObject();
                item.addProperty("actionType", reward.actionType());
                item.addProperty("amount", reward.amount());
                item.addProperty("basis", reward.basis());
                item.addProperty("code", reward.code());
                item.addProperty("received", true);
                item.addProperty("title", reward.title());
                rewardList.add(item);
            }
            content.add("rewardList", rewardList);
            months.add(content);
        });
        return page(months, query);
    }

    // GET /dcr/member/pedometer/invitations?page=1&pageSize=40: the members who entered this member's code
    private Answer invitations(Member member, Map<String, String> query) {
        List<JsonElement> receivers = new ArrayList<>();
        for (int i = member.invitations.size() - 1; i >= 0; i--) {
            JsonObject receiver = new JsonObject();
            receiver.addProperty("inviteAt", member.invitations.get(i).inviteAt());
            receiver.addProperty("nickname", member.invitations.get(i).nickname());
            receivers.add(receiver);
        }
        return page(receivers, query);
    }

    /** A Spring-style page; the app numbers pages from 1. */
    private static Answer page(List<JsonElement> items, Map<String, String> query) {
        int page;
        int size;
        try {
            page = Integer.parseInt(query.getOrDefault("page", "1"));
            size = Integer.parseInt(query.getOrDefault("pageSize", "20"));
        } catch (NumberFormatException e) {
            return error(400, "BAD_REQUEST", "page and pageSize must be numbers");
        }
        if (page < 1 || size < 1) {
            return error(400, "BAD_REQUEST", "page starts at 1 and pageSize at 1");
        }
        int from = Math.min(items.size(), (page - 1) * size);
        int to = Math.min(items.size(), from + size);
        JsonArray content = new JsonArray();
        items.subList(from, to).forEach(content::add);
        JsonObject answer = new JsonObject();
        answer.add("content", content);
        answer.addProperty("empty", content.isEmpty());
        answer.addProperty("first", page == 1);
        answer.addProperty("last", to >= items.size());
        // The "number" field echoes the 1-based page from the request, which is not what Spring
        // Data's Page does: its number counts from 0.
        answer.addProperty("number", page);
        answer.addProperty("numberOfElements", content.size());
        answer.addProperty("size", size);
        answer.addProperty("totalElements", items.size());
        answer.addProperty("totalPages", (items.size() + size - 1) / size);
        return new Answer(200, answer);
    }

    // POST /dcr/member/pedometer/invitation-code: the invitee enters another member's code once
    private Answer invitationCode(Member member, JsonObject request, LocalDate today, ZoneId zone) {
        String code = text(request, "invitationCode").trim();
        String inviterId = memberByCode.get(code);
        if (code.isEmpty() || inviterId == null) {
            return rewardError(400, "INVALID_CODE", "This invitation code does not exist.", code);
        }
        Member inviter = members.get(inviterId);
        if (inviter == member) {
            return rewardError(400, "OWN_CODE", "You cannot enter your own invitation code.", code);
        }
        if (member.enteredCode != null) {
            return rewardError(409, "ALREADY_ENTERED", "You already entered an invitation code.", code);
        }
        member.enteredCode = code;
        inviter.invitations.add(new Invitation(ZonedDateTime.now(zone).format(DATE_TIME), member.nickname));
        int amount = data.getAsJsonObject("enterCode").get("rewardAmount").getAsInt();
        member.rewards.add(new Reward(today, "ENTER_CODE", "ENTER_CODE", 0, amount, "Invitation code"));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "ENTER_CODE");
        answer.addProperty("basis", 0);
        answer.addProperty("amount", amount);
        answer.add("days", new JsonArray());
        answer.addProperty("dcrError", false);
        answer.add("message", JsonNull.INSTANCE);
        answer.add("detailMessage", JsonNull.INSTANCE);
        return new Answer(200, answer);
    }

    private static Integer steps(JsonObject request) {
        JsonElement steps = request.get("steps");
        if (steps == null || !steps.isJsonPrimitive() || !steps.getAsJsonPrimitive().isNumber()) {
            return null;
        }
        int value = steps.getAsInt();
        return value < 0 ? null : value;
    }

    private static ZoneId zone(String id) {
        try {
            return id == null || id.isEmpty() ? ZoneId.of("Asia/Seoul") : ZoneId.of(id);
        } catch (DateTimeException e) {
            return ZoneId.of("Asia/Seoul");
        }
    }

    private static Answer error(int status, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        error.add("detail", new JsonArray());
        return new Answer(status, error);
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
