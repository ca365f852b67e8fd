package standin.web;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the account sign-in service (not rebuilt; a plain stand-in that lets the app's code
 * run): it trades the account code that the host hands the plug-in for tokens, and tells whose
 * token one is. The account of a code is "user-" + code. Paths, as the app calls them:
 * <pre>
 * POST .../oauth2/v3/token  form grant_type=authorization_code&code=C  or  grant_type=refresh_token&refresh_token=R
 *      → {"access_token":"...","refresh_token":"..."}
 * POST .../rest.php?...     form access_token=T  → {"open_id":"user-C"}
 * </pre>
 * Unknown codes or tokens get HTTP 401. The client secret is not checked.
 */
public class SignInStandIn {
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();

    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    /** The account that an access token belongs to, or null. */
    public String openId(String accessToken) {
        return accessToken == null ? null : accessTokens.get(accessToken);
    }

    /** Forgets every token, as after all users signed out. */
    public void reset() {
        accessTokens.clear();
        refreshTokens.clear();
    }

    boolean handles(String path) {
        return path.endsWith("/oauth2/v3/token") || path.endsWith("/rest.php");
    }

    void handle(HttpExchange exchange, Map<String, String> form) throws IOException {
        String openId;
        if (exchange.getRequestURI().getPath().endsWith("/rest.php")) {
            openId = openId(form.get("access_token"));
            if (openId == null) {
                StandInWeb.reply(exchange, 401, "{\"error\":\"invalid token\"}");
                return;
            }
            JsonObject user = new JsonObject();
            user.addProperty("open_id", openId);
            StandInWeb.reply(exchange, 200, user.toString());
            return;
        }
        String code = form.get("code");
        if ("authorization_code".equals(form.get("grant_type")) && code != null && !code.isEmpty()) {
            openId = "user-" + code;
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            openId = refreshTokens.get(String.valueOf(form.get("refresh_token")));
        } else {
            openId = null;
        }
        if (openId == null) {
            StandInWeb.reply(exchange, 401, "{\"error\":\"invalid_grant\"}");
            return;
        }
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, openId);
        refreshTokens.put(refreshToken, openId);
        JsonObject tokens = new JsonObject();
        tokens.addProperty("access_token", accessToken);
        tokens.addProperty("refresh_token", refreshToken);
        StandInWeb.reply(exchange, 200, tokens.toString());
    }
}
