/*
 * Streams a multipart/form-data POST. The constructor opens the connection and its request stream
 * with a boundary header, each addFilePart writes one file section straight into that stream, and
 * finish writes the closing boundary and reads the response. Calls must follow that order: finish
 * closes the stream and disconnects, so no part can be added after it.
 */
package com.quaralio.thevenue.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * multipart/form-data POST: open with the URL, add the file parts, then finish() sends the
 * closing boundary and returns the response body line by line.
 */
public class MultipartUtility {

    private static final String LINE_FEED = "\r\n";
    private final String boundary;
    private final HttpURLConnection connection;
    private final OutputStream outputStream;

    public MultipartUtility(String requestURL) throws IOException {
        // Time-based boundary; the body must never contain this text, or the server would split a
        // part early.
        boundary = "===" + System.currentTimeMillis() + "===";
        connection = (HttpURLConnection) new URL(requestURL).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Opening the output stream starts the request, so every header must be set before this
        // step.
        outputStream = connection.getOutputStream();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        // Content type comes from the file name: photo.jpg gives image/jpeg, while an unknown
        // extension gives null and falls back to application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        // The part header is two dashes plus the boundary, a disposition with the field and file
        // name, a content type, then a blank line before the raw bytes.
        write("--" + boundary + LINE_FEED);
        write("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + LINE_FEED);
        write("Content-Type: " + contentType + LINE_FEED);
        write(LINE_FEED);
        FileInputStream inputStream = new FileInputStream(uploadFile);
        byte[] buffer = new byte[4096];
        int count;
        // Copies in 4096-byte chunks and writes only count bytes of each read, so a short final
        // read adds no stale buffer data.
        while ((count = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, count);
        }
        inputStream.close();
        // This CRLF ends the file data before the next boundary.
        write(LINE_FEED);
    }

    public List<String> finish() throws IOException {
        // The closing boundary carries two trailing dashes, which ends the multipart body.
        write("--" + boundary + "--" + LINE_FEED);
        outputStream.close();

        List<String> response = new ArrayList<>();
        // For an HTTP error status getInputStream throws an IOException, so the caller gets an
        // exception rather than an error body.
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            response.add(line);
        }
        reader.close();
        connection.disconnect();
        return response;
    }

    private void write(String text) throws IOException {
        // Text is written as UTF-8, so non-ASCII field or file names keep their bytes.
        outputStream.write(text.getBytes("UTF-8"));
    }
}
