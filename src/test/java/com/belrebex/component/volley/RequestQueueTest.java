/*
 * Sends requests through RequestQueue to a local HTTP server and checks what BaseRequest puts on
 * the wire and how answers come back. The /echo handler records the method, token header, content
 * type and body in the shared map seen, then answers with a JSON object. /denied and /broken
 * answer 403 and 500 with no body. UploadRequest supplies the header, one form field and a parser
 * for fileUrl. Listener callbacks run only when the main looper is idled, which await does while
 * it polls.
 */
package com.belrebex.component.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestQueueTest {
    private HttpServer server;
    private String base;
    /**
     * Written on the server's handler thread and read on the test thread, so both sides lock on
     * it.
     */
    private final Map<String, String> seen = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Reads the whole request body to end of stream before recording it.
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            synchronized (seen) {
                seen.put("method", exchange.getRequestMethod());
                seen.put("token", exchange.getRequestHeaders().getFirst("token"));
                seen.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
                seen.put("body", new String(body.toByteArray(), StandardCharsets.UTF_8));
            }
            byte[] answer = "{\"fileUrl\":\"http://files/a\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The response length must be declared before the body is written; -1 in the other
            // handlers means no body at all.
            exchange.sendResponseHeaders(200, answer.length);
            OutputStream out = exchange.getResponseBody();
            out.write(answer);
            out.close();
        });
        server.createContext("/denied", exchange -> {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        server.createContext("/broken", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Minimal BaseRequest subclass: POST, one custom header, one form field, and a parser that
     * throws if fileUrl is absent.
     */
    private static class UploadRequest extends BaseRequest<String> {
        UploadRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Request.Method.POST, url, listener, errorListener);
        }

        @Override
        protected void setHeaderParams(Map<String, String> params) {
            params.put("token", "t-1");
        }

        @Override
        protected Map<String, String> getPostParams() {
            Map<String, String> params = new HashMap<>();
            params.put("name", "a b");
            return params;
        }

        @Override
        protected String parseJson(String json) {
            try {
                return new org.json.JSONObject(json).getString("fileUrl");
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Polls at most 100 times with 50 ms sleeps, about five seconds, and stops once the reference
     * is set. Each round idles the main looper so callbacks posted there can run. On timeout it
     * returns quietly and leaves the assertions to fail.
     */
    private static void await(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 100 && ref.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postsHeadersAndFormAndHandsTheParsedResultToTheListener() throws Exception {
        AtomicReference<String> result = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        new RequestQueue().add(new UploadRequest(base + "/echo", result::set, error::set));
        await(result);
        assertEquals("http://files/a", result.get());
        assertNull(error.get());
        synchronized (seen) {
            assertEquals("POST", seen.get("method"));
            assertEquals("t-1", seen.get("token"));
            // The space in "a b" is form-encoded as a plus sign.
            assertEquals("name=a+b", seen.get("body"));
            assertTrue(seen.get("type").startsWith("application/x-www-form-urlencoded"));
        }
    }

    @Test
    public void errorStatusesBecomeTypedErrorsWithTheirCode() throws Exception {
        AtomicReference<VolleyError> denied = new AtomicReference<>();
        AtomicReference<VolleyError> broken = new AtomicReference<>();
        RequestQueue queue = new RequestQueue();
        // Both requests share one queue; each one fills its own reference, so the order in which
        // they finish does not matter.
        queue.add(new UploadRequest(base + "/denied", r -> { }, denied::set));
        queue.add(new UploadRequest(base + "/broken", r -> { }, broken::set));
        await(denied);
        await(broken);
        assertTrue(denied.get() instanceof AuthFailureError);
        assertEquals(403, denied.get().code);
        assertTrue(broken.get() instanceof ServerError);
        assertEquals(500, broken.get().code);
    }

    @Test
    public void anAnswerThatDoesNotParseIsAParseError() throws Exception {
        AtomicReference<VolleyError> error = new AtomicReference<>();
        // The server answers normally but the parser throws, and this is expected to arrive at the
        // error listener as a ParseError.
        new RequestQueue().add(new UploadRequest(base + "/echo", r -> { }, error::set) {
            @Override
            protected String parseJson(String json) {
                throw new IllegalStateException("unexpected answer");
            }
        });
        await(error);
        assertTrue(error.get() instanceof ParseError);
    }

    @Test
    public void noServerIsANetworkError() throws Exception {
        // Stopping the server before sending leaves the port closed, so the connection itself
        // fails.
        server.stop(0);
        AtomicReference<VolleyError> error = new AtomicReference<>();
        new RequestQueue().add(new UploadRequest(base + "/echo", r -> { }, error::set));
        await(error);
        assertTrue(error.get() instanceof NetworkError);
    }
}
