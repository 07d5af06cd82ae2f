package tv.accedo.via.util.image;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module, from which the GlideApp API is generated; Glide's defaults are kept.
 */
@GlideModule
public final class ViaAppGlideModule extends AppGlideModule {
}
