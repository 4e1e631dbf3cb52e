/*
 * Converts objects to and from JSON through one static Gson that has HTML escaping turned off, so
 * characters such as < and & are written as they are. Each fromJson overload catches Gson's parse
 * and state errors and returns null instead. The TypeToken overloads pass the token's Type on to
 * the Type overload.
 */
package com.belrebex.component.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * JSON through one shared Gson. Parsing never throws: text that is not valid JSON for the type
 * gives null.
 */
public class JsonUtil {
    /**
     * Gson instances are thread-safe, so every caller shares this one instead of building its own.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static Gson getGson() {
        return GSON;
    }

    /**
     * A null object gives the text "null".
     */
    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static String mapToJson(Map<String, String> map) {
        return GSON.toJson(map);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Malformed text raises JsonSyntaxException, which is a JsonParseException and so
            // lands in the catch.
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> token) {
        return fromJson(json, token.getType());
    }

    public static <T> T parseJson(String json, TypeToken<T> token) {
        return fromJson(json, token.getType());
    }
}
