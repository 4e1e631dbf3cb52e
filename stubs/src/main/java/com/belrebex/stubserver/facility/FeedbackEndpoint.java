package com.belrebex.stubserver.facility;

import com.belrebex.stubserver.FileServer;
import com.belrebex.stubserver.Store;
import com.belrebex.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Server replacement for the customer-service feedback of the settings (FeedbackRequest,
 * UrlConfig.h5BaseUrl pointed at the stub's HTTP host): POST sop/app/cs/request.json with the JSON
 * {"content", "extra": {"imgs": [...]}, "type"} and the header "token", the JSON
 * {"uid", "ts", "orgId", "token"} signed as the file endpoints are. A signed request with some
 * content is kept in the store and answered {"code":200,"data":<its number>}; empty content {"code":400}; an
 * unsigned request {"code":401}.
 */
public class FeedbackEndpoint implements HttpHandler {

    public static final String PATH = "/sop/app/cs/request.json";

    private final StubServer server;

    public FeedbackEndpoint(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        JsonObject token;
        JsonObject feedback;
        try {
            token = new JsonParser().parse(exchange.getRequestHeaders().getFirst("token")).getAsJsonObject();
            feedback = new JsonParser().parse(body).getAsJsonObject();
        } catch (RuntimeException e) {
            reply(exchange, "{\"code\":401,\"msg\":\"not signed\"}");
            return;
        }
        Map<String, String> signed = new HashMap<>();
        signed.put("uid", token.has("uid") ? token.get("uid").getAsString() : null);
        signed.put("ts", token.has("ts") ? token.get("ts").getAsString() : null);
        signed.put("token", token.has("token") ? token.get("token").getAsString() : null);
        if (!"POST".equals(exchange.getRequestMethod()) || !server.files().signed(signed)) {
            reply(exchange, "{\"code\":401,\"msg\":\"not signed\"}");
            return;
        }
        String content = feedback.has("content") ? feedback.get("content").getAsString().trim() : "";
        if (content.isEmpty()) {
            reply(exchange, "{\"code\":400,\"msg\":\"no content\"}");
            return;
        }
        int number = server.store().addFeedback(new Store.Feedback(signed.get("uid"),
                token.has("orgId") ? token.get("orgId").getAsLong() : 0,
                exchange.getRequestHeaders().getFirst("appVersion"), content));
        reply(exchange, "{\"code\":200,\"data\":" + number + "}");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            data.write(buffer, 0, n);
        }
        return new String(data.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        FileServer.send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
    }
}
