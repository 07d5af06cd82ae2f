/*
 * Renders hero playlist items (template hero-go-item-clip-playlist) through one
 * HeroPlaylistPresenter. The card's aspect ratio is chosen on each render call from the current
 * orientation and the isTablet resource flag. Portrait gives 16:9 on tablets and 16:10 on phones,
 * and every other orientation gives 5:2 on both. The same path serves a RecyclerView:
 * createViewHolder inflates item_playlist_hero, and bindViewHolder hands the holder's root view to
 * renderFromPopulatedView.
 */
package tv.accedo.via.render.item.playlist;

import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import tv.accedo.via.R;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.playlist.presenter.HeroPlaylistPresenter;
import tv.accedo.via.render.item.view.AspectRatioCardView;

public class HeroPlayListItem implements ItemRenderer {

    private final HeroPlaylistPresenter mClipPresenter;
    private static final String TEMPLATE_ID = "hero-go-item-clip-playlist";
    /**
     * Landscape is 5:2 for tablets and phones alike, and the two portrait pairs differ only in
     * height: 9 for tablets and 10 for phones.
     */
    private static final float CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_WIDTH = 5.00f;
    private static final float CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_HEIGHT = 2.00f;

    private static final float CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_WIDTH = 16.00f;
    private static final float CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_HEIGHT = 9.00f;

    private static final float CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_WIDTH = 5.00f;
    private static final float CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_HEIGHT = 2.00f;

    private static final float CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_WIDTH = 16.00f;
    private static final float CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_HEIGHT = 10.00f;

    public HeroPlayListItem() {
        mClipPresenter = new HeroPlaylistPresenter();
    }

    @Override
    public boolean supports(String templateId) {
        return TEMPLATE_ID.equalsIgnoreCase(templateId);
    }

    @Override
    public void renderFromEmptyView(Item data, ViewGroup parentViewGroup) {
        Resources res = parentViewGroup.getContext().getResources();
        // Resources are read on every call rather than cached, so a rotation between renders picks
        // up the ratio for the new orientation.
        float aspectRatioWidth = getWidthRatio(res);
        float aspectRatioHeight = getHeightRatio(res);

        mClipPresenter.renderFromEmptyView(data, parentViewGroup, R.layout.item_playlist_hero, R.id.playlist_item_root,
                aspectRatioWidth, aspectRatioHeight);
    }

    @Override
    public void renderFromPopulatedView(Item data, ViewGroup parentViewGroup) {
        Resources res = parentViewGroup.getContext().getResources();
        float aspectRatioWidth = getWidthRatio(res);
        float aspectRatioHeight = getHeightRatio(res);
        mClipPresenter.renderFromPopulatedView(data, parentViewGroup, R.id.playlist_item_root,
                aspectRatioWidth, aspectRatioHeight);
    }

    /**
     * Uses the same two tests as getHeightRatio, and both methods must stay in step or a width
     * from one case is paired with a height from another. Example: a phone in portrait gets 16
     * here and 10 there. Any orientation value other than portrait, including an undefined one,
     * takes the landscape branch.
     */
    private float getWidthRatio(@NonNull Resources res) {
        int orientation = res.getConfiguration().orientation;
        if (orientation == ORIENTATION_PORTRAIT) {
            return (res.getBoolean(R.bool.isTablet) ? CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_WIDTH
                    : CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_WIDTH);
        } else {
            return (res.getBoolean(R.bool.isTablet) ? CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_WIDTH
                    : CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_WIDTH);
        }
    }

    /**
     * Mirrors getWidthRatio; for example, a tablet in landscape gets 2 here against 5 for width,
     * which gives the 5:2 card.
     */
    private float getHeightRatio(@NonNull Resources res) {
        int orientation = res.getConfiguration().orientation;
        if (orientation == ORIENTATION_PORTRAIT) {
            return (res.getBoolean(R.bool.isTablet) ? CONTAINER_PORTRAIT_TABLET_ASPECT_RATIO_HEIGHT
                    : CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_HEIGHT);
        } else {
            return (res.getBoolean(R.bool.isTablet) ? CONTAINER_LANDSCAPE_TABLET_ASPECT_RATIO_HEIGHT
                    : CONTAINER_LANDSCAPE_PHONE_ASPECT_RATIO_HEIGHT);
        }
    }

    @Override
    public boolean isViewCompatible(Item data, ViewGroup parentViewGroup) {
        return mClipPresenter.isCompatible(parentViewGroup, R.id.playlist_item_root);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false, because the RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_playlist_hero, parent, false);
        return new PlaylistViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Item data) {
        // Holders that did not come from createViewHolder are skipped rather than cast, which
        // avoids a ClassCastException.
        if (!(holder instanceof PlaylistViewHolder)) {
            return;
        }

        // itemView is the root of item_playlist_hero, so that root must be a ViewGroup for this
        // cast to succeed.
        renderFromPopulatedView(data, (ViewGroup) ((PlaylistViewHolder) holder).itemView);
    }

    /**
     * Looks up the playlist_item_root card once, when the holder is built; findViewById returns
     * null if the layout has no view with that id.
     */
    private static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        final AspectRatioCardView cardView;

        PlaylistViewHolder(View view) {
            super(view);

            cardView = view.findViewById(R.id.playlist_item_root);
        }

        public AspectRatioCardView getCardView() {
            return cardView;
        }
    }
}
