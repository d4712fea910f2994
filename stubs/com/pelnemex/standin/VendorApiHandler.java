/*
 * Stand-in for the vendor's client API, http://support.vendor.example/api/client, which the app
 * posts signed forms to (com.lib.sdk.common.SignedParams: fields data, hash, type, ts; feedback with
 * logs comes as multipart/form-data with a "file" part too). It checks the signature
 * (hash = MD5 hex of data + "KEY_HERE" + ts, as com.lib.sdk.util.UserIdHasher makes it), decodes
 * data the way com.lib.sdk.update.DataEncoder encodes it (Base64 of the UTF-8 JSON) and answers by
 * type:
 *   4  update check: the update XML when the version a run offers is newer than the app_version
 *      sent, else {"state":"0"}; the XML's <url> points back here, at the APK file the run gives;
 *   3  feedback: {"state":"1"} when the JSON carries contact, description and feedback_type,
 *      else {"state":"0"}; each well-formed one is kept with its attachment;
 *   1  usage statistics: kept, answered {"state":"1"}.
 * A GET with ?type=13 (util2/WebSiteHelper) gets the site list of the file a run gives it (one
 * domain a line), as {"state":1,"id":<count>,"domains":[...]}.
 */
package com.pelnemex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class VendorApiHandler implements HttpHandler {
    private static final String KEY = "KEY_HERE";
    private static final String APK_PATH = "/download/";

    private volatile String latestVersion;
    private volatile File apk;
    private volatile String changelog;
    private volatile File siteList;

    /** Feedback the server accepted, in arrival order. */
    public final List<Feedback> feedback = new CopyOnWriteArrayList<>();
    /** Statistics reports (the decoded JSON), in arrival order. */
    public final List<JSONObject> statistics = new CopyOnWriteArrayList<>();
    /** Every decoded request JSON by type, including update checks. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public static class Feedback {
        public final JSONObject data;
        public final String fileName;
        public final byte[] file;

        Feedback(JSONObject data, String fileName, byte[] file) {
            this.data = data;
            this.fileName = fileName;
            this.file = file;
        }
    }

    /** Offers version with the changelog (HTML, English) and serves apk as its download. */
    public VendorApiHandler offerUpdate(String version, File apk, String changelogHtml) {
        this.latestVersion = version;
        this.apk = apk;
        this.changelog = changelogHtml;
        return this;
    }

    /** Serves the domains of this file (one a line) to ?type=13. */
    public VendorApiHandler serveSites(File siteList) {
        this.siteList = siteList;
        return this;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String context = exchange.getHttpContext().getPath();
            if ("GET".equals(exchange.getRequestMethod())) {
                if (path.startsWith(context + APK_PATH)) {
                    sendApk(exchange, path.substring((context + APK_PATH).length()));
                    return;
                }
                Map<String, String> query = StandInServer.parseForm(exchange.getRequestURI().getRawQuery());
                if ("13".equals(query.get("type"))) {
                    sendSites(exchange);
                    return;
                }
                StandInServer.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            byte[] body = StandInServer.readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, byte[]> parts = new LinkedHashMap<>();
            Map<String, String> fileNames = new LinkedHashMap<>();
            Map<String, String> fields;
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType, parts, fileNames);
                fields = new LinkedHashMap<>();
                for (Map.Entry<String, byte[]> part : parts.entrySet()) {
                    if (!fileNames.containsKey(part.getKey())) {
                        fields.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
                    }
                }
            } else {
                fields = StandInServer.parseForm(new String(body, StandardCharsets.UTF_8));
            }
            String data = fields.get("data");
            String ts = fields.get("ts");
            String type = fields.get("type");
            if (data == null || ts == null || type == null || !md5(data + KEY + ts).equals(fields.get("hash"))) {
                StandInServer.send(exchange, 403, "text/plain", "bad signature".getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject json = new JSONObject(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
            requests.add(type + ":" + json);
            if ("4".equals(type)) {
                answerUpdate(exchange, json);
            } else if ("3".equals(type)) {
                boolean wellFormed = json.has("contact") && json.has("feedback_type")
                        && json.optString("description").length() > 0;
                if (wellFormed) {
                    feedback.add(new Feedback(json, fileNames.get("file"), parts.get("file")));
                }
                sendJson(exchange, "{\"state\":\"" + (wellFormed ? 1 : 0) + "\"}");
            } else if ("1".equals(type)) {
                statistics.add(json);
                sendJson(exchange, "{\"state\":\"1\"}");
            } else {
                StandInServer.send(exchange, 400, "text/plain", "unknown type".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | IllegalArgumentException e) {
            StandInServer.send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void answerUpdate(HttpExchange exchange, JSONObject json) throws IOException {
        String version = latestVersion;
        if (version == null || compareVersions(version, json.optString("app_version")) <= 0) {
            sendJson(exchange, "{\"state\":\"0\"}");
            return;
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        String url = "http://" + host + exchange.getHttpContext().getPath() + APK_PATH + apk.getName();
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n"
                + "<version>" + escapeXml(version) + "</version>\n"
                + "<url>" + escapeXml(url) + "</url>\n"
                + "<fullupdate>1</fullupdate>\n<installtype>1</installtype>\n"
                + "<changelog><item lang=\"en\">" + escapeXml(changelog == null ? "" : changelog) + "</item></changelog>\n"
                + "</update>\n";
        StandInServer.send(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private void sendApk(HttpExchange exchange, String name) throws IOException {
        File file = apk;
        if (file == null || !file.getName().equals(name) || !file.isFile()) {
            StandInServer.send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StandInServer.send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
    }

    private void sendSites(HttpExchange exchange) throws IOException {
        if (siteList == null) {
            sendJson(exchange, "{\"state\":0}");
            return;
        }
        JSONArray domains = new JSONArray();
        for (String line : Files.readAllLines(siteList.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                domains.put(line.trim());
            }
        }
        sendJson(exchange, "{\"state\":1,\"id\":" + domains.length() + ",\"domains\":" + domains + "}");
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        StandInServer.send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Numeric, part by part; a missing part counts as 0 ("1.10" > "1.9", "1.0.1" > "1.0"). */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? parse(pa[i]) : 0;
            long y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parse(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Splits a multipart/form-data body into its parts by name; file parts also get their file name. */
    private static void parseMultipart(byte[] body, String contentType, Map<String, byte[]> parts,
            Map<String, String> fileNames) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so offsets found in the text are byte offsets.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            String part = text.substring(start, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String headers = part.substring(0, headerEnd);
                String name = attribute(headers, "name");
                if (name != null) {
                    parts.put(name, part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1));
                    String fileName = attribute(headers, "filename");
                    if (fileName != null) {
                        fileNames.put(name, fileName);
                    }
                }
            }
            pos = next + 2;
        }
    }

    private static String attribute(String headers, String name) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) {
                continue;
            }
            for (String piece : line.split(";")) {
                String p = piece.trim();
                if (p.startsWith(name + "=")) {
                    return p.substring(name.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : digest) {
                hex.append(String.format("%02x", x & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escapeXml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
