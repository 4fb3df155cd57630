/*
 * Sends a form body as an HTTP POST with one shared OkHttpClient and returns the response body as
 * a string, without checking the status code. URLs under API_HOST can be sent to another server
 * through the api.server system property, which LoadersTest points at a local server.
 */
package com.dorvaza.utils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JSONParser {

    private static final String API_HOST = "https://radio-api.example";
    /**
     * One shared client, so connections and threads are pooled across calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    // The system property api.server, where set, takes the place of the API host (same path).
    public static String okhttpPost(String url, RequestBody requestBody) throws IOException {
        String server = System.getProperty("api.server");
        if (server != null && url.startsWith(API_HOST)) {
            url = server + url.substring(API_HOST.length());
        }

        Request request = new Request.Builder().url(url).post(requestBody).build();
        // try-with-resources closes the response; a network failure reaches the caller as
        // IOException.
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
