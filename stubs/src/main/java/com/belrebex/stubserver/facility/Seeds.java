package com.belrebex.stubserver.facility;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Server replacement: reads a facility's own seed data, a JSON file under stubserver/ on the class
 * path, into its seed class (an empty one when the file is missing).
 */
final class Seeds {

    private Seeds() {
    }

    static <T> T load(String path, Class<T> type) {
        InputStream in = Seeds.class.getResourceAsStream(path);
        try {
            if (in == null) {
                java.lang.reflect.Constructor<T> empty = type.getDeclaredConstructor();
                empty.setAccessible(true);
                return empty.newInstance();
            }
            try (InputStreamReader reader = new InputStreamReader(in, "UTF-8")) {
                return new Gson().fromJson(reader, type);
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(path, e);
        }
    }
}
