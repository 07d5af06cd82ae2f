package tv.accedo.via.render.container.highlight;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import tv.accedo.via.R;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.container.ContainerClickListener;
import tv.accedo.via.util.ExtensionUtil;
import tv.accedo.via.util.render.RendererUtils;

public class LandscapeHighlightContainer extends BaseHighlightContainer {
    private static final String TEMPLATE_ID = "go-container-highlight-landscape";
    private static final String ITEM_TEMPLATE_PREFIX = "landscape-";
    /**
     * The layout must contain both the portrait slot ids and the landscape slot ids looked up
     * below.
     */
    private static final int LAYOUT_ID = R.layout.container_highlight_landscape;
    private static final int ROOT_ID = R.id.highlight_container_landscape_root;
    private static final String IMAGE_TYPE = "landscape";

    public LandscapeHighlightContainer() {
        // A 16:9 aspect ratio is used for every item.
        super(16, 9, TEMPLATE_ID, ITEM_TEMPLATE_PREFIX, LAYOUT_ID, ROOT_ID, IMAGE_TYPE);
    }

    @Override
    protected void renderPortrait(List<Item> items, ViewGroup containerViewGroup, boolean fromEmpty) {
        final Context context = containerViewGroup.getContext();
        final int containerWidth = context.getResources().getDisplayMetrics().widthPixels;
        // On a phone in portrait every item takes the full screen width and so stacks vertically
        // at the same height.
        final int itemOneWidth = containerWidth;
        final int itemTwoThreeWidth = containerWidth;
        final int itemOneHeight = calculateItemHeight(itemOneWidth);
        final int borderlessItemTwoThreeHeight = (int) Math.floor(calculateItemHeight(itemTwoThreeWidth));

        LinearLayout linearLayoutFirst = (LinearLayout) containerViewGroup.findViewById(R.id.highlight_container_landscape_first);
        LinearLayout linearLayoutSecond = (LinearLayout) containerViewGroup.findViewById(R.id.highlight_container_landscape_second);
        LinearLayout linearLayoutThird = (LinearLayout) containerViewGroup.findViewById(R.id.highlight_container_landscape_third);

        //Reset the highlight flag on all items before marking the highlighted ones
        for (Item item : items) {
            // Items are reused between renders, so a stale flag from an earlier orientation would
            // otherwise keep a border.
            item.getAttributes().remove(HIGHLIGHTED_ITEM);
        }

        if (items.size() == 1) {
            Item item1 = items.get(0);

            //Special treatment for first item as it needs a border
            item1.getAttributes().put(HIGHLIGHTED_ITEM, HIGHLIGHTED_ITEM);
            // On phones every item gets the highlight border, not just the first. On tablets only
            // the first does.
            if (!ExtensionUtil.isTablet(context)) {
                for (Item item : items) {
                    item.getAttributes().put(HIGHLIGHTED_ITEM, HIGHLIGHTED_ITEM);
                }
            }

            renderItem(item1, linearLayoutFirst, fromEmpty, itemOneWidth, itemOneHeight, context);

            //If container has only 1 item, we need to ensure there are no other views, this is to cater for rotation case
            setLayoutParams(linearLayoutSecond, 0, 0);
            setLayoutParams(linearLayoutThird, 0, 0);
            removeExtraView(linearLayoutSecond);
            removeExtraView(linearLayoutThird);
        }

        if (items.size() == 2) {
            Item item1 = items.get(0);
            Item item2 = items.get(1);

            //Special treatment for item1 to indicate it should have a border
            item1.getAttributes().put(HIGHLIGHTED_ITEM, HIGHLIGHTED_ITEM);
            if (!ExtensionUtil.isTablet(context)) {
                for (Item item : items) {
                    item.getAttributes().put(HIGHLIGHTED_ITEM, HIGHLIGHTED_ITEM);
                }
            }

            renderItem(item1, linearLayoutFirst, fromEmpty, itemOneWidth, itemOneHeight, context);
            renderItem(item2, linearLayoutSecond, fromEmpty, itemTwoThreeWidth, borderlessItemTwoThreeHeight, context);

            //If container has only 2 items, we need to ensure there are no other views
            setLayoutParams(linearLayoutThird, 0, 0);
            removeExtraView(linearLayoutThird);
        }

        // Any items beyond the third are ignored.
        if (items.size() >= 3) {
            Item item1 = items.get(0);
            Item item2 = items.get(1);
            Item item3 = items.get(2);

            //Special treatment for item1 to indicate it should have a border
            item1.getAttributes().put(HIGHLIGHTED_ITEM, HIGHLIGHTED_ITEM);
            if (!ExtensionUtil.isTablet(context)) {
                for (Item item : items) {
                    item.getAttributes().put(HIGHLIGHTED_ITEM, HIGHLIGHTED_ITEM);
                }
            }

            renderItem(item1, linearLayoutFirst, fromEmpty, itemOneWidth, itemOneHeight, context);
            renderItem(item2, linearLayoutSecond, fromEmpty, itemTwoThreeWidth, borderlessItemTwoThreeHeight, context);
            renderItem(item3, linearLayoutThird, fromEmpty, itemTwoThreeWidth, borderlessItemTwoThreeHeight, context);
        }
    }

    @Override
    protected void renderLandscape(List<Item> items, ViewGroup containerViewGroup, boolean fromEmpty) {
        final Context context = containerViewGroup.getContext();
        final int containerWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Integer division happens before floor, so floor has no effect. For example, 1080 gives
        // 360 * 2 = 720 for the first item and 360 for the others.
        final int itemOneWidth = (int) Math.floor((containerWidth / 3) * 2);
        final int itemTwoThreeWidth = (int) Math.floor(containerWidth / 3);
        final int itemOneHeight = calculateItemHeight(itemOneWidth);
        final int borderlessItemTwoThreeHeight = (int) Math.floor(calculateItemHeight(itemTwoThreeWidth));

        LinearLayout linearLayoutOne = (LinearLayout) containerViewGroup.findViewById(R.id.highlight_item_a_viewgroup);
        LinearLayout linearLayoutTwo = (LinearLayout) containerViewGroup.findViewById(R.id.highlight_items_b_viewgroup_first);
        LinearLayout linearLayoutThree = (LinearLayout) containerViewGroup.findViewById(R.id.highlight_items_b_viewgroup_second);

        //Reset the highlight flag on all items before marking item1
        for (Item item : items) {
            item.getAttributes().remove(HIGHLIGHTED_ITEM);
        }

        if (items.size() == 1) {
            Item item1 = items.get(0);

            //Special treatment for item1 to indicate it should have a border
            item1.getAttributes().put(HIGHLIGHTED_ITEM, HIGHLIGHTED_ITEM);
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

            //Special treatment for item1 to indicate it should have a border
            item1.getAttributes().put(HIGHLIGHTED_ITEM, HIGHLIGHTED_ITEM);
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

            //Special treatment for item1 to indicate it should have a border
            item1.getAttributes().put(HIGHLIGHTED_ITEM, HIGHLIGHTED_ITEM);
            renderItem(item1, linearLayoutOne, fromEmpty, itemOneWidth, itemOneHeight, context);
            renderItem(item2, linearLayoutTwo, fromEmpty, itemTwoThreeWidth, borderlessItemTwoThreeHeight, context);
            renderItem(item3, linearLayoutThree, fromEmpty, itemTwoThreeWidth, borderlessItemTwoThreeHeight, context);
        }
    }

    @Override
    protected void renderItem(final Item item, final LinearLayout linearLayout, boolean fromEmpty, int width, int height, Context context) {
        // The item renderer is looked up by prefix plus the item type id, for example "landscape-"
        // followed by the type.
        RendererUtils.optimizeRendering(mRendererLocator.getItemRenderer(getItemTypeId(item.getTypeId())), item, linearLayout, fromEmpty);

        setLayoutParams(linearLayout, width, height);
        // The parent view group is passed alongside the slot for click-listener registration.
        ContainerClickListener.registerNavigationClickListeners(mNavigationManager, context, linearLayout, item, (ViewGroup) linearLayout.getParent(), true);
    }
}
