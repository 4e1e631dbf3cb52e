package com.belrebex.component.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.JsonUtil;

/**
 * Preferences of the app as a whole, kept whichever user is logged in (login data, push ids,
 * remembered accounts, device settings). The plain puts write in the background; the "2" puts
 * write before they return.
 */
public class CacheStore {
    static final String FILE_NAME = "youban_cache";
    private static CacheStore instance;
    private final SharedPreferences prefs;

    private CacheStore(Context context) {
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized CacheStore getInstance() {
        if (instance == null) {
            instance = new CacheStore(BaseApplication.getInstance());
        }
        return instance;
    }

    // ---- strings ----

    /**
     * The stored text, or "" when there is none.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String readString(String key) {
        return getString(key);
    }

    /**
     * The stored text as it is, or null when there is none.
     */
    public String getRawString(String key) {
        return prefs.getString(key, null);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putStringNow(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    /**
     * Writes to the preferences file of the given name instead of this store's.
     */
    public void putString(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    // ---- numbers and flags ----

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int readInt(String key) {
        return getInt(key);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putIntNow(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public long readLong(String key) {
        return getLong(key);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putBooleanNow(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    // ---- objects ----

    /**
     * Null removes the key, text is kept as it is (so getRawString reads it back), anything else
     * is kept as JSON for readObject.
     */
    public void putObject(String key, Object value) {
        if (value == null) {
            prefs.edit().remove(key).commit();
        } else if (value instanceof String) {
            prefs.edit().putString(key, (String) value).commit();
        } else {
            prefs.edit().putString(key, JsonUtil.toJson(value)).commit();
        }
    }

    /**
     * The object stored by putObject, or null when there is none or it does not parse.
     */
    public <T> T readObject(String key, Class<T> clazz) {
        String json = prefs.getString(key, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        return JsonUtil.fromJson(json, clazz);
    }

    // ---- editing ----

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    public SharedPreferences.Editor getCache() {
        return prefs.edit();
    }
}
