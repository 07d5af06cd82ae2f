/*
 * Renders a container's items as a horizontally scrolling ShelfView whose tiles keep a fixed
 * width-to-height ratio, with each subclass supplying the ratio, template id, item-template prefix
 * and image type. Both render entry points decorate the parent and then meet in render. It sizes
 * the shelf to the screen width and a per-template height, filters and tags the items, and
 * attaches a ShelfAdapter. The adapter builds one RelativeLayout per tile and hands its contents
 * to an item renderer looked up by prefix plus item type. Scroll position is read from and written
 * back to ListRetentionManager under the container's hash code.
 */
package tv.accedo.via.render.container.shelf;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import java.util.List;

import tv.accedo.via.R;
import tv.accedo.via.model.Container;
import tv.accedo.via.model.Item;
import tv.accedo.via.navigation.DefaultNavigationManager;
import tv.accedo.via.navigation.NavigationManager;
import tv.accedo.via.render.DefaultRendererLocator;
import tv.accedo.via.render.RendererLocator;
import tv.accedo.via.render.container.ContainerClickListener;
import tv.accedo.via.render.container.ContainerDecorator;
import tv.accedo.via.render.container.ContainerRenderer;
import tv.accedo.via.render.container.DefaultContainerDecorator;
import tv.accedo.via.render.item.ItemRenderer;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.util.ExtensionUtil;
import tv.accedo.via.util.render.RendererUtils;
import tv.accedo.via.util.retention.list.ListRetentionManager;
import tv.accedo.via.view.container.BaseContainerView;
import tv.accedo.via.view.container.implementations.shelf.ShelfView;

/**
 * Base Class representing a container in horizontal shelf layout.
 */
public abstract class BaseShelfContainer implements ContainerRenderer {
    private ContainerDecorator mContainerDecorator;
    private RendererLocator mRendererLocator;
    private NavigationManager mNavigationManager;
    private ShelfAdapter mShelfAdapter;
    private float mWidthRatio;
    private float mHeightRatio;
    private String mTemplateId;
    private String mItemTemplatePrefix;
    private String mImageType;
    private boolean mIsRelatedContent;
    private boolean mIsCollectionPage;

    /**
     * Collaborators come from the shared default singletons; no adapter is created here, so
     * mShelfAdapter stays null until render builds one.
     */
    public BaseShelfContainer(float widthRatio, float heightRatio, String templateId, String itemTemplatePrefix, String imageType) {
        mContainerDecorator = DefaultContainerDecorator.getInstance();
        mRendererLocator = DefaultRendererLocator.getInstance();
        mNavigationManager = DefaultNavigationManager.getInstance();
        mIsRelatedContent = false;
        mIsCollectionPage = false;
        mWidthRatio = widthRatio;
        mHeightRatio = heightRatio;
        mTemplateId = templateId;
        mItemTemplatePrefix = itemTemplatePrefix;
        mImageType = imageType;
    }

    /**
     * A supplied adapter survives rendering only when isRelatedContent is true; otherwise render
     * replaces it on every pass.
     */
    public BaseShelfContainer(float widthRatio, float heightRatio, String templateId, String itemTemplatePrefix, String imageType, ShelfAdapter adapter, boolean isRelatedContent, boolean isCollectionPage) {
        this(widthRatio, heightRatio, templateId, itemTemplatePrefix, imageType);
        mShelfAdapter = adapter;
        mIsRelatedContent = isRelatedContent;
        mIsCollectionPage = isCollectionPage;
    }

    @Override
    public boolean supports(String templateId) {
        // Matching ignores case, so "GO-CONTAINER-SHELF-SQUARE" is still claimed by the square
        // shelf.
        return mTemplateId.equalsIgnoreCase(templateId);
    }

    @Override
    public void renderFromEmptyView(Container container, ViewGroup parent) {
        mContainerDecorator.decorateEmptyView(container, parent, mIsCollectionPage);
        Context ctx = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflating against parent without attaching gives the view layout params from parent,
        // which render then reads and changes; the view is added by hand right after.
        ShelfView shelfView = (ShelfView) inflater.inflate(R.layout.container_shelf, parent, false);
        parent.addView(shelfView);

        render(container, shelfView);
    }


    private void render(Container container, ShelfView shelfView) {
        Resources r = shelfView.getResources();
        int screenWidth = r.getDisplayMetrics().widthPixels;

        ViewGroup.LayoutParams params = shelfView.getLayoutParams();
        params.width = screenWidth;
        params.height = getHeight(shelfView.getContext());

        // Items that should not render are dropped before the image type is added to each item's
        // attributes, so adapter positions count only the remaining items.
        List<Item> items = ItemUtils.addImageTypeToItemAttributes(RendererUtils.filterOutItemsWhichShouldNotRender(container.getItems()), mImageType);

        // Ordinary shelves get a fresh adapter on each render, built from the container's current
        // items; related content reuses the adapter from the constructor, and the null check below
        // builds one only when none was supplied.
        if (!mIsRelatedContent) {
            mShelfAdapter = new ShelfAdapter(items, mRendererLocator, mNavigationManager, mWidthRatio, mHeightRatio, mItemTemplatePrefix);
        }
        if (mShelfAdapter == null) {
            mShelfAdapter = new ShelfAdapter(items, mRendererLocator, mNavigationManager, mWidthRatio, mHeightRatio, mItemTemplatePrefix);
        }
        // Scroll state is keyed by container.hashCode(), the same key
        // DefaultScrollStateChangeListener writes to, so a container with the same hash code gets
        // back its last saved position.
        ListRetentionManager.StateModel state = ListRetentionManager.getState(container.hashCode());

        shelfView.setLayoutParams(params);
        shelfView.setAdapter(mShelfAdapter);
        shelfView.restoreScrollState(state.getScrollOffset(), state.getPositionOffset(), state.getFirstIndex());
        shelfView.setScrollStateChangeListener(new DefaultScrollStateChangeListener(container));
    }

    @Override
    public void renderFromPopulatedView(Container container, ViewGroup parent) {
        mContainerDecorator.decoratePopulatedView(container, parent);

        // Expects parent to already hold a ShelfView with id container_shelf_root.
        ShelfView shelfView = (ShelfView) parent.findViewById(R.id.container_shelf_root);
        render(container, shelfView);
    }

    /**
     * Returns the shelf height in pixels from a dp value chosen by template id and converted with
     * the system display metrics. Square shelves use 220dp on tablets, otherwise 170dp in portrait
     * and 185dp in landscape. For example, 160dp at a density of 2.0 becomes 320 pixels.
     */
    private int getHeight(Context context) {
        int dp = 0;

        switch (mTemplateId) {
            case "go-container-shelf-square":
                if (ExtensionUtil.isTablet(context)) {
                    dp = 220;
                } else {
                    if (ExtensionUtil.isPortrait(context)) {
                        dp = 170;
                    } else {
                        dp = 185;
                    }
                }

                break;
            case "go-container-shelf-landscape":
                dp = 160;
                break;
            case "go-container-shelf-portrait":
                dp = 246;
                break;
            // Unknown template ids fall back to the landscape height.
            default:
                dp = 160;
                break;
        }

        int pixels_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());

        return pixels_height;
    }

    /**
     * Adapter over the filtered item list. Each tile's width comes from the parent's height and
     * the ratio, and its content comes from the renderer for mItemTemplatePrefix plus the item's
     * type id.
     */
    public static class ShelfAdapter extends BaseAdapter {
        private List<Item> mData;
        private RendererLocator mRendererLocator;
        protected NavigationManager mNavigationManager;
        private float mWidthRatio;
        private float mHeightRatio;
        private String mItemTemplatePrefix;

        public ShelfAdapter(List<Item> data, RendererLocator rendererLocator, NavigationManager navigationManager,
                            float widthRatio, float heightRatio, String itemTemplatePrefix) {
            mData = data;
            mRendererLocator = rendererLocator;
            mNavigationManager = navigationManager;
            mWidthRatio = widthRatio;
            mHeightRatio = heightRatio;
            mItemTemplatePrefix = itemTemplatePrefix;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Item getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every position reports id 0, so items have no distinct ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView = initView(convertView, parent);
            bindView(position, itemView, parent);

            return itemView;
        }

        /**
         * A recycled convertView is reused as is; only a new tile gets sized, with width = height
         * / mHeightRatio * mWidthRatio truncated to int. For example, a 320 px parent at 16:9
         * gives 568 px wide tiles.
         */
        protected View initView(View convertView, ViewGroup parent) {
            View itemView = convertView;

            if (itemView == null) {
                itemView = new RelativeLayout(parent.getContext());

                int height = parent.getHeight();
                int width = (int) (height / mHeightRatio * mWidthRatio);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
                itemView.setLayoutParams(params);
            }

            return itemView;
        }

        @SuppressWarnings("ConstantConditions")
        protected void bindView(int position, View convertView, ViewGroup parent) {
            Item item = getItem(position);
            ItemRenderer itemRenderer = mRendererLocator.getItemRenderer(mItemTemplatePrefix + item.getTypeId());
            RendererUtils.optimizeRendering(itemRenderer, item, (ViewGroup) convertView, ((ViewGroup) convertView).getChildCount() == 0);

            ContainerClickListener.registerNavigationClickListeners(mNavigationManager, convertView.getContext(), (ViewGroup) convertView, item, parent, true);
        }
    }

    /**
     * Saves each scroll change under the container's hash code so render can restore it the next
     * time that container is drawn.
     */
    private class DefaultScrollStateChangeListener implements BaseContainerView.ScrollStateChangeListener {

        private Container mContainer;

        public DefaultScrollStateChangeListener(Container container) {
            mContainer = container;
        }

        @Override
        public void onScrollStateChanged(int scrollOffset, int positionOffset, int firstIndex, int lastPosition) {
            ListRetentionManager.StateModel stateModel =
                    new ListRetentionManager.StateModel(scrollOffset, positionOffset, firstIndex, lastPosition);

            ListRetentionManager.updateState(mContainer.hashCode(), stateModel);
        }
    }
}
