/*
 * Checks WebInterface's GET and POST against a local HttpServer whose /echo path answers with the
 * request's method, Content-Type and body joined by spaces. It runs on plain JUnit, and the server
 * takes a free port before each test and stops after it.
 */
package com.quaralio.thevenue.Utils;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class WebInterfaceTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers with the method, the content type and the request body.
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int count;
                // Reads the whole request body until read returns -1, however many chunks it
                // arrives in.
                while ((count = in.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
                // getFirst returns null for an absent header, which the string join prints as
                // null.
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                byte[] answer = (exchange.getRequestMethod() + " " + type + " " + body.toString("UTF-8")).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getAndPostReturnTheResponseBody() throws IOException {
        // A GET sends no Content-Type and no body, so the echo is the method, null and an empty
        // body after the last space.
        assertEquals("GET null ", WebInterface.getInstance().doGet(base + "/echo"));
        // The POST must carry the JSON content type with its UTF-8 charset and the body unchanged.
        assertEquals("POST application/json; charset=UTF-8 {\"email\":\"a@b.example\"}",
                WebInterface.getInstance().doPostRequest(base + "/echo", "{\"email\":\"a@b.example\"}"));
    }
}
