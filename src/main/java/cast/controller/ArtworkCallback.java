/*
 * Receives the mini poster bitmap that the activity's imageFetcher loads for an ad clip, and swaps
 * the empty text for that image.
 */
package cast.controller;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.cast.framework.media.internal.zza;

public final class ArtworkCallback implements zza {
    public final ExpandedControllerActivity activity;

    public ArtworkCallback(ExpandedControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    @TargetApi(23)
    public final void zza(Bitmap bitmap) {
        // A null bitmap leaves every view as it was, including a placeholder already hidden by
        // loadBackgroundImage.
        if (bitmap != null) {
            // Each view is null-checked because the lookups in onCreate may not have found it.
            if (ExpandedControllerActivity.getEmptyText(this.activity) != null) {
                ExpandedControllerActivity.getEmptyText(this.activity).setVisibility(View.GONE);
            }
            if (ExpandedControllerActivity.getMiniPosterImage(this.activity) != null) {
                ExpandedControllerActivity.getMiniPosterImage(this.activity).setVisibility(View.VISIBLE);
                ExpandedControllerActivity.getMiniPosterImage(this.activity).setImageBitmap(bitmap);
            }
        }
    }
}
