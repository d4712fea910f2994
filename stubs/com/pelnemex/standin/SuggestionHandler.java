/*
 * Stand-in for the two search-suggestion services the address input asks (net/SuggestionThread):
 * Baidu's "http://suggestion.baidu.com/su?wd=<q>" (a JavaScript callback) and Google's
 * "http://www.google.com/complete/search?output=toolbar&q=<q>" (toolbar XML). It answers with the
 * phrases of a word file a run gives it (one phrase a line) that start with the query.
 */
package com.pelnemex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SuggestionHandler implements HttpHandler {
    private static final int MAX_SUGGESTIONS = 10;
    private final File phrases;

    public SuggestionHandler(File phrases) {
        this.phrases = phrases;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInServer.parseForm(exchange.getRequestURI().getRawQuery());
        boolean baidu = exchange.getRequestURI().getPath().startsWith("/su");
        String q = baidu ? query.get("wd") : query.get("q");
        if (q == null) {
            StandInServer.send(exchange, 400, "text/plain", "missing query".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<String> found = match(q);
        StringBuilder body = new StringBuilder();
        if (baidu) {
            body.append("window.baidu.sug({q:\"").append(q.replace("\"", "")).append("\",p:false,s:[");
            for (int i = 0; i < found.size(); i++) {
                body.append(i == 0 ? "" : ",").append('"').append(found.get(i).replace("\"", "")).append('"');
            }
            body.append("]});");
            StandInServer.send(exchange, 200, "text/javascript; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        } else {
            body.append("<?xml version=\"1.0\"?><toplevel>");
            for (String phrase : found) {
                body.append("<CompleteSuggestion><suggestion data=\"").append(escapeXml(phrase)).append("\"/></CompleteSuggestion>");
            }
            body.append("</toplevel>");
            StandInServer.send(exchange, 200, "text/xml; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The phrases of the file that start with the query, ignoring case, in file order. */
    private List<String> match(String q) throws IOException {
        String prefix = q.trim().toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        for (String line : Files.readAllLines(phrases.toPath(), StandardCharsets.UTF_8)) {
            String phrase = line.trim();
            if (!phrase.isEmpty() && phrase.toLowerCase(Locale.ROOT).startsWith(prefix) && found.size() < MAX_SUGGESTIONS) {
                found.add(phrase);
            }
        }
        return found;
    }

    private static String escapeXml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
