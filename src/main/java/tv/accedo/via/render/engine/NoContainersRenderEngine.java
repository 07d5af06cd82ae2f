/*
 * Shows a placeholder screen with a title and subtitle when a page has no containers to render,
 * styled from the shared colour scheme, paragraph font and translations.
 */
package tv.accedo.via.render.engine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import tv.accedo.via.R;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.configuration.translation.Translations;
import tv.accedo.via.model.Page;

/**
 * Rendering engine when there are no containers to render.
 */
public class NoContainersRenderEngine implements RenderEngine {

    @Override
    public void render(Page page, ViewGroup parent) {
        Context ctx = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflated against parent for its layout params, but attached only by the addView at the
        // end, after all styling.
        View rootView = inflater.inflate(R.layout.layout_no_containers, parent, false);
        rootView.setBackgroundColor(ColorScheme.getBackgroundColor());

        TextView titleView = (TextView) rootView.findViewById(R.id.layout_no_container_title);
        titleView.setTypeface(Fonts.getParagraphTypeface());
        titleView.setTextColor(ColorScheme.getForegroundColor());
        titleView.setText(Translations.getNoContainerTitle());

        TextView subtitleView = (TextView) rootView.findViewById(R.id.layout_no_container_subtitle);
        subtitleView.setTypeface(Fonts.getParagraphTypeface());
        subtitleView.setTextColor(ColorScheme.getForegroundColor());
        subtitleView.setText(Translations.getNoContainerSubtitle());

        // The parent is not cleared first, so any views already in it stay beside the placeholder.
        parent.addView(rootView);
    }
}
