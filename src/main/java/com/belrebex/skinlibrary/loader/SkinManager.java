package com.belrebex.skinlibrary.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.belrebex.skinlibrary.config.SkinConfig;
import com.belrebex.skinlibrary.model.SkinValue;
import com.belrebex.skinlibrary.util.SkinFiles;
import com.belrebex.skinlibrary.util.SkinLogger;

import java.io.File;
import java.lang.reflect.Method;

/**
 * The current skin. A skin is a resource package (an APK file, such as "theme.skin") in the skin
 * folder whose resources have the names of the app's; while one is loaded, a resource of the app
 * is answered with the skin's resource of the same name and type, and with the app's own where
 * the skin has none. The skin in use is the path SkinConfig keeps; SkinConfig.DEFAULT_SKIN means
 * the app's own resources.
 */
public class SkinManager {
    private static final String TAG = "SkinManager";
    private static SkinManager instance;

    private Context context;
    private Resources skinResources;
    private String skinPackageName;

    private SkinManager() {
    }

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Loads the skin SkinConfig names; the app's own resources when it names the default or its
     * file can't be read.
     */
    public void load() {
        skinResources = null;
        skinPackageName = null;
        if (context == null) {
            return;
        }
        String path = SkinConfig.getCustomPath(context);
        if (TextUtils.isEmpty(path) || SkinConfig.DEFAULT_SKIN.equals(path)) {
            return;
        }
        File file = new File(SkinFiles.getSkinDir(context), path);
        if (!file.isFile()) {
            SkinLogger.log(TAG, "no skin file " + file);
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES);
            if (info == null) {
                return;
            }
            AssetManager assets = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assets, file.getAbsolutePath());
            Resources appResources = context.getResources();
            skinResources = new Resources(assets, appResources.getDisplayMetrics(), appResources.getConfiguration());
            skinPackageName = info.packageName;
        } catch (Exception e) {
            SkinLogger.log(TAG, "skin not loaded: " + e);
            skinResources = null;
            skinPackageName = null;
        }
    }

    public void reloadSkin() {
        load();
    }

    /**
     * Goes back to the app's own resources and keeps that choice.
     */
    public void restoreDefaultSkin() {
        if (context != null) {
            SkinConfig.setCustomPath(context, SkinConfig.DEFAULT_SKIN);
        }
        skinResources = null;
        skinPackageName = null;
    }

    /**
     * A skin file is loaded.
     */
    public boolean isExternalSkin() {
        return skinResources != null;
    }

    /**
     * A skin other than the default is chosen (whether or not its file could be loaded).
     */
    public boolean isUsingCustomSkin() {
        return context != null && !SkinConfig.DEFAULT_SKIN.equals(SkinConfig.getCustomPath(context));
    }

    /**
     * The id the skin gives the app resource of that id, or 0 when the skin has none.
     */
    private int skinIdOf(int resId) {
        if (skinResources == null || context == null) {
            return 0;
        }
        try {
            Resources appResources = context.getResources();
            String name = appResources.getResourceEntryName(resId);
            String type = appResources.getResourceTypeName(resId);
            return skinResources.getIdentifier(name, type, skinPackageName);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public int getColor(int resId) {
        int skinId = skinIdOf(resId);
        if (skinId != 0) {
            try {
                return skinResources.getColor(skinId);
            } catch (Resources.NotFoundException ignore) {
            }
        }
        return context.getResources().getColor(resId);
    }

    public Drawable getDrawable(int resId) {
        int skinId = skinIdOf(resId);
        if (skinId != 0) {
            try {
                return skinResources.getDrawable(skinId);
            } catch (Resources.NotFoundException ignore) {
            }
        }
        return context.getResources().getDrawable(resId);
    }

    /**
     * The resource as a colour when its type is "color", else as a drawable.
     */
    public SkinValue getSkinValue(int resId, String type) {
        if ("color".equals(type)) {
            return new SkinValue(type, getColor(resId), null);
        }
        return new SkinValue(type, 0, getDrawable(resId));
    }

    public SkinValue getSkinResource(int resId, String type) {
        return getSkinValue(resId, type);
    }
}
