/*
 * Renders article items whose template id is carousel-go-item-article by handing every render call
 * to a CarouselArticlePresenter, with the carousel article layout, the article_item_root id and a
 * fixed 16 by 9 pair.
 */
package tv.accedo.via.render.item.article;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import tv.accedo.via.R;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.article.presenter.CarouselArticlePresenter;

public class CarouselArticleItem implements ItemRenderer {

    private static final String TEMPLATE_ID = "carousel-go-item-article";

    private final CarouselArticlePresenter mArticlePresenter = new CarouselArticlePresenter();

    @Override
    public boolean supports(String templateId) {
        // The match ignores case, so the same id in different capitals still matches; a null id
        // gives false.
        return TEMPLATE_ID.equalsIgnoreCase(templateId);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Item item) {

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void renderFromEmptyView(Item item, ViewGroup parent) {
        // The root id and the 16f, 9f pair repeat in renderFromPopulatedView, so change them in
        // both places together.
        mArticlePresenter.renderFromEmptyView(item, parent, R.layout.item_article_carousel, R.id.article_item_root, 16f, 9f);
    }

    @Override
    public void renderFromPopulatedView(Item item, ViewGroup view) {
        mArticlePresenter.renderFromPopulatedView(item, view, R.id.article_item_root, 16f, 9f);
    }

    @Override
    public boolean isViewCompatible(Item item, ViewGroup view) {
        // The item is not consulted; the presenter decides from the view and the root id alone.
        return mArticlePresenter.isCompatible(view, R.id.article_item_root);
    }
}
