/*
 * Renders hero article items (template id hero-go-item-article) through a HeroArticlePresenter.
 * Before each render it picks a width and height ratio from the device's current orientation and
 * its isTablet resource flag. The RecyclerView path ends in the same presenter as the other two:
 * createViewHolder inflates the hero layout into an ArticleViewHolder, and bindViewHolder redraws
 * that holder's item view through renderFromPopulatedView. The ratios are read from resources on
 * every call, so a render after rotation gets the pair for the new orientation.
 */
package tv.accedo.via.render.item.article;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import tv.accedo.via.R;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.article.presenter.HeroArticlePresenter;
import tv.accedo.via.render.item.view.AspectRatioCardView;

public class HeroArticleItem implements ItemRenderer {

    private static final String TEMPLATE_ID = "hero-go-item-article";

    private final HeroArticlePresenter mArticlePresenter = new HeroArticlePresenter();

    /**
     * Width and height constants form pairs per orientation and device class: portrait phone
     * 16:10, portrait tablet 16:9, and landscape 5:2 for both phone and tablet.
     */
    private static final float CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_WIDTH = 16;
    private static final float CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_HEIGHT = 10;
    private static final float CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_WIDTH = 16;
    private static final float CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_HEIGHT = 9;

    private static final float CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_WIDTH = 5;
    private static final float CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_HEIGHT = 2;
    private static final float CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_WIDTH = 5;
    private static final float CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_HEIGHT = 2;

    @Override
    public boolean supports(String templateId) {
        return TEMPLATE_ID.equalsIgnoreCase(templateId);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_hero, parent, false);
        return new ArticleViewHolder(v);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Item item) {
        // Holders built by other renderers are ignored rather than cast.
        if (!(viewHolder instanceof ArticleViewHolder)) {
            return;
        }
        ArticleViewHolder articleViewHolder = (ArticleViewHolder) viewHolder;
        // Assumes the hero layout's root view is a ViewGroup; the cast fails otherwise.
        renderFromPopulatedView(item, (ViewGroup) articleViewHolder.itemView);
    }

    @Override
    public void renderFromEmptyView(Item item, ViewGroup parent) {
        Resources resources = parent.getContext().getResources();
        // Width and height come from two separate calls that apply the same orientation and tablet
        // tests, so together they form one pair; a portrait phone gives 16 and 10.
        float ratioWidth = getWidthRatio(resources);
        float ratioHeight = getHeightRatio(resources);
        mArticlePresenter.renderFromEmptyView(item, parent, R.layout.item_article_hero, R.id.article_item_root, ratioWidth, ratioHeight);
    }

    @Override
    public void renderFromPopulatedView(Item item, ViewGroup view) {
        Resources resources = view.getContext().getResources();
        float ratioWidth = getWidthRatio(resources);
        float ratioHeight = getHeightRatio(resources);
        mArticlePresenter.renderFromPopulatedView(item, view, R.id.article_item_root, ratioWidth, ratioHeight);
    }

    private float getWidthRatio(Resources resources) {
        // Any orientation other than portrait, including an undefined one, takes the landscape
        // branch. getHeightRatio must keep these same branches so the two values stay paired.
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(resources.getBoolean(R.bool.isTablet)) {
                return CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_WIDTH;
            } else {
                return CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_WIDTH;
            }
        }else {
            if (resources.getBoolean(R.bool.isTablet)) {
                return CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_WIDTH;
            } else {
                return CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_WIDTH;
            }
        }
    }

    private float getHeightRatio(Resources resources) {
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(resources.getBoolean(R.bool.isTablet)) {
                return CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_HEIGHT;
            } else {
                return CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_HEIGHT;
            }
        }else {
            if (resources.getBoolean(R.bool.isTablet)) {
                return CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_HEIGHT;
            } else {
                return CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_HEIGHT;
            }
        }
    }

    @Override
    public boolean isViewCompatible(Item item, ViewGroup view) {
        // Only the view and the root id decide compatibility; the item is not consulted.
        return mArticlePresenter.isCompatible(view, R.id.article_item_root);
    }

    /**
     * Holds the hero item view. cardView is looked up by article_item_root, the same id passed to
     * the presenter, and is null if the layout lacks that id.
     */
    private static class ArticleViewHolder extends RecyclerView.ViewHolder {
        final AspectRatioCardView cardView;

        ArticleViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.article_item_root);
        }

        public AspectRatioCardView getCardView() {
            return cardView;
        }
    }
}
