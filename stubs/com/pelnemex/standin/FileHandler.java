/*
 * Stand-in for the hosts files are downloaded from and the video sites whose pages the parsers
 * read (files.standin.example, www.break.com, www.bilibili.com, vv.video.qq.com, blip.tv, vimeo.com in
 * src/test/resources/hosts). A run gives it what to serve, by path: file(path, f) serves a file
 * with its Content-Length and answers "Range: bytes=N-" with 206 and the rest of it;
 * stream(path, f) serves one without a length, as a server that does not know it; page(path,
 * type, text) serves a page. hold() makes file answers wait after their headers until release(),
 * so a run sees downloads while they run. Other paths get 404. Each request is kept in requests as
 * "GET /path?query" plus " Range: <value>" when one was sent.
 */
package com.pelnemex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FileHandler implements HttpHandler {
    private final Map<String, File> files = new ConcurrentHashMap<>();
    private final Map<String, File> streams = new ConcurrentHashMap<>();
    private final Map<String, String[]> pages = new ConcurrentHashMap<>();
    private volatile CountDownLatch gate;

    public final List<String> requests = new CopyOnWriteArrayList<>();

    public FileHandler file(String path, File file) {
        files.put(path, file);
        return this;
    }

    public FileHandler stream(String path, File file) {
        streams.put(path, file);
        return this;
    }

    public FileHandler page(String path, String contentType, String text) {
        pages.put(path, new String[] {contentType, text});
        return this;
    }

    public void hold() {
        gate = new CountDownLatch(1);
    }

    public void release() {
        if (gate != null) {
            gate.countDown();
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (range == null ? "" : " Range: " + range));
        try {
            if (pages.containsKey(path)) {
                String[] page = pages.get(path);
                StandInServer.send(exchange, 200, page[0], page[1].getBytes(StandardCharsets.UTF_8));
            } else if (files.containsKey(path)) {
                byte[] body = Files.readAllBytes(files.get(path).toPath());
                int from = 0;
                if (range != null && range.matches("bytes=\\d+-\\d*")) {
                    from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                }
                if (from >= body.length && from > 0) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                if (from > 0) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                    exchange.sendResponseHeaders(206, body.length - from);
                } else {
                    exchange.sendResponseHeaders(200, body.length);
                }
                writeHeld(exchange, body, from);
            } else if (streams.containsKey(path)) {
                byte[] body = Files.readAllBytes(streams.get(path).toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                // 0: chunked, so the client gets no Content-Length.
                exchange.sendResponseHeaders(200, 0);
                writeHeld(exchange, body, 0);
            } else {
                StandInServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void writeHeld(HttpExchange exchange, byte[] body, int from) throws IOException {
        OutputStream out = exchange.getResponseBody();
        out.flush();
        CountDownLatch held = gate;
        if (held != null) {
            try {
                held.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        out.write(body, from, body.length - from);
        out.close();
    }
}
