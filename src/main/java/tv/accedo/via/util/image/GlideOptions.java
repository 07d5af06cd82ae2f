package tv.accedo.via.util.image;

import com.bumptech.glide.request.RequestOptions;

/**
 * The generated Glide API's request options, which GlideRequests sets as the default options.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
