/*
 * Adapts OkHttp to Glide as a model loader that turns a GlideUrl into an InputStream. The nested
 * Factory holds one Call.Factory and passes it to every OkHttpLoader it builds. Each loader in
 * turn hands that factory and the requested URL to an OkHttpFetcher inside the LoadData it
 * returns.
 */
package com.dalvofen.connectedcar.http.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

public class OkHttpLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * The default factory for {@link OkHttpLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * This is the shared call factory passed to every loader built here. It is not closed by
         * teardown.
         */
        private final Call.Factory mFactory;

        /**
         * Constructor for a new Factory that runs requests using the given call factory.
         */

        Factory(@NonNull Call.Factory factory) {
            mFactory = factory;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Each call creates a new loader, but all of them share the same mFactory.
            return new OkHttpLoader(mFactory);
        }


        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client
        }

    }

    private final Call.Factory mFactory;

    /**
     * The constructor is private, so loaders are created only through the nested Factory.
     */
    private OkHttpLoader(@NonNull Call.Factory factory) {
        this.mFactory = factory;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height, @NonNull Options options) {
        // The URL serves as the LoadData key. The width, height and options are not passed on to
        // the fetcher.
        return new LoadData<>(url, new OkHttpFetcher(mFactory, url));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Returns true for every GlideUrl, so this loader claims all such models.
        return true;
    }
}
