/*
 * Builds and refreshes the title bar shown above a container: a title with a branding strip, and
 * an optional see-more control that opens the container's more page. decorateEmptyView inflates a
 * new bar into the parent and tags it with whether it sits on a collection page, and
 * decoratePopulatedView finds an existing bar and reads that tag back. Both then go through
 * decorate, which either hides the bar or colours it and hands off to decorateTitle and
 * decorateShowMore. Colours, fonts and the branding style come from ColorScheme, Fonts and
 * ConfigManager, and the single instance comes from getInstance.
 */
package tv.accedo.via.render.container;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.accedo.via.R;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.decorator.AssetDecorator;
import tv.accedo.via.model.Container;
import tv.accedo.via.navigation.action.PageNavigationAction;
import tv.accedo.via.util.AnalyticsManager;

/**
 * Default decorator for container title bars
 */
public class DefaultContainerDecorator implements ContainerDecorator {

    /**
     * Container title style that hides the branding strip; it is compared case-insensitively.
     */
    private static final String NO_BRANDING = "No branding";
    /**
     * Containers with this template id never get a see-more control, whatever mayShowMore returns.
     */
    private static final String HERO_TEMPLATE_ID = "go-container-hero";
    /**
     * Single shared instance, so mIsCollectionPage is shared by every caller and holds the page
     * type of the bar being decorated.
     */
    private static ContainerDecorator sContainerDecorator;
    /**
     * Read by decorate and decorateTitle to choose secondary colours for a collection page or
     * primary ones otherwise; each public decorate method sets it just before it is used.
     */
    private boolean mIsCollectionPage = false;

    private DefaultContainerDecorator() {
    }

    /**
     * @return a new instance of {@link ContainerDecorator} if was not previously instantiated
     */
    public static synchronized ContainerDecorator getInstance() {
        // The instance is created lazily, and the method is synchronized so two threads calling at
        // once cannot each create one.
        if (null == sContainerDecorator) {
            sContainerDecorator = new DefaultContainerDecorator();
        }

        return sContainerDecorator;
    }

    @Override
    public void decorateEmptyView(Container container, ViewGroup parent, boolean isPullToRefreshPage) {
        // The page type is also stored on the bar, so populated-view decoration uses this bar's
        // own page colours.
        mIsCollectionPage = isPullToRefreshPage;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with parent so the layout params suit it, but not attached, so it has to be
        // added explicitly on the next line.
        ViewGroup topBar = (ViewGroup) inflater.
                inflate(R.layout.container_decorator_top_bar, parent, false);
        parent.addView(topBar);
        // The Boolean stored under this key is what decoratePopulatedView later reads back to
        // restore the page type.
        topBar.setTag(R.id.container_bar, isPullToRefreshPage);
        decorate(container, topBar,
                (TextView) topBar.findViewById(R.id.container_title),
                topBar.findViewById(R.id.container_title_branding),
                (TextView) topBar.findViewById(R.id.container_decorator_top_bar_show_more_text),
                (RelativeLayout) topBar.findViewById(R.id.container_decorator_top_bar_show_more));
    }

    private void decorate(final Container container, ViewGroup topBar, TextView containerTitle, View containerTitleBranding, TextView decoratorTopBarShowMoreText, RelativeLayout containerDecoratorTopBarMore) {
        // A bar with neither a title nor a more link is collapsed with GONE and made transparent,
        // not removed, so the else branch can show it again on a later render.
        if (!container.mayShowTitle() && !container.mayShowMore()) {
            topBar.setVisibility(View.GONE);
            topBar.setBackgroundColor(Color.TRANSPARENT);
        } else {
            topBar.setVisibility(View.VISIBLE);
            if (mIsCollectionPage) {
                topBar.setBackgroundColor(ColorScheme.getSecondaryBackgroundColor());
            } else {
                topBar.setBackgroundColor(ColorScheme.getBackgroundColor());
            }
            decorateTitle(container, containerTitle, containerTitleBranding);
            decorateShowMore(container, topBar, containerTitle, decoratorTopBarShowMoreText, containerDecoratorTopBarMore);
        }
    }

    private void decorateTitle(Container container, TextView containerTitle, View containerTitleBranding) {
        // This only hides the strip; its background colour is still set further down.
        if (ConfigManager.getInstance().getContainerTitleStyle().equalsIgnoreCase(NO_BRANDING)) {
            containerTitleBranding.setVisibility(View.GONE);
        }

        if (container.mayShowTitle()) {
            containerTitle.setText(container.getTitle());
            containerTitle.setTypeface(Fonts.getHeadlineTypeface());
            if (mIsCollectionPage) {
                containerTitle.setTextColor(ColorScheme.getSecondaryForegroundColor());
            } else {
                containerTitle.setTextColor(ColorScheme.getForegroundColor());
            }
            // The title is kept to a single line ending in an ellipsis, so a long title is cut off
            // instead of wrapping and growing the bar.
            containerTitle.setMaxLines(1);
            containerTitle.setLines(1);
            containerTitle.setHorizontallyScrolling(true);
            containerTitle.setEllipsize(TextUtils.TruncateAt.END);
            containerTitleBranding.setBackgroundColor(ColorScheme.getSecondaryHighlightColor());
        } else {
            // Clearing the text and the strip colour matters when a bar that once showed a title
            // is decorated again for a container without one.
            containerTitle.setText("");
            containerTitleBranding.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void decorateShowMore(final Container container, ViewGroup topBar, TextView containerTitle, TextView decoratorTopBarShowMoreText, RelativeLayout containerDecoratorTopBarMore) {
        // For the hero template, or when no more link is allowed, the text is cleared and the
        // listeners are removed, so a reused bar does not keep an old see-more link.
        if (container.getTemplateId().equalsIgnoreCase(HERO_TEMPLATE_ID) || !container.mayShowMore()) {
            decoratorTopBarShowMoreText.setText("");
            // The listener is removed from the text view and from containerDecoratorTopBarMore.
            decoratorTopBarShowMoreText.setOnClickListener(null);
            containerDecoratorTopBarMore.setOnClickListener(null);
            decoratorTopBarShowMoreText.setBackgroundColor(Color.TRANSPARENT);
        } else {

            int height = decoratorTopBarShowMoreText.getContext().getResources().getDimensionPixelSize(R.dimen.container_title_height);
            // In a LinearLayout row, a width of 0 with weight 0.7 makes the title's width come
            // from the weight rather than from the length of its text.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, height, 0.7f);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.setMarginStart(decoratorTopBarShowMoreText.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_4dp));
            containerTitle.setLayoutParams(params);

            LinearLayout.LayoutParams topBarLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int paddingStart = decoratorTopBarShowMoreText.getContext().getResources().getDimensionPixelSize(R.dimen.hamburger_icon_left_alignment_marginStart);
            int padding = decoratorTopBarShowMoreText.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp);
            int paddingBottom = decoratorTopBarShowMoreText.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_5dp);

            topBarLayoutParams.setMargins(paddingStart, padding, padding, paddingBottom);
            topBar.setLayoutParams(topBarLayoutParams);

            decoratorTopBarShowMoreText.setText(container.getMoreTitle());
            decoratorTopBarShowMoreText.setTypeface(Fonts.getParagraphTypeface());
            decoratorTopBarShowMoreText.setTextColor(ColorScheme.getHighlightForegroundColor());
            decoratorTopBarShowMoreText.setBackground(AssetDecorator.getHighlightedAsset(decoratorTopBarShowMoreText.getContext(),
                    "rounded_see_more_background",
                    ColorScheme.getHighlightColor()));
            // The listener sits on the RelativeLayout around the text. It logs a view-more
            // analytics event with the container title, then opens the page given by the
            // container's more page id.
            containerDecoratorTopBarMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = containerDecoratorTopBarMore.getContext();
                    AnalyticsManager.INSTANCE.trackSelectContentEvent(context.getResources()
                                    .getString(R.string.ga_label_container_view_more),
                            container.getTitle());
                    new PageNavigationAction().navigateTo(container.getMorePageId(), context);
                }
            });
        }
    }

    @Override
    public void decoratePopulatedView(Container container, ViewGroup parent) {
        ViewGroup topBar = (ViewGroup) parent.findViewById(R.id.container_bar);
        // Boolean.TRUE.equals treats a missing or non-Boolean tag as a non-collection page.
        mIsCollectionPage = Boolean.TRUE.equals(topBar.getTag(R.id.container_bar));
        decorate(container, topBar,
                (TextView) topBar.findViewById(R.id.container_title),
                topBar.findViewById(R.id.container_title_branding),
                (TextView) topBar.findViewById(R.id.container_decorator_top_bar_show_more_text),
                (RelativeLayout) topBar.findViewById(R.id.container_decorator_top_bar_show_more));
    }
}
