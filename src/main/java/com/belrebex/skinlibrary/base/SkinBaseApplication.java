/*
 * Prepares skinning when the application starts. It copies each skin package from the assets skin
 * folder into the skin directory, then initializes and loads SkinManager.
 */
package com.belrebex.skinlibrary.base;

import android.app.Application;
import android.content.res.AssetManager;

import com.belrebex.skinlibrary.config.SkinConfig;
import com.belrebex.skinlibrary.loader.SkinManager;
import com.belrebex.skinlibrary.util.SkinFiles;

import java.io.File;
import java.io.IOException;

/**
 * 皮肤基Application，主要用于将assets目录下的皮肤拷贝到皮肤目录下
 */
public class SkinBaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        initSkin();
    }

    /**
     * Copying runs first, so the bundled skin files are in the skin directory by the time
     * SkinManager is initialized and loaded.
     */
    private void initSkin() {
        //将assets中的皮肤包拷贝到皮肤目录中
        copyAssetSkins();

        SkinManager.getInstance().init(this);
        SkinManager.getInstance().load();
    }

    /**
     * 将assets目录下的皮肤文件拷贝到皮肤目录下
     */
    private void copyAssetSkins() {
        try {
            AssetManager mAssetManager = getAssets();
            String[] names = mAssetManager.list(SkinConfig.SKIN_ASSETS_PATH);
            for (String name : names) {
                File f = new File(SkinFiles.getSkinDir(this), name);
                // Files already present are kept, so a copied skin is not overwritten on later
                // launches.
                if (!f.exists()) {
                    SkinFiles.copySkinFromAssets(this, name, SkinFiles.getSkinDir(this));
                }
            }
        } catch (IOException e) {
            // An IOException stops the copy loop, but onCreate still goes on to init and load.
            e.printStackTrace();
        }

    }

}
