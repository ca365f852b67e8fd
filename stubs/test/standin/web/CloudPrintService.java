package standin.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.printer.StandInPrinter;

/**
 * Stand-in for the cloud print service (a server that commands printers, not a rebuild of one),
 * served by {@link StandInWeb}. For a user signed in at {@link SignInStandIn} (bearer token) it keeps
 * print folders and the files uploaded into them (whole, or in resumable pieces), and on an execute
 * call hands the named print file with its settings to the stand-in printer whose serial number the
 * call gives: that job becomes {@link StandInPrinter#lastPrint} (kind "cloudPrint", the file in
 * {@link StandInPrinter#outputDir()}). Paths, as the app calls them:
 * <pre>
 * POST .../print/v1/files                              → {"filesList":[{"id":folder}]}
 * POST .../print/v1/upload/files?uploadType=multipart  multipart/related: {"fileName","parentFolder"}, file → {"id":file}
 * POST .../print/v1/upload/files?uploadType=resume     {"fileName","parentFolder"}, X-Upload-Content-Length → Location
 * PUT  Location  with Content-Range: bytes s-e/total   → 308 while bytes are missing, then {"id":file}
 * POST .../print/v1/files/execute  {"convertInfo","printInfo":{"sn","data"},"filesList":[{"id"}]} → {"jobId":n}
 * </pre>
 * Errors answer {"error":{"errorDetail":[{"errorCode","description"}]}} with HTTP 400, 401 or 404.
 * {@link #calls} lists the requests ("POST .../print/v1/files", ...).
 */
public class CloudPrintService {
    private static final String PRINT = "/print/v1/";

    public final List<String> calls = new CopyOnWriteArrayList<>();

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private final Set<String> folders = ConcurrentHashMap.newKeySet();

    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();

    private final AtomicInteger ids = new AtomicInteger();

    private final SignInStandIn signIn;

    /** A resumable upload: the file's bytes as far as they came, and which of them did. */
    private static final class Upload {
        final byte[] data;
        final BitSet received;

        Upload(int length) {
            data = new byte[length];
            received = new BitSet(length);
        }
    }

    CloudPrintService(SignInStandIn signIn) {
        this.signIn = signIn;
    }

    /** Forgets every request, folder and file. */
    public void reset() {
        calls.clear();
        files.clear();
        folders.clear();
        uploads.clear();
    }

    boolean handles(String path) {
        return path.contains(PRINT);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String service = path.substring(path.indexOf(PRINT) + PRINT.length());
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        calls.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        byte[] body = readAll(exchange.getRequestBody());
        if (signIn.openId(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"))
                .replaceFirst("^Bearer ", "")) == null) {
            error(exchange, 401, "invalid access token");
        } else if (service.equals("files")) {
            String folder = "folder-" + ids.incrementAndGet();
            folders.add(folder);
            JsonObject created = new JsonObject();
            created.addProperty("id", folder);
            created.addProperty("fileName", folder);
            JsonArray list = new JsonArray();
            list.add(created);
            JsonObject answer = new JsonObject();
            answer.add("filesList", list);
            StandInWeb.reply(exchange, 200, answer.toString());
        } else if (service.equals("upload/files") && query.contains("upload_id=")) {
            resume(exchange, query.substring(query.indexOf("upload_id=") + "upload_id=".length()), body);
        } else if (service.equals("upload/files") && query.contains("uploadType=resume")) {
            JsonObject meta = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            if (!folders.contains(meta.get("parentFolder").getAsString())) {
                error(exchange, 404, "no such folder");
                return;
            }
            String id = "file-" + ids.incrementAndGet();
            uploads.put(id, new Upload(Integer.parseInt(exchange.getRequestHeaders().getFirst("X-Upload-Content-Length"))));
            String host = exchange.getRequestHeaders().getFirst("Host");
            exchange.getResponseHeaders().add("Location", "http://" + host + path + "?uploadType=resume&upload_id=" + id);
            StandInWeb.reply(exchange, 200, "{}");
        } else if (service.equals("upload/files") && query.contains("uploadType=multipart")) {
            multipart(exchange, body);
        } else if (service.equals("files/execute")) {
            execute(exchange, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
        } else {
            error(exchange, 404, "no such service");
        }
    }

    /** multipart/related: a JSON part {fileName, parentFolder}, then the file's bytes. */
    private void multipart(HttpExchange exchange, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).trim();
        int second = indexOf(body, boundary, boundary.length());
        int metaStart = indexOf(body, "\n\n", 0) + 2;
        JsonObject meta = JsonParser.parseString(new String(body, metaStart, second - metaStart, StandardCharsets.UTF_8))
                .getAsJsonObject();
        if (!folders.contains(meta.get("parentFolder").getAsString())) {
            error(exchange, 404, "no such folder");
            return;
        }
        int dataStart = indexOf(body, "\n\n", second) + 2;
        String id = "file-" + ids.incrementAndGet();
        files.put(id, Arrays.copyOfRange(body, dataStart, indexOf(body, "\n" + boundary + "--", dataStart)));
        JsonObject answer = new JsonObject();
        answer.addProperty("id", id);
        answer.addProperty("fileName", meta.get("fileName").getAsString());
        StandInWeb.reply(exchange, 200, answer.toString());
    }

    /** A piece "bytes s-e/total": 308 while bytes are missing, 200 with the file's id when whole. */
    private void resume(HttpExchange exchange, String id, byte[] piece) throws IOException {
        Upload upload = uploads.get(id);
        String[] range = exchange.getRequestHeaders().getFirst("Content-Range").replace("bytes ", "").split("[-/]");
        int start = Integer.parseInt(range[0]);
        if (upload == null || Integer.parseInt(range[1]) - start + 1 != piece.length
                || start + piece.length > upload.data.length) {
            error(exchange, 400, "bad piece");
            return;
        }
        synchronized (upload) {
            System.arraycopy(piece, 0, upload.data, start, piece.length);
            upload.received.set(start, start + piece.length);
            if (upload.received.cardinality() < upload.data.length) {
                exchange.getResponseHeaders().add("Range", "bytes=0-" + (upload.received.nextClearBit(0) - 1));
                exchange.sendResponseHeaders(308, -1);
                exchange.close();
                return;
            }
        }
        files.put(id, upload.data);
        StandInWeb.reply(exchange, 200, "{\"id\":\"" + id + "\"}");
    }

    /** Hands the first listed file and the print settings in printInfo.data to the named printer. */
    private void execute(HttpExchange exchange, JsonObject request) throws IOException {
        String fileId = request.getAsJsonArray("filesList").get(0).getAsJsonObject().get("id").getAsString();
        JsonObject printInfo = request.getAsJsonObject("printInfo");
        byte[] file = files.get(fileId);
        if (file == null) {
            error(exchange, 404, "no such file");
            return;
        }
        if (!StandInPrinter.serialNumber.equals(printInfo.get("sn").getAsString())) {
            error(exchange, 404, "no such printer");
            return;
        }
        StandInPrinter.Job job = new StandInPrinter.Job("cloudPrint", ids.incrementAndGet(), "cloud:" + fileId);
        // the settings come without quotes ({copies:1,duplex:0,...}), which Gson reads leniently
        for (Map.Entry<String, JsonElement> setting : JsonParser.parseString(printInfo.get("data").getAsString())
                .getAsJsonObject().entrySet()) {
            job.options.put(setting.getKey(), setting.getValue().getAsString());
        }
        job.options.put("range", request.getAsJsonObject("convertInfo").get("range").getAsString());
        File out = new File(StandInPrinter.outputDir(), "cloud-" + fileId + ".prn");
        Files.createDirectories(out.getParentFile().toPath());
        Files.write(out.toPath(), file);
        job.output.add(out);
        job.result = 0;
        StandInPrinter.lastPrint = job;
        StandInWeb.reply(exchange, 200, "{\"jobId\":" + job.id + "}");
    }

    private static void error(HttpExchange exchange, int status, String description) throws IOException {
        JsonObject detail = new JsonObject();
        detail.addProperty("errorCode", String.valueOf(status));
        detail.addProperty("description", description);
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject error = new JsonObject();
        error.add("errorDetail", details);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        StandInWeb.reply(exchange, status, answer.toString());
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, String text, int from) {
        byte[] part = text.getBytes(StandardCharsets.UTF_8);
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
