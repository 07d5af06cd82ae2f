/*
 * Shows a page's containers as RecyclerView rows: each row inflates the page item layout, and a
 * ContainerRenderer found through the RendererLocator fills it. The view type is the hash of the
 * container's template id, so recycled rows only go to containers with the same template hash. On
 * bind, an empty row is rendered from scratch. A populated row is cleared and rendered again when
 * it is a right-to-left container row or a hero row, and is otherwise updated in place.
 */
package tv.accedo.via.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import tv.accedo.via.R;
import tv.accedo.via.model.Container;
import tv.accedo.via.render.RendererLocator;
import tv.accedo.via.render.container.ContainerRenderer;
import tv.accedo.via.render.container.hero.HeroContainer;
import tv.accedo.via.view.container.BaseContainerView;

/**
 * Adapter module for page, handles filling, scrolling rendering of container views
 */
public class PageAdapter extends RecyclerView.Adapter<PageAdapter.DefaultViewHolder> {
    /**
     * Kept by reference, not copied, so positions index straight into the caller's list, and its
     * size is the item count.
     */
    private List<Container> mContainers;
    private RendererLocator mRendererLocator;

    public PageAdapter(List<Container> containers, RendererLocator locator) {
        mContainers = containers;
        mRendererLocator = locator;
    }

    @Override
    public PageAdapter.DefaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false leaves attaching to the RecyclerView; the cast requires the
        // layout's root to be a ViewGroup.
        ViewGroup holderView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_page_item, parent, false);

        return new DefaultViewHolder(holderView);
    }

    @Override
    public void onBindViewHolder(PageAdapter.DefaultViewHolder holder, int position) {
        Container container = mContainers.get(position);
        ContainerRenderer container_renderer = mRendererLocator.getContainerRenderer(container);
        ViewGroup containerView = (ViewGroup) holder.itemView;

        // A newly created holder has no children, so this tells a first bind apart from a recycled
        // row that still holds a rendered container.
        if (containerView.getChildCount() == 0) {
            container_renderer.renderFromEmptyView(container, containerView);
        } else {
            // Re-render the complete view for container views in RTL and for hero containers
            Locale currentLocale = containerView.getResources().getConfiguration().locale;
            boolean isInRtl = TextUtils.getLayoutDirectionFromLocale(currentLocale) == View.LAYOUT_DIRECTION_RTL;
            // getChildAt returns null when the row has fewer than two children, and instanceof on
            // null is false, so such rows fall through to the hero check.
            if (containerView.getChildAt(1) instanceof BaseContainerView && isInRtl) {
                containerView.removeAllViews();
                container_renderer.renderFromEmptyView(container, containerView);
            } else if (container_renderer instanceof HeroContainer) {
                containerView.removeAllViews();
                container_renderer.renderFromEmptyView(container, containerView);
            } else {
                // Reuses the existing child views; this works because rows are only recycled
                // within the same view type.
                container_renderer.renderFromPopulatedView(container, containerView);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(DefaultViewHolder holder) {
        holder.itemView.invalidate();
    }

    @Override
    public int getItemCount() {
        return mContainers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Two template ids with equal hash codes share a view type, and a null template id throws
        // a NullPointerException here.
        return mContainers.get(position).getTemplateId().hashCode();
    }

    public class DefaultViewHolder extends RecyclerView.ViewHolder {

        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }
}
