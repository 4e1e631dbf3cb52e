package com.belrebex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Server replacement for the card-recognition service (UrlConfig.ocrUrl), on FileServer's HTTP
 * server (UrlConfig.ocrUrl = its base URL), each user's cards kept in memory. Every call carries the
 * headers userId (the user's cyUid) and token (the org JSON whose uid is that user); an unknown
 * user is refused with 401.
 * POST card/resolve (headers cardId, orgId; the picture as the body or a multipart part) keeps the
 * picture in the file store and reads it with CardReader: type "1" recognised, "1000" not.
 * POST card/uploadhead (the picture likewise) answers the head picture's URL as text.
 * POST card/saveCard (headers cardId, "" for a new card, headAddress, orgId; the card content JSON
 * as text/plain, with a name) answers the card id as text.
 * GET card/getAllCard (header type, or ?type=) answers a JSON array: type 1 the saved cards, type 2
 * the uploaded pictures. GET card/getCardById (header cardId) answers a saved card, or the card a
 * picture was recognised as; POST card/deleteCard (header cardId) deletes either. 404 for an
 * unknown card, 400 for a call without what it needs.
 */
class CardServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final class Card {
        String cardId;
        String content;
        String headAddress = "";
        String address = "";
        String addressUrl = "";
        String createDate;
        String updateDate;
        String remark = "";
        String phoneNum = "";
        String account;
        String ecid;
        long managerPerson;
    }

    private static final class Upload {
        String cardId;
        String type;
        String address;
        String createDate;
        String content;
    }

    private final Store store;
    private final FileServer files;
    private final CardReader reader = new CardReader();
    private final Map<String, Map<String, Card>> cards = new HashMap<>();
    private final Map<String, Map<String, Upload>> uploads = new HashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    CardServer(Store store, FileServer files) {
        this.store = store;
        this.files = files;
    }

    void register(HttpServer server) {
        server.createContext("/card/resolve", new Endpoint("POST") {
            @Override
            void handle(HttpExchange exchange, Store.User user) throws IOException {
                resolve(exchange, user);
            }
        });
        server.createContext("/card/uploadhead", new Endpoint("POST") {
            @Override
            void handle(HttpExchange exchange, Store.User user) throws IOException {
                byte[] picture = picture(exchange);
                if (picture.length == 0) {
                    send(exchange, 400, "text/plain", "");
                    return;
                }
                send(exchange, 200, "text/plain", files.publish(picture));
            }
        });
        server.createContext("/card/saveCard", new Endpoint("POST") {
            @Override
            void handle(HttpExchange exchange, Store.User user) throws IOException {
                saveCard(exchange, user);
            }
        });
        server.createContext("/card/getAllCard", new Endpoint("GET") {
            @Override
            void handle(HttpExchange exchange, Store.User user) throws IOException {
                getAllCard(exchange, user);
            }
        });
        server.createContext("/card/getCardById", new Endpoint("GET") {
            @Override
            void handle(HttpExchange exchange, Store.User user) throws IOException {
                getCardById(exchange, user);
            }
        });
        server.createContext("/card/deleteCard", new Endpoint("POST") {
            @Override
            void handle(HttpExchange exchange, Store.User user) throws IOException {
                deleteCard(exchange, user);
            }
        });
    }

    /** A card endpoint: the method it takes and the user the headers name, checked first. */
    private abstract class Endpoint implements HttpHandler {
        private final String method;

        Endpoint(String method) {
            this.method = method;
        }

        abstract void handle(HttpExchange exchange, Store.User user) throws IOException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            if (!method.equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "");
                return;
            }
            Store.User user = user(exchange);
            if (user == null) {
                send(exchange, 401, "text/plain", "");
                return;
            }
            handle(exchange, user);
        }
    }

    private Store.User user(HttpExchange exchange) {
        String userId = param(exchange, "userId");
        Store.User user = userId.isEmpty() ? null : store.userByCyUid(userId);
        if (user == null) {
            return null;
        }
        try {
            JsonObject token = new JsonParser().parse(param(exchange, "token")).getAsJsonObject();
            return userId.equals(token.get("uid").getAsString()) ? user : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void resolve(HttpExchange exchange, Store.User user) throws IOException {
        String cardId = param(exchange, "cardId");
        byte[] picture = picture(exchange);
        if (cardId.isEmpty() || picture.length == 0) {
            send(exchange, 400, "text/plain", "");
            return;
        }
        String content = reader.read(picture);
        Upload upload = new Upload();
        upload.cardId = cardId;
        upload.address = files.publish(picture);
        upload.createDate = now();
        upload.content = content;
        upload.type = content == null ? "1000" : "1";
        synchronized (this) {
            Map<String, Upload> mine = mine(uploads, user);
            mine.remove(cardId);
            mine.put(cardId, upload);
        }
        send(exchange, 200, "application/json", uploadJson(upload).toString());
    }

    private void saveCard(HttpExchange exchange, Store.User user) throws IOException {
        String cardId = param(exchange, "cardId");
        String content = new String(read(exchange.getRequestBody()), UTF8);
        JsonObject fields;
        try {
            fields = new JsonParser().parse(content).getAsJsonObject();
        } catch (RuntimeException e) {
            fields = null;
        }
        if (fields == null || text(fields, "name").isEmpty()) {
            send(exchange, 400, "text/plain", "");
            return;
        }
        synchronized (this) {
            Map<String, Card> mine = mine(cards, user);
            Card card = cardId.isEmpty() ? null : mine.get(cardId);
            if (!cardId.isEmpty() && card == null) {
                send(exchange, 404, "text/plain", "");
                return;
            }
            if (card == null) {
                card = new Card();
                card.cardId = "card" + nextId.getAndIncrement();
                card.createDate = now();
                card.account = user.mobile;
                card.ecid = param(exchange, "orgId");
                card.managerPerson = user.rdUid;
                mine.put(card.cardId, card);
            }
            card.content = content;
            card.headAddress = param(exchange, "headAddress");
            card.remark = text(fields, "remark");
            card.phoneNum = firstValue(fields, "phone");
            card.updateDate = now();
            send(exchange, 200, "text/plain", card.cardId);
        }
    }

    private synchronized void getAllCard(HttpExchange exchange, Store.User user) throws IOException {
        String type = param(exchange, "type");
        JsonArray array = new JsonArray();
        if ("1".equals(type)) {
            List<Card> list = new ArrayList<>(mine(cards, user).values());
            Collections.sort(list, new Comparator<Card>() {
                @Override
                public int compare(Card a, Card b) {
                    return b.updateDate.compareTo(a.updateDate);
                }
            });
            for (Card card : list) {
                array.add(cardJson(card));
            }
        } else if ("2".equals(type)) {
            List<Upload> list = new ArrayList<>(mine(uploads, user).values());
            Collections.reverse(list);
            for (Upload upload : list) {
                array.add(uploadJson(upload));
            }
        } else {
            send(exchange, 400, "text/plain", "");
            return;
        }
        send(exchange, 200, "application/json", array.toString());
    }

    private synchronized void getCardById(HttpExchange exchange, Store.User user) throws IOException {
        String cardId = param(exchange, "cardId");
        Card card = mine(cards, user).get(cardId);
        Upload upload = mine(uploads, user).get(cardId);
        if (card == null && upload != null && upload.content != null) {
            card = new Card();
            card.cardId = upload.cardId;
            card.content = upload.content;
            card.address = upload.address;
            card.addressUrl = upload.address;
            card.createDate = upload.createDate;
            card.updateDate = upload.createDate;
            card.account = user.mobile;
            card.ecid = String.valueOf(store.org.id);
            card.managerPerson = user.rdUid;
            card.phoneNum = firstValue(new JsonParser().parse(upload.content).getAsJsonObject(), "phone");
        }
        if (card == null) {
            send(exchange, 404, "text/plain", "");
            return;
        }
        send(exchange, 200, "application/json", cardJson(card).toString());
    }

    private synchronized void deleteCard(HttpExchange exchange, Store.User user) throws IOException {
        String cardId = param(exchange, "cardId");
        boolean deleted = mine(cards, user).remove(cardId) != null;
        deleted |= mine(uploads, user).remove(cardId) != null;
        if (!deleted) {
            send(exchange, 404, "text/plain", "");
            return;
        }
        send(exchange, 200, "application/json", "{\"cardId\":\"" + cardId + "\"}");
    }

    private static <T> Map<String, T> mine(Map<String, Map<String, T>> all, Store.User user) {
        Map<String, T> mine = all.get(user.cyUid);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            all.put(user.cyUid, mine);
        }
        return mine;
    }

    private static JsonObject cardJson(Card card) {
        JsonObject json = new JsonObject();
        json.addProperty("cardId", card.cardId);
        json.addProperty("content", card.content);
        json.addProperty("headAddress", card.headAddress);
        json.addProperty("address", card.address);
        json.addProperty("addressUrl", card.addressUrl);
        json.addProperty("createDate", card.createDate);
        json.addProperty("updateDate", card.updateDate);
        json.addProperty("remark", card.remark);
        json.addProperty("type", 1);
        json.addProperty("account", card.account);
        json.addProperty("ecid", card.ecid);
        json.addProperty("managerPerson", card.managerPerson);
        json.addProperty("phoneNum", card.phoneNum);
        return json;
    }

    private static JsonObject uploadJson(Upload upload) {
        JsonObject json = new JsonObject();
        json.addProperty("cardId", upload.cardId);
        json.addProperty("type", upload.type);
        json.addProperty("address", upload.address);
        json.addProperty("createDate", upload.createDate);
        json.addProperty("thumbnailUrl", upload.address);
        json.addProperty("addressUrl", upload.address);
        return json;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString().trim();
    }

    /** The value of the first item of a group such as "phone": [{"workMobile": "138.."}]. */
    private static String firstValue(JsonObject object, String group) {
        JsonElement items = object.get(group);
        if (items != null && items.isJsonArray()) {
            for (JsonElement item : items.getAsJsonArray()) {
                if (item.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> entry : item.getAsJsonObject().entrySet()) {
                        return entry.getValue().getAsString();
                    }
                }
            }
        }
        return "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A request parameter from its header, else from the query string. */
    private static String param(HttpExchange exchange, String name) {
        String header = exchange.getRequestHeaders().getFirst(name);
        if (header != null) {
            return header.trim();
        }
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                        return URLDecoder.decode(pair.substring(eq + 1), "UTF-8").trim();
                    }
                } catch (IOException e) {
                    // not a parameter
                }
            }
        }
        return "";
    }

    /** The picture of an upload: the body, or the first file part of a multipart body. */
    private static byte[] picture(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
            return body;
        }
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return new byte[0];
        }
        String boundary = contentType.substring(at + 9).split(";")[0].replace("\"", "").trim();
        return firstPart(body, ("--" + boundary).getBytes(UTF8));
    }

    private static byte[] firstPart(byte[] body, byte[] delimiter) {
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            if (headersEnd < 0) {
                break;
            }
            int end = indexOf(body, delimiter, headersEnd + 4);
            if (end < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, UTF8);
            if (headers.contains("filename=")) {
                byte[] part = new byte[Math.max(0, end - 2 - (headersEnd + 4))];
                System.arraycopy(body, headersEnd + 4, part, 0, part.length);
                return part;
            }
            start = end;
        }
        return new byte[0];
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] data = body.getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }
}
