package standin.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small working replacement of the privacy-agreement web service (an account-bound web API that
 * can't be had here). It keeps the latest published version of each agreement type per country,
 * and what each user signed. The user is the account of the access token (from
 * {@link SignInStandIn}). One path, a form post of nsp_svc, access_token and request (JSON):
 * <pre>
 * POST .../agreementservice/user
 *  nsp_svc=as.user.query  request={"agrInfo":[{"agrType":516,"country":"cn"}],"obtainVersion":true}
 *   → {"errorCode":0,"signInfo":[{"agrType":516,"country":"cn","branchId":0,"language":"zh_cn",
 *       "version":1,"signTime":"1700000000000","isAgree":true,"latestVersion":1,"needSign":false}]}
 *     (never signed: version 0, signTime "", isAgree false, language "", needSign true)
 *  nsp_svc=as.user.sign   request={"signInfo":[{"agrType":516,"country":"cn","language":"zh_cn","isAgree":true}]}
 *   → {"errorCode":0}   (isAgree false revokes; the record keeps the latest version and the time)
 * </pre>
 * Each agreement type is published in version 1 for every country it is asked about, until
 * {@link #publish} gives a country a newer one. errorCode {@value #COUNTRY_NOT_VERSIONED}: an
 * agreement type that is not published (nothing is signed then); {@value #INVALID_REQUEST}: unknown nsp_svc or unreadable request; an unknown
 * access token gets HTTP 401 with errorCode {@value #INVALID_TOKEN}.
 */
public class AgreementService {
    public static final int COUNTRY_NOT_VERSIONED = 1010;

    public static final int INVALID_REQUEST = 1001;

    public static final int INVALID_TOKEN = 401;

    /** User terms, privacy statement, cloud-space terms and cloud-space privacy statement. */
    public static final int[] AGREEMENT_TYPES = {516, 10270, 125, 10013};

    /** "agrType/country" → latest version, where a newer one than 1 was published. */
    private final Map<String, Integer> latestVersions = new ConcurrentHashMap<>();

    /** open_id → "agrType/country" → what the user signed last. */
    private final Map<String, Map<String, JsonObject>> records = new ConcurrentHashMap<>();

    private final SignInStandIn signIn;

    AgreementService(SignInStandIn signIn) {
        this.signIn = signIn;
        reset();
    }

    /** Drops every signature and every version published after the first. */
    public void reset() {
        records.clear();
        latestVersions.clear();
    }

    /** Publishes a new version of an agreement for a country; users who signed an older one must sign again. */
    public void publish(int agrType, String country, int version) {
        latestVersions.put(agrType + "/" + country.toLowerCase(), version);
    }

    /** What a user signed last for an agreement in a country, as the query reports it, or null. */
    public JsonObject record(String openId, int agrType, String country) {
        Map<String, JsonObject> signed = records.get(openId);
        return signed == null ? null : signed.get(agrType + "/" + country.toLowerCase());
    }

    /** The latest version of an agreement type in a country, or null for a type that is not published. */
    private Integer latestVersion(int agrType, String country) {
        boolean published = Arrays.stream(AGREEMENT_TYPES).anyMatch(type -> type == agrType);
        return published ? latestVersions.getOrDefault(agrType + "/" + country.toLowerCase(), 1) : null;
    }

    boolean handles(String path) {
        return path.endsWith("/agreementservice/user");
    }

    void handle(HttpExchange exchange, Map<String, String> form) throws IOException {
        String openId = signIn.openId(form.get("access_token"));
        if (openId == null) {
            StandInWeb.reply(exchange, 401, answer(INVALID_TOKEN).toString());
            return;
        }
        JsonObject request;
        try {
            request = JsonParser.parseString(String.valueOf(form.get("request"))).getAsJsonObject();
        } catch (RuntimeException e) {
            StandInWeb.reply(exchange, 200, answer(INVALID_REQUEST).toString());
            return;
        }
        JsonObject answer;
        if ("as.user.query".equals(form.get("nsp_svc")) && request.has("agrInfo")) {
            answer = query(openId, request.getAsJsonArray("agrInfo"), request.has("obtainVersion")
                    && request.get("obtainVersion").getAsBoolean());
        } else if ("as.user.sign".equals(form.get("nsp_svc")) && request.has("signInfo")) {
            answer = sign(openId, request.getAsJsonArray("signInfo"));
        } else {
            answer = answer(INVALID_REQUEST);
        }
        StandInWeb.reply(exchange, 200, answer.toString());
    }

    private JsonObject query(String openId, JsonArray agrInfo, boolean obtainVersion) {
        JsonArray signInfo = new JsonArray();
        for (JsonElement element : agrInfo) {
            JsonObject agreement = element.getAsJsonObject();
            int agrType = agreement.get("agrType").getAsInt();
            String country = agreement.get("country").getAsString().toLowerCase();
            Integer latest = latestVersion(agrType, country);
            if (latest == null) {
                return answer(COUNTRY_NOT_VERSIONED);
            }
            JsonObject signed = record(openId, agrType, country);
            boolean agreed = signed != null && signed.get("isAgree").getAsBoolean();
            int version = signed == null ? 0 : signed.get("version").getAsInt();
            JsonObject status = new JsonObject();
            status.addProperty("agrType", agrType);
            status.addProperty("country", country);
            status.addProperty("branchId", 0);
            status.addProperty("language", signed == null ? "" : signed.get("language").getAsString());
            status.addProperty("version", version);
            status.addProperty("signTime", signed == null ? "" : signed.get("signTime").getAsString());
            status.addProperty("isAgree", agreed);
            if (obtainVersion) {
                status.addProperty("latestVersion", latest);
            }
            status.addProperty("needSign", !agreed || version < latest);
            signInfo.add(status);
        }
        JsonObject answer = answer(0);
        answer.add("signInfo", signInfo);
        return answer;
    }

    private JsonObject sign(String openId, JsonArray signInfo) {
        for (JsonElement element : signInfo) {
            JsonObject agreement = element.getAsJsonObject();
            if (latestVersion(agreement.get("agrType").getAsInt(), agreement.get("country").getAsString()) == null) {
                return answer(COUNTRY_NOT_VERSIONED);
            }
        }
        Map<String, JsonObject> signed = records.computeIfAbsent(openId, id -> new ConcurrentHashMap<>());
        String signTime = String.valueOf(System.currentTimeMillis());
        for (JsonElement element : signInfo) {
            JsonObject agreement = element.getAsJsonObject();
            int agrType = agreement.get("agrType").getAsInt();
            String country = agreement.get("country").getAsString().toLowerCase();
            JsonObject record = new JsonObject();
            record.addProperty("version", latestVersion(agrType, country));
            record.addProperty("language", agreement.get("language").getAsString());
            record.addProperty("isAgree", agreement.get("isAgree").getAsBoolean());
            record.addProperty("signTime", signTime);
            signed.put(agrType + "/" + country, record);
        }
        return answer(0);
    }

    private static JsonObject answer(int errorCode) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", errorCode);
        return answer;
    }
}
