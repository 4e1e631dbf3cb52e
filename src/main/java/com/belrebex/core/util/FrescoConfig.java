/*
 * Builds one shared Fresco ImagePipelineConfig. Its bitmap memory cache is capped at a quarter of
 * the VM's maximum heap, and its main and small-image disk caches live in separate folders under
 * the app cache directory. The heap figure is read once in the static initializer, and getConfig
 * creates the config on first use and returns that same object afterwards.
 */
package com.belrebex.core.util;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.belrebex.component.BaseApplication;
import com.belrebex.component.util.FileUtils;

import java.io.File;

public class FrescoConfig {

    public final static int memoryCacheSize;

    private static ImagePipelineConfig config;
    private final static int maxMemory;

    static {
        // Runtime.maxMemory() gives the heap limit in bytes as a long; for example 268435456 (256
        // MB) yields a memoryCacheSize of 67108864 (64 MB).
        maxMemory = (int) Runtime.getRuntime().maxMemory(); //获取系统最大的RAM
        memoryCacheSize = maxMemory / 4;
    }

    /**
     * 这里采用单例的方式，尽量避免初始化多个地方初始化多个impipeconfig
     */
    public static ImagePipelineConfig getConfig(Context context) {
        // Only the first call's context is used; later calls return the cached config even when
        // given a different context.
        if (config == null) config = createConfig(context);
        return config;
    }

    /**
     * 配置
     */
    private static ImagePipelineConfig createConfig(Context context) {
        // Both byte caps equal memoryCacheSize while every count and entry-size cap is
        // Integer.MAX_VALUE, so only the total bytes limit the bitmap cache.
        final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(memoryCacheSize,// 内存缓存中总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE,                      // 内存缓存中图片的最大数量。
                memoryCacheSize, // 内存缓存中准备清除但尚未被删除的总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE,                      // 内存缓存中准备清除的总图片的最大数量。
                Integer.MAX_VALUE);                     // 内存缓存中单个图片的最大大小。
        //修改内存图片缓存数量，空间策略
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                // Each call returns the one params object built above, so the memory-cache limits
                // stay fixed for the pipeline's lifetime.
                return memoryCacheParams;
            }
        };


        // Each disk cache has its own folder under the app cache dir. Their low-space
        // limits differ: 10 and 5 MB here, 30 and 10 MB for the main cache.
        DiskCacheConfig smallImageDiskConfig = DiskCacheConfig.newBuilder(BaseApplication.getInstance())
                .setBaseDirectoryPath(new File(FileUtils.getCacheDir(context)))//缓存图片基路径
                .setBaseDirectoryName("fresco_img_small")//文件夹名
                .setMaxCacheSize(50 * ByteConstants.MB)// 默认缓存的最大大小。
                .setMaxCacheSizeOnLowDiskSpace(10 * ByteConstants.MB)// 缓存的最大大小,使用设备时低磁盘空间。
                .setMaxCacheSizeOnVeryLowDiskSpace(5 * ByteConstants.MB)// 缓存的最大大小,当设备极低磁盘空间
                .build();


        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(BaseApplication.getInstance())
                .setBaseDirectoryPath(new File(FileUtils.getCacheDir(context)))//缓存图片基路径
                .setBaseDirectoryName("fresco_img")//文件夹名
                .setMaxCacheSize(50 * ByteConstants.MB)// 默认缓存的最大大小。
                .setMaxCacheSizeOnLowDiskSpace(30 * ByteConstants.MB)// 缓存的最大大小,使用设备时低磁盘空间。
                .setMaxCacheSizeOnVeryLowDiskSpace(10 * ByteConstants.MB)// 缓存的最大大小,当设备极低磁盘空间
                .build();


        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setSmallImageDiskCacheConfig(smallImageDiskConfig);

         // Cache keys come from TokenStrippingCacheKeyFactory's shared instance instead of
         // Fresco's default factory, and downsampling lets Fresco decode large images at a reduced
         // size rather than only resizing JPEGs.
         configBuilder.setCacheKeyFactory(TokenStrippingCacheKeyFactory.getInstance());
         configBuilder.setDownsampleEnabled(true);
        return configBuilder.build();
    }

}
