/*
 * Renders portrait article items (template id portrait-go-item-article) by forwarding every render
 * call to a DefaultArticlePresenter with the default article layout, the article_item_root id and
 * a 2 by 3 pair.
 */
package tv.accedo.via.render.item.article;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import tv.accedo.via.R;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.article.presenter.DefaultArticlePresenter;

public class PortraitArticleItem implements ItemRenderer {

    private static final String TEMPLATE_ID = "portrait-go-item-article";

    private final DefaultArticlePresenter mArticlePresenter = new DefaultArticlePresenter();

    @Override
    public boolean supports(String templateId) {
        // Compared ignoring case; a null template id never matches.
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
        // The 2f, 3f pair and the root id repeat in renderFromPopulatedView and must be kept in
        // step with it.
        mArticlePresenter.renderFromEmptyView(item, parent, R.layout.item_article_default, R.id.article_item_root, 2f, 3f);
    }

    @Override
    public void renderFromPopulatedView(Item item, ViewGroup view) {
        mArticlePresenter.renderFromPopulatedView(item, view, R.id.article_item_root, 2f, 3f);
    }

    @Override
    public boolean isViewCompatible(Item item, ViewGroup view) {
        // Decided from the view and the root id only; the item argument is not consulted.
        return mArticlePresenter.isCompatible(view, R.id.article_item_root);
    }
}
