package standin.printer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the cloud print service (a server that commands printers, not a rebuild of one) and
 * the sign-in token endpoint beside it: a local HTTP server on 127.0.0.1 that issues access tokens,
 * keeps print folders and the files uploaded into them (whole, or in resumable pieces), and on an
 * execute call hands the named print file with its settings to the stand-in printer whose serial
 * number the call gives ({@link StandInPrinter#lastPrint}, kind "cloudPrint", the file in
 * {@link StandInPrinter#outputDir()}). {@link #start()} points the routing stand-in (grs.baseUrl) at
 * it; {@link #calls} lists the requests ("POST /print/v1/files", ...).
 */
public final class StandInCloudPrint {
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final Set<String> folders = ConcurrentHashMap.newKeySet();
    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private static final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();

    private static HttpServer server;
    private static String baseUrl;

    /** A resumable upload: the file's bytes as far as they came, and which of them did. */
    private static final class Upload {
        final byte[] data;
        final BitSet received;

        Upload(int length) {
            data = new byte[length];
            received = new BitSet(length);
        }
    }

    private StandInCloudPrint() {
    }

    /** Starts the service on a free port of 127.0.0.1 and sets grs.baseUrl to it; returns that URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StandInCloudPrint::handle);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        System.setProperty("grs.baseUrl", baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        calls.clear();
        files.clear();
        folders.clear();
        tokens.clear();
        uploads.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        calls.add(exchange.getRequestMethod() + " " + path + ("null".equals(query) ? "" : "?" + query));
        byte[] body = readAll(exchange.getRequestBody());
        try {
            if (path.equals("/oauth2/v3/token")) {
                token(exchange, form(new String(body, StandardCharsets.UTF_8)));
            } else if (!tokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"))
                    .replaceFirst("^Bearer ", ""))) {
                error(exchange, 401, "401", "invalid access token");
            } else if (path.equals("/print/v1/files")) {
                String folder = "folder-" + ids.incrementAndGet();
                folders.add(folder);
                JsonObject created = new JsonObject();
                created.addProperty("id", folder);
                created.addProperty("fileName", folder);
                JsonArray list = new JsonArray();
                list.add(created);
                JsonObject answer = new JsonObject();
                answer.add("filesList", list);
                send(exchange, 200, answer);
            } else if (path.equals("/print/v1/upload/files") && query.contains("upload_id=")) {
                resume(exchange, query.substring(query.indexOf("upload_id=") + 10), body);
            } else if (path.equals("/print/v1/upload/files") && query.contains("uploadType=resume")) {
                JsonObject meta = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                if (!folders.contains(meta.get("parentFolder").getAsString())) {
                    error(exchange, 404, "404", "no such folder");
                    return;
                }
                String id = "file-" + ids.incrementAndGet();
                uploads.put(id, new Upload(Integer.parseInt(exchange.getRequestHeaders().getFirst("X-Upload-Content-Length"))));
                exchange.getResponseHeaders().add("Location", baseUrl + path + "?uploadType=resume&upload_id=" + id);
                send(exchange, 200, new JsonObject());
            } else if (path.equals("/print/v1/upload/files") && query.contains("uploadType=multipart")) {
                multipart(exchange, body);
            } else if (path.equals("/print/v1/files/execute")) {
                execute(exchange, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            } else {
                error(exchange, 404, "404", "no such service");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            error(exchange, 400, "400", "bad request: " + e);
        }
    }

    /** Refresh-token and authorization-code grants: any token or code that is there is taken. */
    private static void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        String grant = form.get("grant_type");
        String given = "refresh_token".equals(grant) ? form.get("refresh_token")
                : "authorization_code".equals(grant) ? form.get("code") : null;
        if (given == null || given.isEmpty()) {
            error(exchange, 400, "invalid_grant", "no refresh token or code");
            return;
        }
        String accessToken = "at-" + ids.incrementAndGet();
        tokens.add(accessToken);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", accessToken);
        answer.addProperty("refresh_token", "refresh_token".equals(grant) ? given : "rt-" + ids.incrementAndGet());
        answer.addProperty("expires_in", 3600);
        send(exchange, 200, answer);
    }

    /** multipart/related: a JSON part {fileName, parentFolder}, then the file's bytes. */
    private static void multipart(HttpExchange exchange, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).trim()).getBytes(StandardCharsets.UTF_8);
        int second = indexOf(body, boundary, boundary.length);
        int metaStart = indexOf(body, "\n\n".getBytes(StandardCharsets.UTF_8), 0) + 2;
        JsonObject meta = JsonParser.parseString(new String(body, metaStart, second - metaStart, StandardCharsets.UTF_8).trim())
                .getAsJsonObject();
        if (!folders.contains(meta.get("parentFolder").getAsString())) {
            error(exchange, 404, "404", "no such folder");
            return;
        }
        int dataStart = indexOf(body, "\n\n".getBytes(StandardCharsets.UTF_8), second) + 2;
        int dataEnd = indexOf(body, ("\n" + new String(boundary, StandardCharsets.UTF_8) + "--").getBytes(StandardCharsets.UTF_8), dataStart);
        String id = "file-" + ids.incrementAndGet();
        files.put(id, Arrays.copyOfRange(body, dataStart, dataEnd));
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("fileName", meta.get("fileName").getAsString());
        send(exchange, 200, answer);
    }

    /** A piece "bytes s-e/total": 308 while bytes are missing, 200 with the file's id when whole. */
    private static void resume(HttpExchange exchange, String id, byte[] piece) throws IOException {
        Upload upload = uploads.get(id);
        String[] range = exchange.getRequestHeaders().getFirst("Content-Range").replace("bytes ", "").split("[-/]");
        int start = Integer.parseInt(range[0]);
        if (upload == null || Integer.parseInt(range[1]) - start + 1 != piece.length) {
            error(exchange, 400, "400", "bad piece");
            return;
        }
        synchronized (upload) {
            System.arraycopy(piece, 0, upload.data, start, piece.length);
            upload.received.set(start, start + piece.length);
            if (upload.received.cardinality() < upload.data.length) {
                exchange.getResponseHeaders().add("Range", "bytes=0-" + (upload.received.nextClearBit(0) - 1));
                send(exchange, 308, null);
                return;
            }
        }
        files.put(id, upload.data);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        send(exchange, 200, answer);
    }

    /** Hands the first listed file and the print settings in printInfo.data to the named printer. */
    private static void execute(HttpExchange exchange, JsonObject request) throws IOException {
        String fileId = request.getAsJsonArray("filesList").get(0).getAsJsonObject().get("id").getAsString();
        JsonObject printInfo = request.getAsJsonObject("printInfo");
        byte[] file = files.get(fileId);
        if (file == null) {
            error(exchange, 404, "404", "no such file");
            return;
        }
        if (!StandInPrinter.serialNumber.equals(printInfo.get("sn").getAsString())) {
            error(exchange, 404, "404", "no such printer");
            return;
        }
        // the settings are written without quotes ({copies:1,duplex:0,...}); Gson reads them leniently
        JsonObject data = JsonParser.parseString(printInfo.get("data").getAsString()).getAsJsonObject();
        StandInPrinter.Job job = new StandInPrinter.Job("cloudPrint", ids.incrementAndGet(), "cloud:" + fileId);
        for (Map.Entry<String, JsonElement> setting : data.entrySet()) {
            job.with(setting.getKey(), setting.getValue().getAsString());
        }
        job.with("exportType", request.getAsJsonObject("convertInfo").get("exportType").getAsString())
                .with("range", request.getAsJsonObject("convertInfo").get("range").getAsString());
        File out = new File(StandInPrinter.outputDir(), "cloud-" + fileId + ".prn");
        Files.createDirectories(out.getParentFile().toPath());
        Files.write(out.toPath(), file);
        job.output.add(out);
        job.result = 0;
        StandInPrinter.lastPrint = job;
        JsonObject answer = new JsonObject();
        answer.addProperty("jobId", job.id);
        send(exchange, 200, answer);
    }

    private static void error(HttpExchange exchange, int status, String code, String description) throws IOException {
        JsonObject detail = new JsonObject();
        detail.addProperty("errorCode", code);
        detail.addProperty("description", description);
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject error = new JsonObject();
        error.add("errorDetail", details);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        send(exchange, status, answer);
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        throw new IllegalArgumentException("malformed multipart body");
    }
}
