package tv.accedo.via.render.container.highlight;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import tv.accedo.via.R;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.container.ContainerClickListener;
import tv.accedo.via.util.ExtensionUtil;
import tv.accedo.via.util.render.RendererUtils;

public class PortraitHighlightContainer extends BaseHighlightContainer {
    private static final String TEMPLATE_ID = "go-container-highlight-portrait";
    private static final String ITEM_TEMPLATE_PREFIX = "portrait-";
    private static final int LAYOUT_ID = R.layout.container_highlight_portrait;
    private static final int ROOT_ID = R.id.highlight_container_portrait_root;
    private static final String IMAGE_TYPE = "portrait";

    public PortraitHighlightContainer() {
        // A 2:3 aspect ratio makes items taller than they are wide.
        super(2, 3, TEMPLATE_ID, ITEM_TEMPLATE_PREFIX, LAYOUT_ID, ROOT_ID, IMAGE_TYPE);
    }

    @Override
    protected void renderPortrait(List<Item> items, ViewGroup containerViewGroup, boolean fromEmpty) {
        final Context context = containerViewGroup.getContext();
        final int containerWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The first item takes two thirds of the width and the others one third. For example, 1080
        // gives 720 x 1080 and 360 x 540.
        final int itemOneWidth = containerWidth * 2 / 3;
        final int itemTwoThreeWidth = containerWidth / 3;
        final int itemOneHeight = calculateItemHeight(itemOneWidth);
        final int borderlessItemTwoThreeHeight = (int) Math.floor(calculateItemHeight(itemTwoThreeWidth));

        LinearLayout linearLayoutOne = (LinearLayout) containerViewGroup.findViewById(R.id.highlight_item_a_viewgroup);
        LinearLayout linearLayoutTwo = (LinearLayout) containerViewGroup.findViewById(R.id.highlight_items_b_viewgroup_first);
        LinearLayout linearLayoutThree = (LinearLayout) containerViewGroup.findViewById(R.id.highlight_items_b_viewgroup_second);

        //In portrait, border is removed for item2 & item3
        for (Item item : items) {
            item.getAttributes().remove(HIGHLIGHTED_ITEM);
        }

        if (items.size() == 1) {
            Item item1 = items.get(0);

            //Border is required for item1 in phone portrait but not in tablet portrait
            if (!ExtensionUtil.isTablet(context)) {
                item1.getAttributes().put(HIGHLIGHTED_ITEM, HIGHLIGHTED_ITEM);
            } else {
                item1.getAttributes().remove(HIGHLIGHTED_ITEM);
            }

            renderItem(item1, linearLayoutOne, fromEmpty, itemOneWidth, itemOneHeight, context);

            //If container has only 1 item, we need to ensure there are no other views, this is to cater for rotation case
            setLayoutParams(linearLayoutTwo, itemTwoThreeWidth, borderlessItemTwoThreeHeight);
            setLayoutParams(linearLayoutThree, itemTwoThreeWidth, borderlessItemTwoThreeHeight);
            removeExtraView(linearLayoutTwo);
            removeExtraView(linearLayoutThree);
        }

        if (items.size() == 2) {
            Item item1 = items.get(0);
            Item item2 = items.get(1);

            //Border is required for item1 in phone portrait but not in tablet portrait
            if (!ExtensionUtil.isTablet(context)) {
                item1.getAttributes().put(HIGHLIGHTED_ITEM, HIGHLIGHTED_ITEM);
            } else {
                item1.getAttributes().remove(HIGHLIGHTED_ITEM);
            }

            renderItem(item1, linearLayoutOne, fromEmpty, itemOneWidth, itemOneHeight, context);
            renderItem(item2, linearLayoutTwo, fromEmpty, itemTwoThreeWidth, borderlessItemTwoThreeHeight, context);

            //If container has only 2 items, we need to ensure there are no other views
            setLayoutParams(linearLayoutThree, itemTwoThreeWidth, borderlessItemTwoThreeHeight);
            removeExtraView(linearLayoutThree);
        }

        if (items.size() >= 3) {
            Item item1 = items.get(0);
            Item item2 = items.get(1);
            Item item3 = items.get(2);

            //Border is required for item1 in phone portrait but not in tablet portrait
            if (!ExtensionUtil.isTablet(context)) {
                item1.getAttributes().put(HIGHLIGHTED_ITEM, HIGHLIGHTED_ITEM);
            } else {
                item1.getAttributes().remove(HIGHLIGHTED_ITEM);
            }

            renderItem(item1, linearLayoutOne, fromEmpty, itemOneWidth, itemOneHeight, context);
            renderItem(item2, linearLayoutTwo, fromEmpty, itemTwoThreeWidth, borderlessItemTwoThreeHeight, context);
            renderItem(item3, linearLayoutThree, fromEmpty, itemTwoThreeWidth, borderlessItemTwoThreeHeight, context);
        }
    }

    @Override
    protected void renderLandscape(List<Item> items, ViewGroup containerViewGroup, boolean fromEmpty) {
        final Context context = containerViewGroup.getContext();
        final int containerWidth = context.getResources().getDisplayMetrics().widthPixels;
        // All three items share one width, one third of the screen. For example, 1080 gives 360 x
        // 540.
        final int itemWidth = (int) Math.floor(containerWidth / 3);
        final int itemHeight = calculateItemHeight(itemWidth);

        // Landscape uses a separate set of slot ids from portrait, both present in the same
        // inflated layout.
        LinearLayout linearLayoutOne = (LinearLayout) containerViewGroup.findViewById(R.id.highlight_container_portrait_first);
        LinearLayout linearLayoutTwo = (LinearLayout) containerViewGroup.findViewById(R.id.highlight_container_portrait_second);
        LinearLayout linearLayoutThree = (LinearLayout) containerViewGroup.findViewById(R.id.highlight_container_portrait_third);

        //Reset the highlight flag on all items before marking the highlighted ones
        for (Item item : items) {
            item.getAttributes().remove(HIGHLIGHTED_ITEM);
        }

        if (items.size() == 1) {
            Item item1 = items.get(0);

            //Border is required for item1 in tablet landscape but not in phone landscape
            if (ExtensionUtil.isTablet(context) && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                item1.getAttributes().put(HIGHLIGHTED_ITEM, HIGHLIGHTED_ITEM);
            }

            renderItem(item1, linearLayoutOne, fromEmpty, itemWidth, itemHeight, context);

            //If container has only 1 item, we need to ensure there are no other views, this is to cater for rotation case
            setLayoutParams(linearLayoutTwo, itemWidth, itemHeight);
            setLayoutParams(linearLayoutThree, itemWidth, itemHeight);
            removeExtraView(linearLayoutTwo);
            removeExtraView(linearLayoutThree);
        }

        if (items.size() == 2) {
            Item item1 = items.get(0);
            Item item2 = items.get(1);

            //Border is required for all items in tablet landscape but not in phone landscape
            if (ExtensionUtil.isTablet(context)) {
                for (Item item : items) {
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        item.getAttributes().put(HIGHLIGHTED_ITEM, HIGHLIGHTED_ITEM);
                    }
                }
            }

            renderItem(item1, linearLayoutOne, fromEmpty, itemWidth, itemHeight, context);
            renderItem(item2, linearLayoutTwo, fromEmpty, itemWidth, itemHeight, context);

            //If container has only 2 items, we need to ensure there are no other views
            setLayoutParams(linearLayoutThree, itemWidth, itemHeight);
            removeExtraView(linearLayoutThree);
        }

        // Items past the third are still flagged on tablets in landscape, but they are never
        // rendered.
        if (items.size() >= 3) {
            Item item1 = items.get(0);
            Item item2 = items.get(1);
            Item item3 = items.get(2);

            //Border is required for all items in tablet landscape but not in phone landscape
            if (ExtensionUtil.isTablet(context)) {
                for (Item item : items) {
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        item.getAttributes().put(HIGHLIGHTED_ITEM, HIGHLIGHTED_ITEM);
                    }
                }
            }

            renderItem(item1, linearLayoutOne, fromEmpty, itemWidth, itemHeight, context);
            renderItem(item2, linearLayoutTwo, fromEmpty, itemWidth, itemHeight, context);
            renderItem(item3, linearLayoutThree, fromEmpty, itemWidth, itemHeight, context);
        }
    }

    @Override
    protected void renderItem(Item item, LinearLayout linearLayout, boolean fromEmpty, int width, int height, Context context) {
        RendererUtils.optimizeRendering(mRendererLocator.getItemRenderer(getItemTypeId(item.getTypeId())), item, linearLayout, fromEmpty);

        setLayoutParams(linearLayout, width, height);
        ContainerClickListener.registerNavigationClickListeners(mNavigationManager, context, linearLayout, item, (ViewGroup) linearLayout.getParent(), true);
    }
}
