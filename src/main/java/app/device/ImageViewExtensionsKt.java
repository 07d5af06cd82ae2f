/*
 * ImageView helpers for tinting drawables and for wiring a click that opens a TV-provider URL.
 * setDrawableByName resolves a resource id from a name and hands it to setImageResourceTinted.
 * setTveOnClickListener gets the URL from FeatureConfigKt.getActionableMvpdUrl, using the MVPD id
 * evaluated from a binding context, and its lambda starts a VIEW intent.
 */
package app.device;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import kotlin.Unit;
import androidx.core.graphics.drawable.DrawableCompat;
import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.config.S3Config;

public final class ImageViewExtensionsKt {
    /**
     * Returns the tinted drawable, or null when the resource yields no drawable, in which case the
     * view is cleared. It returns Unit.INSTANCE when the resource is missing, so callers receive
     * an Object of mixed types.
     */
    public static final Object setTintedDrawable(ImageView imageView, int drawableRes, int color) {
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        try {
            Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(imageView.getContext(), drawableRes);
            // mutate gives this drawable its own state, so the SRC_IN filter colours only this
            // copy and not other users of the same resource. SRC_IN keeps the drawable's shape and
            // replaces its colours with color.
            Drawable mutate = drawable != null ? drawable.mutate() : null;
            if (mutate != null) {
                mutate.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            } else {
                mutate = null;
            }
            imageView.setImageDrawable(mutate);
            return mutate;
        } catch (Resources.NotFoundException unused) {
            timber.log.Timber.w("Drawable " + drawableRes + " not found.");
            return Unit.INSTANCE;
        }
    }

    public static final void setImageResourceTinted(ImageView imageView, int drawableRes, ColorStateList colorStateList) {
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        Intrinsics.checkNotNullParameter(colorStateList, "colorStateList");
        imageView.setImageResource(drawableRes);
        // The resource may yield no drawable, in which case tinting is skipped and the view keeps
        // what setImageResource left.
        if (imageView.getDrawable() != null) {
            // Wrapping lets the tint list apply across API levels and follow the view's state,
            // such as pressed or focused.
            Drawable wrapped = DrawableCompat.wrap(imageView.getDrawable());
            DrawableCompat.setTintList(wrapped, colorStateList);
            imageView.setImageDrawable(wrapped);
        }
    }

    public static final void setDrawableByName(ImageView imageView, String drawableName, ColorStateList colorStateList) {
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        Intrinsics.checkNotNullParameter(drawableName, "drawableName");
        Intrinsics.checkNotNullParameter(colorStateList, "colorStateList");
        Context context = imageView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        setImageResourceTinted(imageView, DeviceUtils.getDrawableResId(context, drawableName), colorStateList);
    }

    public static final void setTveOnClickListener(ImageView imageView, S3Config s3config, BindingContext bindingContext) {
        Intrinsics.checkNotNullParameter(imageView, "<this>");
        Intrinsics.checkNotNullParameter(s3config, "s3Config");
        Intrinsics.checkNotNullParameter(bindingContext, "bindingContext");
        String actionableMvpdUrl = FeatureConfigKt.getActionableMvpdUrl(s3config, BindingContext.evaluate$default(bindingContext, "{{tve.mvpd.id}}", null, 2, null));
        // With an empty URL no listener is set, so any listener already on the view stays in
        // place.
        if (actionableMvpdUrl.length() > 0) {
            // The URL is captured now; later changes to the config or binding do not affect a
            // listener that is already set.
            imageView.setOnClickListener(view -> setTveOnClickListener$lambda$2(imageView, actionableMvpdUrl, view));
        }
    }

    public static final void setTveOnClickListener$lambda$2(ImageView imageView, String url, View view) {
        Intrinsics.checkNotNullParameter(imageView, "$this_setTveOnClickListener");
        Intrinsics.checkNotNullParameter(url, "$url");
        try {
            imageView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            timber.log.Timber.w(e);
        }
    }
}
