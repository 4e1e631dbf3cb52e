package com.belrebex.stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Server replacement: the in-memory data of the stub server, seeded from a JSON file
 * (stubserver/seed.json on the class path: one organisation, its departments, its users with
 * their phone numbers and passwords, its apps), and the login sessions made while it runs.
 */
public class Store {

    public static final String DEFAULT_SEED = "/stubserver/seed.json";

    public static class Org {
        public long id;
        public String name;
        public int enterpriseType;
    }

    public static class Department {
        public long id;
        public long parentId;
        public String name;
    }

    public static class User {
        public int rdUid;
        public String cyUid;
        public String name;
        public String mobile;
        public String password;
        public long deptId;
        public boolean admin;
        public String region;
        public String areaCode;
        public int mobileType;
    }

    /**
     * An app of the organisation: its code (appId; native screens open by it), its category in
     * type, how it opens (targetType 1 native, 2 web app with the token of tokenType, 4 and 5 a
     * link), whether the service tab lists it as hot, and a web app's JS-API signing secret.
     */
    public static class App {
        public long id;
        public String appId;
        public String name;
        public String icon = "";
        public int type;
        public int targetType;
        public String target = "";
        public int tokenType;
        public String desc = "";
        public boolean hot;
        public String secret = "";
    }

    /** A login: the tokens handed to the client and the time of the login. */
    public static class LoginSession {
        public final User user;
        public final String loginToken;
        public final String businessToken;
        public final long timestamp;

        LoginSession(User user, String loginToken, String businessToken, long timestamp) {
            this.user = user;
            this.loginToken = loginToken;
            this.businessToken = businessToken;
            this.timestamp = timestamp;
        }
    }

    public Org org;
    public List<Department> departments = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<App> apps = new ArrayList<>();

    private final transient Map<String, LoginSession> byToken = new HashMap<>();
    private final transient Map<String, LoginSession> latestByCyUid = new HashMap<>();
    private final transient SecureRandom random = new SecureRandom();

    public static Store load(InputStream json) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(json, "UTF-8")) {
            return new Gson().fromJson(reader, Store.class);
        }
    }

    public static Store loadDefault() throws IOException {
        InputStream in = Store.class.getResourceAsStream(DEFAULT_SEED);
        if (in == null) {
            throw new IOException(DEFAULT_SEED + " not on the class path");
        }
        return load(in);
    }

    public synchronized User userByMobile(String mobile) {
        for (User user : users) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByCyUid(String cyUid) {
        for (User user : users) {
            if (user.cyUid.equals(cyUid)) {
                return user;
            }
        }
        return null;
    }

    public synchronized App appById(String appId) {
        for (App app : apps) {
            if (app.appId.equals(appId)) {
                return app;
            }
        }
        return null;
    }

    /** Starts a login for user with new tokens. */
    public synchronized LoginSession newLogin(User user) {
        LoginSession session = new LoginSession(user, token(), token(), System.currentTimeMillis());
        byToken.put(session.loginToken, session);
        latestByCyUid.put(user.cyUid, session);
        return session;
    }

    public synchronized LoginSession loginByToken(String loginToken) {
        return byToken.get(loginToken);
    }

    /** The user's latest login, whose tokens sign HTTP requests. */
    public synchronized LoginSession latestLogin(String cyUid) {
        return latestByCyUid.get(cyUid);
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
