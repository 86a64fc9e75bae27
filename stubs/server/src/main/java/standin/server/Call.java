/*
 * Reads one HTTP exchange in full when constructed. The raw body is buffered and the query pairs
 * are decoded into both queryFields and fields. A url-encoded or multipart body then fills
 * bodyFields, with file parts going to files, and those body fields are appended to fields after
 * the query ones, so param returns a query value ahead of a body value of the same name. Handlers
 * read input through param, intParam, longParam and file, and answer through reply or its JSON,
 * HTML and 404 wrappers, each of which sets answered.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request to the stand-in server, read whole: the path, the query fields, the body as
 * url-encoded form fields, multipart parts (text fields and files) or raw text (JSON), and the
 * answer written back.
 */
public class Call {

    /** A file part of a multipart body. */
    public static class Part {
        public final String name;
        public final String fileName;
        public final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final HttpExchange exchange;
    public final String method;
    public final String path;
    public final String rawQuery;
    public final byte[] body;
    /** Text fields of the query string and of a form or multipart body, in the order sent. */
    public final Map<String, List<String>> fields = new LinkedHashMap<>();
    /** The fields that came in the query string. */
    public final Map<String, List<String>> queryFields = new LinkedHashMap<>();
    /** The text fields that came in the body (form or multipart). */
    public final Map<String, List<String>> bodyFields = new LinkedHashMap<>();
    public final List<Part> files = new ArrayList<>();
    private boolean answered;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getRawPath();
        this.rawQuery = exchange.getRequestURI().getRawQuery();
        this.body = readAll(exchange.getRequestBody());
        parseForm(rawQuery, queryFields);
        parseForm(rawQuery, fields);
        String type = header("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(type);
        } else if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(bodyText(), bodyFields);
        }
        for (Map.Entry<String, List<String>> field : bodyFields.entrySet()) {
            fields.computeIfAbsent(field.getKey(), k -> new ArrayList<>()).addAll(field.getValue());
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The server's own address as the client reached it, e.g. "http://127.0.0.1:8080". */
    public String base() {
        String host = header("Host");
        if (host == null) {
            host = "localhost:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    /** Host and port only, e.g. "127.0.0.1:8080", for the protocols that add "http://" themselves. */
    public String hostPort() {
        return base().substring("http://".length());
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object, or an empty one when it is not JSON. */
    public JSONObject jsonBody() {
        try {
            JSONObject json = JSON.parseObject(bodyText());
            return json == null ? new JSONObject() : json;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    /** The first value of a field, or null. */
    public String param(String name) {
        List<String> values = fields.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public long longParam(String name, long fallback) {
        try {
            return Long.parseLong(param(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public Part file(String name) {
        for (Part part : files) {
            if (name == null || part.name.equals(name)) {
                return part;
            }
        }
        return null;
    }

    public boolean answered() {
        return answered;
    }

    public void reply(int status, String contentType, byte[] bytes) throws IOException {
        answered = true;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if ("HEAD".equals(method)) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Sends the answer as JSON, "{base}" replaced by this server's address, "{host}" by its host and port. */
    public void json(Object answer) throws IOException {
        String text = answer instanceof String ? (String) answer
                : JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
        reply(200, "application/json; charset=utf-8", text.replace("{base}", base()).replace("{host}", hostPort()).getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a plain HTML page with the title and the body (HTML), "{base}" replaced by this server's address. */
    public void html(String title, String body) throws IOException {
        String page = "<!DOCTYPE html>\n<html lang=\"zh-CN\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>"
                + escape(title) + "</title></head>\n<body><h3>" + escape(title) + "</h3>" + body + "</body></html>";
        reply(200, "text/html; charset=utf-8", page.replace("{base}", base()).getBytes(StandardCharsets.UTF_8));
    }

    /** The text with the characters HTML gives a meaning to escaped ("" for null). */
    public static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public void notFound() throws IOException {
        reply(404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
    }

    static void parseForm(String text, Map<String, List<String>> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private void parseMultipart(String contentType) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = contentType.substring(at + 9).trim();
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, marker, 0);
        while (pos >= 0) {
            int start = pos + marker.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, marker, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataStart = headersEnd + 4;
            int dataEnd = next - 2; // the CRLF before the boundary
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null || headers.toLowerCase().contains("content-type: application/octet-stream")) {
                files.add(new Part(name == null ? "" : name, fileName == null ? "file" : fileName, data));
            } else if (name != null) {
                bodyFields.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String name) {
        String key = name + "=\"";
        int at = -1;
        int from = 0;
        while ((at = headers.indexOf(key, from)) >= 0) {
            // "filename=" contains "name=": take "name" only where it stands alone
            if (at == 0 || !Character.isLetter(headers.charAt(at - 1))) {
                break;
            }
            from = at + 1;
        }
        if (at < 0) {
            return null;
        }
        int end = headers.indexOf('"', at + key.length());
        return end < 0 ? null : headers.substring(at + key.length(), end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
