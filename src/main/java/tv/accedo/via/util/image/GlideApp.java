/*
 * Wraps Glide.with(context) for callers that want GlideRequests; a request manager of any other
 * class would make the cast throw ClassCastException.
 */
package tv.accedo.via.util.image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point of the generated Glide API: the request managers it returns are GlideRequests, as
 * ViaAppGlideModule's request manager factory builds them.
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
