/*
 * Checks how RestClient routes a POST answer to its listener: a local HttpServer answers two paths
 * with fixed JSON, one with status 1 and one with status 0. call registers a listener through the
 * static setter, posts to a path and waits on the main looper until a callback has stored its
 * result.
 */
package com.quaralio.thevenue.Utils;

import static org.junit.Assert.assertEquals;

import com.quaralio.thevenue.Screens;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/ok", "{\"status\":\"1\",\"msg\":\"Mail sent\"}");
        answer("/fail", "{\"status\":\"0\",\"msg\":\"No Songs Found\"}");
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void statusOneGoesToOnSuccessOtherwiseOnFailWithMsg() throws Exception {
        // Status 1 hands onSuccess the whole response body, while status 0 hands onFail only the
        // msg value.
        assertEquals("success {\"status\":\"1\",\"msg\":\"Mail sent\"}", call("/ok"));
        assertEquals("fail No Songs Found", call("/fail"));
    }

    private String call(String path) throws Exception {
        // A one-element array lets the anonymous listener write a result that the lambda below
        // reads, since both can only capture final locals.
        final String[] result = new String[1];
        // The listener is set through a static method before the request is sent.
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String response) {
                result[0] = "success " + response;
            }

            @Override
            public void onFail(String response) {
                result[0] = "fail " + response;
            }

            @Override
            public void onNetworkError(String response) {
                result[0] = "network " + response;
            }
        });
        new RestClient().doPostRequest(RuntimeEnvironment.getApplication(), base + path, "{}");
        // The answer is posted to the main looper from the request thread.
        Screens.waitFor(() -> result[0] != null);
        return result[0];
    }

    private void answer(String path, final String body) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getRequestBody().close();
                byte[] bytes = body.getBytes("UTF-8");
                // The exact byte length is sent as Content-Length, so the client reads a complete
                // body.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
    }
}
