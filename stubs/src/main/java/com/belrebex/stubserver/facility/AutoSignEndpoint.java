package com.belrebex.stubserver.facility;

import com.belrebex.stubserver.FileServer;
import com.belrebex.stubserver.Store;
import com.belrebex.stubserver.StubServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server replacement for the sign server's automatic sign (AutoSignRequest, UrlConfig.signinBaseUrl
 * pointed at the stub's HTTP host): GET signin/api/check/autoSign.json?userId&token&timeStamp
 * &orgId&longitude&latitude, signed as the file endpoints are (token = md5(business token + userId
 * + timeStamp) of the user's latest login). Within the radius of one of the organisation's offices
 * (stubserver/sign.json) the first request of a day signs the user in: {"success":true,"data":
 * {"nextTime": <start of tomorrow>, "showType": 1}}; later ones that day answer showType 0 with
 * the same nextTime; away from the offices showType 0 and a nextTime retryMinutes on. A request
 * that isn't signed is answered 401, another organisation's {"success":false}.
 */
public class AutoSignEndpoint implements HttpHandler {

    public static final String PATH = "/signin/api/check/autoSign.json";
    static final String SEED = "/stubserver/sign.json";

    private static final class Seed {
        int retryMinutes = 10;
        List<Office> offices = new ArrayList<>();
    }

    private static final class Office {
        long orgId;
        double latitude;
        double longitude;
        double radius;
    }

    private final StubServer server;
    private final Seed seed = Seeds.load(SEED, Seed.class);
    /** cyUid -> the days signed and when. */
    private final Map<String, Map<LocalDate, Long>> signs = new HashMap<>();

    public AutoSignEndpoint(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = FileServer.query(exchange);
        Map<String, String> signed = new HashMap<>();
        signed.put("uid", query.get("userId"));
        signed.put("ts", query.get("timeStamp"));
        signed.put("token", query.get("token"));
        if (!"GET".equals(exchange.getRequestMethod()) || !server.files().signed(signed)) {
            reply(exchange, 401, "{\"success\":false,\"msg\":\"not signed\"}");
            return;
        }
        Store.User user = server.store().userByCyUid(query.get("userId"));
        long orgId;
        double longitude;
        double latitude;
        try {
            orgId = Long.parseLong(query.get("orgId"));
            longitude = Double.parseDouble(query.get("longitude"));
            latitude = Double.parseDouble(query.get("latitude"));
        } catch (RuntimeException e) {
            reply(exchange, 200, "{\"success\":false,\"msg\":\"bad parameters\"}");
            return;
        }
        if (user == null || orgId != server.store().org.id) {
            reply(exchange, 200, "{\"success\":false,\"msg\":\"not a member\"}");
            return;
        }
        long now = System.currentTimeMillis();
        LocalDate today = LocalDate.now();
        long nextTime = now + seed.retryMinutes * 60000L;
        int showType = 0;
        if (atOffice(orgId, latitude, longitude)) {
            nextTime = today.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            synchronized (this) {
                if (signs.computeIfAbsent(user.cyUid, k -> new HashMap<>()).putIfAbsent(today, now) == null) {
                    showType = 1;
                }
            }
        }
        reply(exchange, 200, "{\"success\":true,\"data\":{\"nextTime\":" + nextTime + ",\"showType\":" + showType + "}}");
    }

    private boolean atOffice(long orgId, double latitude, double longitude) {
        for (Office office : seed.offices) {
            if (office.orgId == orgId && metres(latitude, longitude, office.latitude, office.longitude) <= office.radius) {
                return true;
            }
        }
        return false;
    }

    /** The great-circle distance between two points. */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        FileServer.send(exchange, status, json.getBytes(StandardCharsets.UTF_8));
    }
}
