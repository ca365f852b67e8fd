/*
 * The constructor reads the surveys once from the classpath file, and reset clears only the
 * submissions, so the surveys stay loaded. handle parses the body, looks up npsId, then picks
 * intervals, survey or submit by the path's ending. Any RuntimeException along that way becomes
 * responseCode 400, and the HTTP status is always 200. A batch matches when one of the
 * ";"-separated windows starts with "times:", so times 2 matches "1:1-30;2:31-365". The survey id
 * is surveyID + "-" + times. submit scans the earlier submissions for the same id and sn before it
 * checks the required questions and stores a copy.
 */
package standin.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Small working replacement of the NPS (satisfaction survey) web service. It serves the surveys of
 * the data file standin/web/nps_surveys.json (test classpath: per npsId its batch windows, in days
 * since the device was registered, and its survey) and keeps what is submitted. Raw JSON posts, as
 * the app sends them; every reply has responseCode and responseDesc:
 * <pre>
 * POST .../ccpcnps/getIntervals/1  {"npsId":"46","sn":...}
 *   → {"responseCode":200,"responseData":{"npsId":"46","npsTitle":...,"intervals":...,"qty":2,"batch":"1:1-30;2:31-365"}}
 * POST .../ccpcnps/getSurvey/1     {"npsId":"46","times":1,"sn":...,"model":...}
 *   → {"responseCode":200,"responseData":{"id":"printer-nps-1","npsContent":{survey},"queryTimes":1,"responseCode":200}}
 * POST .../ccpcnps/submitSurvey/1  {"npsId":"46","id":"printer-nps-1","times":1,"sn":...,"answers":"[{\"questionId\":\"q1\",\"answer\":...}]"}
 *   → {"responseCode":200,"responseDesc":"success"}
 * </pre>
 * Errors: 400 unreadable request, or a required question without an answer; 404 unknown npsId,
 * batch or survey id; 409 the device (sn) already answered that survey.
 */
public class NpsService {
    private final JsonObject surveys;

    private final List<JsonObject> submissions = new CopyOnWriteArrayList<>();

    NpsService() {
        try (Reader in = new InputStreamReader(NpsService.class.getResourceAsStream("nps_surveys.json"),
                StandardCharsets.UTF_8)) {
            surveys = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What was submitted, in order: the request with its answers as a JSON array. */
    public List<JsonObject> submissions() {
        return submissions;
    }

    /** Forgets every submission. */
    public void reset() {
        submissions.clear();
    }

    boolean handles(String path) {
        return path.contains("/ccpcnps/");
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject request = JsonParser.parseReader(body).getAsJsonObject();
            JsonObject nps = surveys.getAsJsonObject(text(request, "npsId"));
            if (nps == null) {
                answer = answer(404, "no survey for this npsId");
            } else if (path.endsWith("/getIntervals/1")) {
                answer = intervals(nps, text(request, "npsId"));
            } else if (path.endsWith("/getSurvey/1")) {
                answer = survey(nps, request.get("times").getAsInt());
            } else if (path.endsWith("/submitSurvey/1")) {
                answer = submit(nps, request);
            } else {
                answer = answer(404, "unknown service");
            }
        } catch (RuntimeException e) {
            answer = answer(400, "invalid request");
        }
        StandInWeb.reply(exchange, 200, answer.toString());
    }

    private JsonObject intervals(JsonObject nps, String npsId) {
        JsonObject data = new JsonObject();
        data.addProperty("npsId", npsId);
        data.addProperty("npsTitle", text(nps, "npsTitle"));
        data.addProperty("intervals", text(nps, "intervals"));
        data.addProperty("qty", text(nps, "batch").split(";").length);
        data.addProperty("batch", text(nps, "batch"));
        JsonObject answer = answer(200, "success");
        answer.add("responseData", data);
        return answer;
    }

    private JsonObject survey(JsonObject nps, int times) {
        if (!isBatch(nps, times)) {
            return answer(404, "no survey for this batch");
        }
        JsonObject survey = nps.getAsJsonObject("survey");
        JsonObject data = new JsonObject();
        data.addProperty("id", text(survey, "surveyID") + "-" + times);
        data.add("npsContent", survey);
        data.addProperty("queryTimes", 1);
        data.addProperty("responseCode", 200);
        JsonObject answer = answer(200, "success");
        answer.add("responseData", data);
        return answer;
    }

    private JsonObject submit(JsonObject nps, JsonObject request) {
        JsonObject survey = nps.getAsJsonObject("survey");
        int times = request.get("times").getAsInt();
        if (!isBatch(nps, times) || !(text(survey, "surveyID") + "-" + times).equals(text(request, "id"))) {
            return answer(404, "unknown survey");
        }
        for (JsonObject done : submissions) {
            if (text(done, "id").equals(text(request, "id")) && text(done, "sn").equals(text(request, "sn"))) {
                return answer(409, "This printer has already answered this survey");
            }
        }
        JsonArray answers = JsonParser.parseString(text(request, "answers")).getAsJsonArray();
        for (JsonElement question : survey.getAsJsonArray("questions")) {
            JsonObject q = question.getAsJsonObject();
            if (q.has("required") && q.get("required").getAsBoolean() && answerTo(answers, text(q, "id")).isEmpty()) {
                return answer(400, "Question " + text(q, "id") + " needs an answer");
            }
        }
        JsonObject submission = request.deepCopy();
        submission.add("answers", answers);
        submissions.add(submission);
        return answer(200, "success");
    }

    /** The answer a submission gives to a question, or "". */
    public static String answerTo(JsonArray answers, String questionId) {
        for (JsonElement element : answers) {
            JsonObject answer = element.getAsJsonObject();
            if (questionId.equals(text(answer, "questionId"))) {
                return text(answer, "answer");
            }
        }
        return "";
    }

    private static boolean isBatch(JsonObject nps, int times) {
        for (String window : text(nps, "batch").split(";")) {
            if (window.startsWith(times + ":")) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject answer(int code, String desc) {
        JsonObject answer = new JsonObject();
        answer.addProperty("responseCode", code);
        answer.addProperty("responseDesc", desc);
        return answer;
    }
}
