package com.belrebex.skinlibrary.util;

import android.content.Context;

import com.belrebex.skinlibrary.config.SkinConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where skin files live, and copying the skins the app ships in its assets there.
 */
public class SkinFiles {

    /**
     * The folder of the skin files, created when missing.
     */
    public static String getSkinDir(Context context) {
        File dir = new File(context.getFilesDir(), SkinConfig.SKIN_ASSETS_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Copies assets/skin/name into the folder; the path of the copy, or null when it failed.
     */
    public static String copySkinFromAssets(Context context, String name, String dir) {
        File target = new File(dir, name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(SkinConfig.SKIN_ASSETS_PATH + "/" + name);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            target.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignore) {
            }
        }
    }
}
