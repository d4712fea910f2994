/*
 * Stand-in for the post-form request builder of the obfuscated OkHttpUtils wrapper that
 * net/ScreenshotUploader calls: a(Map) form fields, a(name, value) a header, a(name, fileName,
 * File) a file part, a(url) the address, a() builds the call; the call's a() sends it as a
 * multipart POST (body built by httpmime) and returns the response (b.bc).
 */
package com.c.a.a.a;

import b.bc;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects form fields, headers and file parts in insertion-ordered maps, then Call.a() builds a
 * multipart body with httpmime and sends it as a blocking POST over HttpURLConnection. Headers
 * with a null value are dropped, and the content type set from the entity replaces any
 * Content-Type header given earlier. For codes of 400 and up the error stream is read instead, and
 * the code, message and UTF-8 body come back as a bc.
 */
public class b_2 {
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();
    private final Map<String, String> fileNames = new LinkedHashMap<String, String>();
    private String url;

    public b_2 a(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public b_2 a(String name, String value) {
        if (value != null) {
            headers.put(name, value);
        }
        return this;
    }

    public b_2 a(String name, String fileName, File file) {
        files.put(name, file);
        fileNames.put(name, fileName);
        return this;
    }

    public b_2 a(String url) {
        this.url = url;
        return this;
    }

    public Call a() {
        return new Call();
    }

    /** The built request; a() executes it. */
    public class Call {
        public bc a() throws IOException {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            ContentType text = ContentType.create("text/plain", "UTF-8");
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addTextBody(param.getKey(), param.getValue(), text);
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                builder.addBinaryBody(file.getKey(), file.getValue(), ContentType.APPLICATION_OCTET_STREAM,
                        fileNames.get(file.getKey()));
            }
            HttpEntity entity = builder.build();
            // Sent over HttpURLConnection: httpclient's https socket factory cannot load next to
            // the platform's legacy org.apache.http classes.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
                OutputStream out = connection.getOutputStream();
                try {
                    entity.writeTo(out);
                } finally {
                    out.close();
                }
                int code = connection.getResponseCode();
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        body.write(buf, 0, n);
                    }
                    in.close();
                }
                return new bc(code, connection.getResponseMessage(), body.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
        }
    }
}
