/*
 * Configures the app-wide Glide image loader. The request defaults turn off Glide's own disk
 * cache, and GlideUrl models are fetched through an OkHttp client whose HTTP cache then holds
 * responses on disk. Other code can supply that cache through the static diskCache.
 * registerComponents reads it, so it must be assigned before Glide sets up its components.
 */
package tv.accedo.one.core.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import java.io.File;
import java.io.InputStream;

import com.bumptech.glide.load.model.GlideUrl;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.bumptech.glide.module.AppGlideModule;

public final class OneGlideModule extends AppGlideModule {
    public static Cache diskCache;
    public static final OneGlideModule.Companion Companion = new OneGlideModule.Companion(null);

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Every request starts from these options unless it overrides them, so images are not
        // written to Glide's disk cache by default.
        builder.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE));
        builder.setLogLevel(6);
        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        Cache cache = diskCache;
        // With no shared cache, a new one of 262144000 bytes (250 × 1024 × 1024, i.e. 250 MiB) is
        // created in OkHttpGlide under the app cache directory. It is not written back to
        // diskCache.
        Cache httpCache = cache == null ? new Cache(new File(context.getCacheDir(), "OkHttpGlide"), 262144000L) : cache;
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(new OkHttpClient.Builder().cache(httpCache).build()));
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
