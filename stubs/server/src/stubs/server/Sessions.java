// Stand-in for the app's servers, for tests and local runs: the sign-in sessions the stand-in
// server keeps in memory. Not part of the app.
package stubs.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tokens are shaped like the JWTs the app decodes (AuthLocalDataSource.parseTokenInfo /
 * parseRefreshToken read the middle part as standard Base64 JSON). They are checked by lookup,
 * not by signature.
 */
final class Sessions {

    /** Longer than the app's 20-minute refresh threshold, so a fresh token is not refreshed at once. */
    static final long ACCESS_SECONDS = 60 * 60;
    static final long REFRESH_SECONDS = 30L * 24 * 60 * 60;

    /** auth is the ResponseAuth of the signed-in member, or of the anonymous user when member is false. */
    record Session(String id, JsonObject auth, boolean member, boolean autoLogin,
                   String accessToken, String refreshToken, long accessExp, long refreshExp) {
    }

    private final Map<String, Session> byAccessToken = new ConcurrentHashMap<>();
    private final Map<String, Session> byRefreshToken = new ConcurrentHashMap<>();

    Session open(JsonObject auth, boolean member, boolean autoLogin) {
        return issue(UUID.randomUUID().toString(), auth, member, autoLogin);
    }

    /** The session of a valid access token, or null. */
    Session find(String accessToken) {
        Session session = accessToken == null ? null : byAccessToken.get(accessToken);
        return session != null && session.accessExp() > now() ? session : null;
    }

    /** New tokens for the session of a valid refresh token (the old ones stop working), or null. */
    Session refresh(String refreshToken) {
        Session old = refreshToken == null ? null : byRefreshToken.remove(refreshToken);
        if (old == null) {
            return null;
        }
        byAccessToken.remove(old.accessToken());
        if (old.refreshExp() <= now()) {
            return null;
        }
        return issue(old.id(), old.auth(), old.member(), old.autoLogin());
    }

    void close(String accessToken) {
        Session session = accessToken == null ? null : byAccessToken.remove(accessToken);
        if (session != null) {
            byRefreshToken.remove(session.refreshToken());
        }
    }

    private Session issue(String id, JsonObject auth, boolean member, boolean autoLogin) {
        long issued = now();
        String authType = auth.has("authType") ? auth.get("authType").getAsString() : "";
        String userNo = member ? auth.get("id").getAsString() : "ANONYMOUS";

        JsonObject access = new JsonObject();
        access.addProperty("authType", authType);
        access.addProperty("exp", issued + ACCESS_SECONDS);
        access.addProperty("userNo", userNo);

        JsonObject refresh = new JsonObject();
        refresh.addProperty("authType", authType);
        refresh.addProperty("exp", issued + REFRESH_SECONDS);
        refresh.addProperty("isAutoLogin", autoLogin);
        refresh.addProperty("issueDate", issued);
        refresh.addProperty("userNo", userNo);

        Session session = new Session(id, auth, member, autoLogin, token(access), token(refresh),
                issued + ACCESS_SECONDS, issued + REFRESH_SECONDS);
        byAccessToken.put(session.accessToken(), session);
        byRefreshToken.put(session.refreshToken(), session);
        return session;
    }

    private static String token(JsonObject payload) {
        Base64.Encoder base64 = Base64.getEncoder().withoutPadding();
        return base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8))
                + "." + UUID.randomUUID().toString().replace("-", "");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
