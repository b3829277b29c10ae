/*
 * Configures Glide at startup through the @GlideModule annotation. registerComponents routes
 * GlideUrl loads to an OkHttp-backed loader. applyOptions places the disk cache in the app cache
 * directory, capped at 300 MB, and enlarges the memory cache and bitmap pool to 1.2 times Glide's
 * calculated defaults. It also sets a global placeholder image and error image, and
 * manifest-declared modules are turned off.
 */
package com.dalvofen.connectedcar.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.dalvofen.connectedcar.R;

import java.io.File;
import java.io.InputStream;

import okhttp3.OkHttpClient;

@GlideModule
public class GlideConfig extends AppGlideModule {

    /**
     * 300 * 1024 * 1024 is 314,572,800 bytes, which still fits in an int.
     */
    private static final int IMAGE_DISK_CACHE_MAX_SIZE = 300 * 1024 * 1024;//缓存图片的大小，最大300M
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace drops any loaders already registered for GlideUrl to InputStream, so every URL
        // load goes through OkHttpLoader using this one OkHttpClient. The factory's teardown does
        // not shut the client down.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpLoader.Factory(new OkHttpClient()));
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        //将缓存图片放在指定数据内部存储路径
        File file = new File(context.getCacheDir(), "glide");
        // A plain file already sitting at the "glide" path would stop mkdirs from creating the
        // directory, so it is deleted first.
        if (file.exists() && file.isFile()) {
            file.delete(); //删除glide缓存文件
        }
        if (!file.exists())
            file.mkdirs();

        // The lambda acts as Glide's disk cache factory, so the cache is created when Glide first
        // asks for it rather than here.
        builder.setDiskCache(() -> DiskLruCacheWrapper.create(file, IMAGE_DISK_CACHE_MAX_SIZE)); //使用Glide内部的DiskLruCacheWrapper

        //修改内存以及 Pool 配置
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize  = calculator.getBitmapPoolSize();

        // The (int) cast truncates the result; for example, a 20,000,000-byte default becomes
        // 24,000,000 bytes.
        int customMemoryCacheSize = (int) (1.2 * defaultMemoryCacheSize);
        int customBitmapPoolSize  = (int) (1.2 * defaultBitmapPoolSize);

        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));

        // 设置全局默认请求选项 (主要是加载预览图以及加载失败的图片)
        builder.setDefaultRequestOptions(new RequestOptions()
                .placeholder(R.drawable.image_loading)
                .error(R.drawable.icon_default_car_bg));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        //不解析 AndroidManifest.xml 中配置的 GlideModule
        return false;
    }
}
