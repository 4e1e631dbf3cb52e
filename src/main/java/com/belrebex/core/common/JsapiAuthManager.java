/*
 * Tracks which web hosts have passed a jsapi signature check. It maps each host to its last auth
 * time in memory and persists that map as JSON under the jsapiauthsp preference key. isAuthorized
 * answers from memory first, then reloads the persisted map, accepting entries younger than one
 * day and renewing their time while removing older ones. observeSignatureCheck wraps
 * checkSignature in an Observable, and a passed server check records the host. Instances come from
 * the lazily created getInstance singleton.
 */
package com.belrebex.core.common;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrebex.core.util.PrefsStore;
import com.belrebex.protocol.openapi.CheckJsapiSignatureCallback;
import com.belrebex.protocol.openapi.OpenApiClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

class JsapiAuthManager {

    private static JsapiAuthManager instance = null;
    /**
     * Host mapped to the millisecond time of its last successful auth; replaced as a whole
     * whenever the persisted map is loaded.
     */
    private Map<String, Long> authTimes;

    private JsapiAuthManager() {
        authTimes = new HashMap<>();
    }

    boolean isAuthorized(String url) {
        boolean authorized = false;
        String host = extractHost(url);
        // A host already in memory counts as authorized without its age being checked.
        if (authTimes.get(host) != null) {// 内存中已有该域名的认证记录
            authorized = true;
        } else {
            // Replaces the in-memory map with the persisted one before looking the host up again.
            authTimes = loadAuthorizedHosts(); // 加载所有的jsapi白名单
            if (authTimes.get(host) != null) {
                // For example, an entry saved 23 hours ago is accepted and stamped with the
                // current time, while one saved 25 hours ago is removed.
                if (isWithinOneDay(authTimes.get(host))) {
                    authTimes.put(host, System.currentTimeMillis());
                    // Persists the renewed time; saveAuthorizedHost reloads from storage and
                    // stamps the host again.
                    saveAuthorizedHost(url);
                    authorized = true;
                } else {
                    Gson gson = new Gson();
                    authTimes.remove(host);
                    // Writes the map without the expired host so a later load does not find it.
                    PrefsStore.getInstance().putStringNow("jsapiauthsp", gson.toJson(authTimes));
                }
            }
        }
        return authorized;
    }

    Observable<Boolean> observeSignatureCheck(String json, String url) {
        return Observable.create(AuthSignatureSource.create(this, json, url));
    }

    /**
     * Parses the signature fields from json, turns orgId, appId and timestamp into numbers, and
     * asks OpenApiClient to verify them for url. A result of 0 saves the host, emits true and
     * completes; any other result emits false and completes. A JSON parse failure is sent as
     * onError.
     */
    final void checkSignature(final String json, final String url, final ObservableEmitter<? super Boolean> subscriber) throws Exception {
        try {
            JSONObject jobj = new JSONObject(json);
            String appIdStr = jobj.optString("appId");
            String orgIdStr = jobj.optString("orgId");
            String signature = jobj.optString("signature");
            String timestamp = jobj.optString("timestamp");
            String nonce = jobj.optString("nonce");
            // Missing or unparseable numeric fields quietly stay 0; for example, an appId of abc
            // is sent as 0.
            long orgId = 0;
            if (!TextUtils.isEmpty(orgIdStr)) {
                try {
                    orgId = Long.valueOf(orgIdStr);
                } catch (Throwable e2) {
                }
            }
            int appId = 0;
            if (!TextUtils.isEmpty(appIdStr)) {
                try {
                    appId = Integer.valueOf(appIdStr);
                } catch (Throwable e3) {
                }
            }
            long time = 0;
            if (!TextUtils.isEmpty(timestamp)) {
                try {
                    time = Long.valueOf(timestamp);
                } catch (Throwable e4) {
                }
            }
            OpenApiClient.get().async_checkJsapiSignature(signature, orgId, appId, time, nonce, url, new CheckJsapiSignatureCallback() {
                @Override
                protected void process(int result) {
                    if (result == 0) {
                        // Saved before emitting, so a subscriber that then calls isAuthorized
                        // finds the host in memory.
                        saveAuthorizedHost(url);
                    }
                    subscriber.onNext(result == 0);
                    subscriber.onComplete();
                }
            });
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    private void saveAuthorizedHost(String url) {
        Gson gson = new Gson();
        String host = extractHost(url);
        // Reloads before inserting so the write keeps every persisted host.
        authTimes = loadAuthorizedHosts();
        authTimes.put(host, System.currentTimeMillis());
        PrefsStore.getInstance().putStringNow("jsapiauthsp", gson.toJson(authTimes));
    }

    /**
     * 截取域名
     */
    private String extractHost(String url) {
        // Only the host is kept, so all paths on one domain share one authorization.
        Uri uri = Uri.parse(url);
        return uri.getHost();
    }

    /**
     * 从本地读取所有的jsapi白名单
     */
    private Map<String, Long> loadAuthorizedHosts() {
        Map<String, Long> authedTimes = new HashMap<>();
        Gson gson = new Gson();
        String json = PrefsStore.getInstance().getString("jsapiauthsp");
        if (!TextUtils.isEmpty(json)) {
            // Read back as a TreeMap; an empty or missing preference gives an empty HashMap
            // instead.
            authedTimes = gson.fromJson(json, new TypeToken<TreeMap<String, Long>>() {
            }.getType());
        }
        return authedTimes;
    }

    // 时间戳是否在一天内
    private boolean isWithinOneDay(long oldTimeStamp) {
        long time = System.currentTimeMillis();
        // 24 * 3600 * 1000 = 86,400,000 ms, which still fits in an int; an entry exactly that old
        // counts as expired.
        return time - oldTimeStamp < 24 * 3600 * 1000;
    }

    /**
     * Double-checked creation under the class lock, so the instance is built once.
     */
    public static JsapiAuthManager getInstance() {
        if (instance == null) {
            synchronized (JsapiAuthManager.class) {
                if (instance == null) {
                    instance = new JsapiAuthManager();
                }
            }
        }
        return instance;
    }
}
