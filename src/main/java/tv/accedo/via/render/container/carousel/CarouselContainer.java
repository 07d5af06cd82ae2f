/*
 * Renders carousel containers: it adds a title bar from the shared decorator, then a CarouselView
 * sized from the screen width. An inner adapter fills the view, and each item is drawn by an item
 * renderer found through the renderer locator. Scroll position is saved per container hash code by
 * DefaultScrollStateChangeListener and restored on each render, and autoslide starts from the
 * container's attributes. A populated view is rendered again in place after any running autoslide
 * is stopped, and item clicks navigate through the shared navigation manager.
 */
package tv.accedo.via.render.container.carousel;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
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
import tv.accedo.via.util.ExtensionUtil;
import tv.accedo.via.util.render.RendererUtils;
import tv.accedo.via.util.retention.list.ListRetentionManager;
import tv.accedo.via.view.container.BaseContainerView;
import tv.accedo.via.view.container.implementations.carousel.CarouselView;

/**
 * Container renderer specialized for carousel containers
 */
public class CarouselContainer implements ContainerRenderer {

    private static final float CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_WIDTH = 16f;
    private static final float CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_HEIGHT = 9f;
    private static final float CONTAINER_DEFAULT_ASPECT_RATIO_WIDTH = 16f;
    private static final float CONTAINER_DEFAULT_ASPECT_RATIO_HEIGHT = 9f;
    /**
     * supports compares this id case-insensitively.
     */
    private static final String TEMPLATE_ID = "go-container-carousel";
    /**
     * Prepended to each item's type id to look up its item renderer, so a type id of movie looks
     * up carousel-movie.
     */
    private static final String ITEM_TEMPLATE_PREFIX = "carousel-";

    private ContainerDecorator mContainerDecorator;
    private RendererLocator mRendererLocator;
    private NavigationManager mNavigationManager;

    /**
     * Default constructor
     */
    public CarouselContainer() {
        mContainerDecorator = DefaultContainerDecorator.getInstance();
        mRendererLocator = DefaultRendererLocator.getInstance();
        mNavigationManager = DefaultNavigationManager.getInstance();
    }

    @Override
    public boolean supports(String templateId) {
        return templateId.equalsIgnoreCase(TEMPLATE_ID);
    }

    @Override
    public void renderFromEmptyView(Container container, ViewGroup parent) {
        // Passing false means a carousel bar always uses the regular page colours.
        mContainerDecorator.decorateEmptyView(container, parent , false);
        Context context = parent.getContext();

        CarouselView carouselView = (CarouselView) LayoutInflater.from(context).
            inflate(R.layout.container_carousel, parent, false);
        parent.addView(carouselView);

        render(container, context, carouselView);

    }

    private void render(Container container, Context context, CarouselView carouselView) {
        Resources resources = context.getResources();
        int halfWidth = resources.getDisplayMetrics().widthPixels;
        int height;
        float aspectRatioWidth;
        float aspectRatioHeight;

        // Height comes from the width at 16:9, since both constant pairs are 16:9. For example,
        // 1080 px wide gives 1080 / 16 * 9 = 607.5, truncated to 607.
        if (!ExtensionUtil.isPortrait(context) || ExtensionUtil.isTablet(context)) {
            height = (int) ((halfWidth / CONTAINER_DEFAULT_ASPECT_RATIO_WIDTH) *
                    CONTAINER_DEFAULT_ASPECT_RATIO_HEIGHT);
        } else {
            height = (int) ((halfWidth / CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_WIDTH) *
                    CONTAINER_PORTRAIT_PHONE_ASPECT_RATIO_HEIGHT);
        }

        // In landscape orientation on a tablet or non-portrait device, the height is computed
        // again and reduced by 270 px; for example, 1920 px wide gives 1080 - 270 = 810.
        if ((!ExtensionUtil.isPortrait(context) || ExtensionUtil.isTablet(context))
                && resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            aspectRatioWidth = CONTAINER_DEFAULT_ASPECT_RATIO_WIDTH;
            aspectRatioHeight = CONTAINER_DEFAULT_ASPECT_RATIO_HEIGHT;
            height = (int) (halfWidth / aspectRatioWidth * aspectRatioHeight);
            height -= 270;
        }

        List<Item> originalItems = container.getItems();
        // The adapter gets the filtered list, so its count and positions follow that list rather
        // than container.getItems().
        List<Item> items = RendererUtils.filterOutItemsWhichShouldNotRender(originalItems);
        CarouselAdapter adapter = new CarouselAdapter(items, mRendererLocator, mNavigationManager);

        ViewGroup.LayoutParams params = carouselView.getLayoutParams();
        params.width = halfWidth;
        params.height = height;

        // The state is keyed by container.hashCode(), the same key the scroll listener writes, so
        // the scroll position carries over when that container is rendered again.
        ListRetentionManager.StateModel state = ListRetentionManager.getState(container.hashCode());

        carouselView.setLayoutParams(params);
        carouselView.setAdapter(adapter);
        carouselView.restoreScrollState(state.getScrollOffset(), state.getPositionOffset(), state.getFirstIndex());
        // Replaces the listener from any earlier render with one bound to the current container.
        carouselView.setScrollStateChangeListener(new DefaultScrollStateChangeListener(container));

        setupAutoslide(container, carouselView);
    }

    @Override
    public void renderFromPopulatedView(Container container, ViewGroup parent) {
        mContainerDecorator.decoratePopulatedView(container, parent);

        CarouselView carouselView = (CarouselView) parent.
                findViewById(R.id.container_carousel_root);

        // Stopped first because setupAutoslide only ever starts sliding; without this step, a
        // container that no longer asks for autoslide would keep sliding from the earlier render.
        if (carouselView.isStartedAutoSlide()) {
            carouselView.stopAutoSlide();
        }

        Context context = parent.getContext();
        render(container, context, carouselView);
    }

    private void setupAutoslide(Container container, CarouselView carouselView) {
        // parseBoolean gives false for a missing value or for anything other than true in any
        // letter case.
        boolean autoslide = Boolean.parseBoolean((String) container.
                getAttributes().get("autoslide"));
        if (autoslide) {
            String autoslideDurationAttribute = (String) container.
                    getAttributes().get("autoslideDuration");
            if (!TextUtils.isEmpty(autoslideDurationAttribute)) {
                // A non-numeric value makes Float.valueOf throw NumberFormatException. Values
                // below 1 are ignored, so 0.5 does nothing and 3 is passed on as 3.0.
                float autoslideDuration = Float.valueOf(autoslideDurationAttribute);
                if (autoslideDuration >= 1) {
                    carouselView.setAutoSliding(autoslideDuration);
                }
            }
        }
    }

    /**
     * Saves every scroll change into ListRetentionManager under the container's hash code, where
     * render reads it back on the next render.
     */
    private class DefaultScrollStateChangeListener implements BaseContainerView.ScrollStateChangeListener {

        private Container mContainer;

        DefaultScrollStateChangeListener(Container container) {
            mContainer = container;
        }

        @Override
        public void onScrollStateChanged(int scrollOffset,
                                         int positionOffset,
                                         int indexOnScrollStateChanged,
                                         int indexScrolledTo) {
            ListRetentionManager.StateModel stateModel = new ListRetentionManager.StateModel(
                    scrollOffset, positionOffset, indexOnScrollStateChanged, indexScrolledTo);
            ListRetentionManager.updateState(mContainer.hashCode(), stateModel);
        }
    }

    private class CarouselAdapter extends BaseAdapter {
        private static final float ITEM_ASPECT_RATIO_WIDTH = 16f;
        private static final float ITEM_ASPECT_RATIO_HEIGHT = 9f;
        private List<Item> mData;
        private RendererLocator mRendererLocator;
        private NavigationManager mNavigationManager;

        CarouselAdapter(List<Item> data,
                        RendererLocator rendererLocator,
                        NavigationManager navigationManager) {
            mData = data;
            mRendererLocator = rendererLocator;
            mNavigationManager = navigationManager;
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
            // Every position reports the same id, 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = initView(convertView, parent);
            bindView(position, view, parent);
            return view;
        }


        private View initView(View convertView, ViewGroup parent) {
            // Sizing happens only when a new wrapper is created; a reused convertView keeps the
            // size it was first given.
            if (null == convertView) {
                convertView = new RelativeLayout(parent.getContext());

                int listPadding = (int)(ExtensionUtil.isTablet(convertView.getContext()) ?
                        TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 16f,
                                convertView.getContext().getResources().getDisplayMetrics())
                        : TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 14f,
                                convertView.getContext().getResources().getDisplayMetrics())
                );

                // Item height is the parent's height minus a 16dp inset on tablets or 14dp
                // otherwise, and the width follows at 16:9. For example, a 607 px parent with 14dp
                // = 42 px at density 3 gives 565 high and 565 / 9 * 16 = 1004 wide.
                int height = parent.getHeight() - listPadding;
                int width = (int) (height / ITEM_ASPECT_RATIO_HEIGHT * ITEM_ASPECT_RATIO_WIDTH);

                convertView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            }
            return convertView;
        }

        private void bindView(int position, final View view, ViewGroup parent) {
            Item item = getItem(position);
            ItemRenderer itemRenderer  = mRendererLocator.getItemRenderer(ITEM_TEMPLATE_PREFIX + item.getTypeId());
            ViewGroup wrapper = (ViewGroup) view;
            // The last argument is true only when the wrapper has no children yet, which is its
            // first bind.
            RendererUtils.optimizeRendering(itemRenderer, item, wrapper, wrapper.getChildCount() == 0);
            // Registered again on every bind, replacing the listener for whatever item the reused
            // view showed before; true marks the navigation as coming from a regular page.
            ContainerClickListener.registerNavigationClickListeners(mNavigationManager, wrapper.getContext(), wrapper, item, parent, true);
        }
    }
}
