/*
 * A Glide RequestManager subclass that makes every request it starts use GlideRequestBuilder.
 * Overriding as is the key step: the base asBitmap, asDrawable and load paths build their builders
 * through it, so the narrowed casts in the other overrides hold. setRequestOptions makes sure the
 * stored default options are always a GlideRequestOptions.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequestManager extends RequestManager {

    /**
     * The arguments go unchanged to the base manager, which ties its requests to the given
     * lifecycle.
     */
    public GlideRequestManager(
            Glide glide,
            Lifecycle lifecycle,
            RequestManagerTreeNode requestTracker,
            Context context
    ) {
        super(
                glide,
                lifecycle,
                requestTracker,
                context
        );

    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Builds the subclass directly instead of calling super. The casts in asBitmap, asDrawable and load only
        // succeed while the base creates its builders through this method.
        return (GlideRequestBuilder<ResourceType>)(new GlideRequestBuilder<>(this.glide, this, resourceClass, this.context));
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The base creates the builder through as with the Bitmap class and adds bitmap decoding
        // options; the cast holds because of the override of as.
        return (GlideRequestBuilder<Bitmap>)super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>)super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Uri uri) {
        // Both load overloads start from asDrawable, which is why they return a Drawable builder.
        return (GlideRequestBuilder<Drawable>)super.load(uri);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(File file) {
        return (GlideRequestBuilder<Drawable>)super.load(file);
    }

    @Override
    public void setRequestOptions(RequestOptions options) {
        // Options of another type are copied into a GlideRequestOptions first.
        if (!(options instanceof GlideRequestOptions)) {
            // For example, a plain RequestOptions with centerCrop set becomes a
            // GlideRequestOptions that carries the same centerCrop setting.
            options = new GlideRequestOptions().apply(options);
        }

        super.setRequestOptions(options);
    }
}
