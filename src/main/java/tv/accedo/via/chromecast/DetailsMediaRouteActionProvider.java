/*
 * Action provider for a media route button that takes its remote indicator from the app's
 * Theme_MediaRouter style and tints it with the scheme's highlight foreground color. After the
 * superclass creates the button, getMediaRouteButtonDrawable resolves the indicator through the
 * theme's mediaRouteButtonStyle. A null result leaves the superclass's indicator in place,
 * untinted.
 */
package tv.accedo.via.chromecast;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.mediarouter.R;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteButton;

import tv.accedo.via.configuration.color.ColorScheme;

public class DetailsMediaRouteActionProvider extends MediaRouteActionProvider {

    public DetailsMediaRouteActionProvider(Context context) {
        super(context);
    }

    @Override
    public MediaRouteButton onCreateMediaRouteButton() {
        final MediaRouteButton button = super.onCreateMediaRouteButton();


        Drawable remoteIndicator = getMediaRouteButtonDrawable(getContext());
        if (remoteIndicator != null) {
            DrawableCompat.setTint(remoteIndicator,
                    ColorScheme.getHighlightForegroundColor());
            button.setRemoteIndicatorDrawable(remoteIndicator);
        }

        return button;
    }

    private static Drawable getMediaRouteButtonDrawable(Context context) {
        // Resolving attributes through Theme_MediaRouter instead of the caller's theme keeps the
        // indicator consistent wherever the button appears.
        Context wrapperContext = new ContextThemeWrapper(context, tv.accedo.via.R.style.Theme_MediaRouter);
        int[] attrs = R.styleable.MediaRouteButton;
        int styleResId = tv.accedo.via.R.attr.mediaRouteButtonStyle;
        TypedArray styledAttributes = wrapperContext.obtainStyledAttributes(null, attrs, styleResId, 0);

        try {
            // Reads index 2 of the MediaRouteButton styleable array. Any RuntimeException returns
            // null instead of failing button creation.
            Drawable drawable = styledAttributes.getDrawable(2);
            styledAttributes.recycle();
            return drawable;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
