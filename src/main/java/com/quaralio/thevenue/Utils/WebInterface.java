/*
 * Sends blocking GET requests and JSON POST requests with HttpURLConnection and returns the
 * response body as a string. Each request method opens and configures a connection, then hands it
 * to readBody. readBody drains the stream as UTF-8 in 4096-char chunks, then closes the reader and
 * disconnects. For POST, the body must be written and its stream closed before readBody asks for
 * the response.
 */
package com.quaralio.thevenue.Utils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls. Callers run them off the UI thread and parse the returned body themselves;
 * the HTTP status is not looked at.
 */
public class WebInterface {

    private static WebInterface instance;

    public static WebInterface getInstance() {
        if (instance == null) {
            instance = new WebInterface();
        }
        return instance;
    }

    public String doGet(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        return readBody(connection);
    }

    public String doPostRequest(String url, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        // Encodes the body as UTF-8 to match the charset declared in Content-Type.
        out.write(json.getBytes("UTF-8"));
        out.close();
        return readBody(connection);
    }

    private String readBody(HttpURLConnection connection) throws IOException {
        // HttpURLConnection's getInputStream throws an IOException for error statuses, so those
        // responses reach the caller as exceptions rather than bodies.
        Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
        StringBuilder body = new StringBuilder();
        char[] buffer = new char[4096];
        int count;
        while ((count = reader.read(buffer)) != -1) {
            body.append(buffer, 0, count);
        }
        reader.close();
        connection.disconnect();
        return body.toString();
    }
}
