package com.belrebex.stubserver.facility;

import com.belrebex.stubserver.FileServer;
import com.belrebex.stubserver.Store;
import com.belrebex.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server replacement for the organisation's message key service: the address that the org's
 * settings give as msgEncryptContent (OrgConfVo), asked by AesKeyRequest: GET PATH?keyIds=1,2
 * (no keyIds: all of them) with the headers token = {"uid","ts","orgId","token"} (signed as the
 * file endpoints are: md5(business token + uid + ts) of the user's latest login) and orgId. A
 * member of the organisation gets {"data":[{"id":1,"key":"<URL-safe Base64 of the AES key>"}]}
 * from stubserver/orgkeys.json; a request that isn't signed 401, another organisation's people
 * {"data":[]}.
 */
public class OrgKeyEndpoint implements HttpHandler {

    public static final String PATH = "/im/orgkeys";
    static final String SEED = "/stubserver/orgkeys.json";

    private static final class Seed {
        Map<String, List<OrgKey>> orgs = new HashMap<>();
    }

    private static final class OrgKey {
        long id;
        String key;
    }

    private final StubServer server;
    private final Seed seed = Seeds.load(SEED, Seed.class);

    public OrgKeyEndpoint(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject token;
        try {
            token = new Gson().fromJson(exchange.getRequestHeaders().getFirst("token"), JsonObject.class);
        } catch (RuntimeException e) {
            token = null;
        }
        Map<String, String> signed = new HashMap<>();
        if (token != null) {
            signed.put("uid", token.has("uid") ? token.get("uid").getAsString() : null);
            signed.put("ts", token.has("ts") ? token.get("ts").getAsString() : null);
            signed.put("token", token.has("token") ? token.get("token").getAsString() : null);
        }
        if (!"GET".equals(exchange.getRequestMethod()) || !server.files().signed(signed)) {
            FileServer.send(exchange, 401, new byte[0]);
            return;
        }
        String orgId = exchange.getRequestHeaders().getFirst("orgId");
        Store.User user = server.store().userByCyUid(signed.get("uid"));
        List<OrgKey> keys = seed.orgs.get(orgId);
        List<OrgKey> answer = new ArrayList<>();
        if (user != null && keys != null && String.valueOf(server.store().org.id).equals(orgId)) {
            String wanted = FileServer.query(exchange).get("keyIds");
            List<String> ids = wanted == null || wanted.isEmpty() ? null : java.util.Arrays.asList(wanted.split(","));
            for (OrgKey key : keys) {
                if (ids == null || ids.contains(String.valueOf(key.id))) {
                    answer.add(key);
                }
            }
        }
        Map<String, Object> body = new HashMap<>();
        body.put("data", answer);
        FileServer.send(exchange, 200, new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
