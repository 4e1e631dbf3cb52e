/*
 * Stores key-value settings for each account in a SharedPreferences file named from the current
 * user id, through a lazily created singleton. Each accessor first calls isNoAccount, which opens
 * that file the first time a user id is available and otherwise makes reads return defaults and
 * writes do nothing. Once opened, the file stays bound to that user until reset() drops the
 * singleton. A CacheStore is kept alongside it for values that do not depend on an account, and
 * edit() hands out its editor when there is no account.
 */
package com.belrebex.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.JsonUtil;
import com.belrebex.component.util.cache.CacheStore;

import java.lang.reflect.Type;

public class PrefsStore {
    private static PrefsStore instance;
    /**
     * Null until isNoAccount first finds a non-empty user id.
     */
    private SharedPreferences prefs;
    /**
     * Static and lazy, and left untouched by reset(), so it outlives account switches.
     */
    private static CacheStore cache;

    private PrefsStore() {
    }

    public static PrefsStore getInstance() {
        if (null == instance) {
            instance = new PrefsStore();
        }
        return instance;
    }

    public static CacheStore getCache(){
        if(null == cache){
            cache = CacheStore.getInstance();
        }
        return cache;
    }

    /**
     * isNoAccount must run before prefs is used, because that call is what opens the file.
     */
    public boolean contains(String key) {
        if (isNoAccount()) {
            return false;
        } else {
            return prefs.contains(key);
        }
    }

    public void putBoolean(String key, boolean value) {
        if (!isNoAccount()) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public void putString(String key, String value) {
        if (!isNoAccount()) {
            // This uses commit, which writes synchronously, while the other put methods use apply.
            prefs.edit().putString(key, value).commit();
        }
    }

    public void putInt(String key, int value) {
        if (!isNoAccount()) {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public void putLong(String key, long value) {
        if (!isNoAccount()) {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public long getLong(String key) {
        if (isNoAccount()) {
            return 0;
        } else {
            return prefs.getLong(key, 0);
        }
    }


    public long getLongOrDefault(String key, long defaultValue) {
        if (isNoAccount()) {
            return defaultValue;
        } else {
            return prefs.getLong(key, defaultValue);
        }
    }

    public int getInt(String key) {
        if (isNoAccount()) {
            return 0;
        } else {
            return prefs.getInt(key, 0);
        }
    }

    public int getIntOrDefault(String key, int defaultValue) {
        if (isNoAccount()) {
            return defaultValue;
        } else {
            return prefs.getInt(key, defaultValue);
        }
    }

    public SharedPreferences.Editor edit() {
        if (isNoAccount()) {
            // With no account, writes made through this editor go to the CacheStore, not to a
            // per-account file.
            return getCache().getEditor();
        } else {
            return prefs.edit();
        }
    }

    public String getString(String key) {
        if (isNoAccount()) {
            return "";
        } else {
            return prefs.getString(key, "");
        }
    }

    public String getStringOrDefault(String key, String defaultValue) {
        // This checks prefs directly, without calling isNoAccount, so it never opens the file: it
        // returns the default until some other call has opened it.
        if (null != prefs) {
            return prefs.getString(key, defaultValue);
        } else {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key) {
        if (isNoAccount()) {
            return false;
        } else {
            // The contains check guards getBoolean, so a missing key gives false.
            if (prefs.contains(key)) {
                return prefs.getBoolean(key, false);
            } else {
                return false;
            }
        }
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        if (isNoAccount()) {
            return defaultValue;
        } else {
            if (prefs.contains(key)) {
                return prefs.getBoolean(key, defaultValue);
            } else {
                return defaultValue;
            }
        }
    }

    /**
     * For user id "42" the file is "youban42"; after the first success prefs is kept, so later
     * calls return false even if the session user changes, until reset().
     */
    public boolean isNoAccount() {
        if(null == prefs){
            String uid = UserSession.getInstance().getUserId();
            if (TextUtils.isEmpty(uid)) {
                return true;
            }else{
                // MODE_PRIVATE keeps the file readable only by this app.
                prefs = BaseApplication.getInstance().getSharedPreferences("youban" + uid,Context.MODE_PRIVATE);
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Clears the static singleton and this object's prefs, so the next getInstance builds a new
     * store bound to whichever user is current then.
     */
    public void reset() {
        instance = null;
        prefs = null;
    }

    public void putObject(String key, Object obj) {
        if (!isNoAccount()) {
            // A null object removes the key; anything else is stored as its JSON form with commit.
            if (obj == null) {
                edit().remove(key).apply();
            } else {
                edit().putString(key, JsonUtil.toJson(obj)).commit();
            }
        }
    }

    public <T> T getObject(String key, Type type) {
        T t = null;
        if (!isNoAccount()) {
            // A missing key reads as null, and null or empty JSON gives a null result without
            // calling the parser.
            String json = prefs.getString(key, null);
            if (!TextUtils.isEmpty(json)) {
                t = JsonUtil.<T> fromJson(json, type);
            }

        }
        return t;
    }

    public void remove(String key) {
        if (!isNoAccount()) {
            prefs.edit().remove(key).apply();
        }
    }

    public SharedPreferences getPreferences(){
        // Can return null if no accessor has opened the file yet.
        return prefs;
    }

    /**
     * The store of values kept across accounts (also before login); the same as getCache.
     */
    public static CacheStore getGlobalInstance() {
        return getCache();
    }

    /** The same as {@link #getBooleanOrDefault}. */
    public boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanOrDefault(key, defaultValue);
    }

    /** Like putBoolean, but written at once (commit). */
    public void putBooleanNow(String key, boolean value) {
        if (!isNoAccount()) {
            prefs.edit().putBoolean(key, value).commit();
        }
    }

    /** Like putInt, but written at once (commit). */
    public void putIntNow(String key, int value) {
        if (!isNoAccount()) {
            prefs.edit().putInt(key, value).commit();
        }
    }

    /** Like putLong, but written at once (commit). */
    public void putLongNow(String key, long value) {
        if (!isNoAccount()) {
            prefs.edit().putLong(key, value).commit();
        }
    }

    /** The same as putString, which already writes at once. */
    public void putStringNow(String key, String value) {
        putString(key, value);
    }

    /** Like remove, but written at once (commit). */
    public void removeNow(String key) {
        if (!isNoAccount()) {
            prefs.edit().remove(key).commit();
        }
    }
}
