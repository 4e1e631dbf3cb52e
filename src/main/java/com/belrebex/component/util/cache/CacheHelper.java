package com.belrebex.component.util.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Small serializable values (such as a search history) kept in files: one folder per group, one
 * file per key, under the app's files.
 */
public class CacheHelper {
    private static final String ROOT = "object_cache";

    private static File fileOf(Context context, String group, String key) {
        return new File(new File(new File(context.getFilesDir(), ROOT), group), key);
    }

    /**
     * The value stored under the group and key, or null when there is none or it can't be read.
     */
    public static Object get(Context context, String group, String key) {
        File file = fileOf(context, group, key);
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(file);
            in = new ObjectInputStream(fileIn);
            return in.readObject();
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            } else if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * Stores the value, replacing what was stored under the group and key; false when it can't be
     * written.
     */
    public static boolean put(Context context, String group, String key, Serializable value) {
        File file = fileOf(context, group, key);
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(value);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    public static void remove(Context context, String group, String key) {
        fileOf(context, group, key).delete();
    }
}
