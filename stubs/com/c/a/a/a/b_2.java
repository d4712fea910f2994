/*
 * Stand-in for the post-form request builder of the obfuscated OkHttpUtils wrapper that
 * net/ScreenshotUploader calls: a(Map) form fields, a(name, value) a header, a(name, fileName,
 * File) a file part, a(url) the address, a() builds the call; the call's a() sends it as a
 * multipart POST through httpmime/httpclient and returns the response (b.bc).
 */
package com.c.a.a.a;

import b.bc;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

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
            HttpPost post = new HttpPost(url);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                post.setHeader(header.getKey(), header.getValue());
            }
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            ContentType text = ContentType.create("text/plain", "UTF-8");
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addTextBody(param.getKey(), param.getValue(), text);
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                builder.addBinaryBody(file.getKey(), file.getValue(), ContentType.APPLICATION_OCTET_STREAM,
                        fileNames.get(file.getKey()));
            }
            post.setEntity(builder.build());
            CloseableHttpClient client = HttpClients.createSystem();
            try {
                HttpResponse response = client.execute(post);
                String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
                return new bc(response.getStatusLine().getStatusCode(),
                        response.getStatusLine().getReasonPhrase(), body);
            } finally {
                client.close();
            }
        }
    }
}
