package standin.web;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Plain stand-in for the static web sites the app shows in its web views (not rebuilt): the legal
 * pages (.../minisite/..., .../legal/...: terms.htm, privacy-statement.htm, change.htm), the error
 * help pages (.../support/content/...) and the user guide pages (.../support/printers...,
 * .../product/...). Every such GET answers a
 * small HTML page titled with the last segment of its path. A user guide page has a print link
 * that calls the app's JS bridge as the real page does: hwPrint.toPrint('{"filesList":[{"pdfUrl":
 * "<this server>/files/user-guide.pdf"}]}'). GET /files/NAME serves the data file
 * standin/web/files/NAME from the test classpath (404 when there is none).
 */
public class WebPages {
    /** The PDF that the user guide page hands to hwPrint.toPrint. */
    public static final String GUIDE_PDF = "/files/user-guide.pdf";

    boolean handles(String path) {
        return path.contains("/minisite/") || path.contains("/legal/") || path.contains("/support/")
                || path.contains("/product/") || path.startsWith("/files/");
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            byte[] file = file(path.substring("/files/".length()));
            send(exchange, file == null ? 404 : 200, "application/pdf", file == null ? new byte[0] : file);
            return;
        }
        String[] segments = path.split("/");
        String title = segments.length == 0 ? "/" : segments[segments.length - 1];
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1>");
        if (path.contains("/support/printers") || path.contains("/product/")) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            html.append("<a href='javascript:hwPrint.toPrint(JSON.stringify({filesList:[{pdfUrl:\"http://")
                    .append(host).append(GUIDE_PDF).append("\"}]}))'>Print</a>");
        }
        send(exchange, 200, "text/html;charset=UTF-8", html.append("</body></html>").toString()
                .getBytes(StandardCharsets.UTF_8));
    }

    /** A data file of the site, or null. */
    public static byte[] file(String name) throws IOException {
        try (InputStream in = name.contains("/") ? null : WebPages.class.getResourceAsStream("files/" + name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
