/*
 * Stand-in for the screenshot image host (i.imagehost.example / imagehost.example) that
 * net/ScreenshotUploader posts to. POST /api/upload takes the multipart form (app_name,
 * app_version, app_lang, title, optional password, and the picture as part "file"), stores the
 * picture in the directory the run gives it under a name made from its content, and answers
 * {"link":"http://imagehost.example/<name>"}; a form without a picture gets 400 and no link.
 * GET /<name> serves a stored picture back.
 */
package com.pelnemex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageHostHandler implements HttpHandler {

    private final File storeDir;

    /** Text fields of the last upload. */
    public final Map<String, String> lastFields = new LinkedHashMap<>();
    /** File name the client gave the last picture, and the name it was stored under. */
    public String lastFileName;
    public String lastStoredName;
    public String lastUserAgent;

    public ImageHostHandler(File storeDir) {
        this.storeDir = storeDir;
        storeDir.mkdirs();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            String name = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            File f = new File(storeDir, name);
            if (name.isEmpty() || name.contains("/") || !f.isFile()) {
                StandInServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                StandInServer.send(exchange, 200, "image/jpeg", Files.readAllBytes(f.toPath()));
            }
            return;
        }

        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = StandInServer.readAll(exchange.getRequestBody());
        lastUserAgent = exchange.getRequestHeaders().getFirst("User-Agent");
        lastFields.clear();
        lastFileName = null;
        byte[] picture = null;

        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b >= 0) {
            String boundary = type.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break; // closing delimiter
                }
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delimiter, start);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > next) {
                    break;
                }
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int dataStart = headerEnd + 4;
                int dataEnd = next - 2; // CRLF before the next delimiter
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    if ("file".equals(name)) {
                        picture = data;
                        lastFileName = fileName;
                    }
                } else if (name != null) {
                    lastFields.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        if (picture == null || picture.length == 0) {
            StandInServer.send(exchange, 400, "application/json",
                    "{\"error\":\"no picture\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String stored = hex(picture).substring(0, 16) + ".jpg";
        try (OutputStream out = new FileOutputStream(new File(storeDir, stored))) {
            out.write(picture);
        }
        lastStoredName = stored;
        String json = "{\"link\":\"http://imagehost.example/" + stored + "\"}";
        StandInServer.send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static String attribute(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String piece : line.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(key + "=")) {
                    return piece.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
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

    private static String hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(data)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
