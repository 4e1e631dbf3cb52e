/*
 * Stores the chosen skin path in preferences under a fixed key, with skin_default as the default,
 * and tracks in memory whether a path has been set.
 */
package com.belrebex.skinlibrary.config;

import android.content.Context;

import com.belrebex.skinlibrary.util.SkinPrefs;

public class SkinConfig {
    /**
     * 默认皮肤资源目录名称
     */
    public static final String DEFAULT_SKIN = "skin_default";

    /**
     * 存储换肤信息的key值
     */
    public static final String SKIN_CUSTOM_PATH = "skin_custom_path";

    /**
     * 皮肤文件要读取的assets目录
     */
    public static final String SKIN_ASSETS_PATH = "skin";

    /**
     * Static and not persisted, so it is true only after setCustomPath runs in the current
     * process, even if a path was saved in an earlier run.
     */
    private static boolean customized = false;

    /**
     * 获取皮肤路径
     */
    public static String getCustomPath(Context context) {
        return SkinPrefs.getString(context, SKIN_CUSTOM_PATH, SkinConfig.DEFAULT_SKIN);
    }

    /**
     * 保存修改后的皮肤路径
     */
    public static void setCustomPath(Context context, String customPath) {
        SkinPrefs.putString(context, SKIN_CUSTOM_PATH, customPath);
        customized = true;
    }

    /**
     * 判断是否使用过自定义皮肤
     */
    public static boolean isCustomized() {
        return SkinConfig.customized;
    }

}
