/*
 * Turns a container's items into views inside a view group, for a subclass that sets the aspect
 * ratio, template id, item prefix, layout and image type. The two entry points differ only in how
 * they get the target group: one inflates the layout into an empty root, the other finds an
 * already inflated group by root id. Both decorate the root first, then drop items that should not
 * render and tag the rest with the image type. They then hand the list to the subclass's portrait
 * routine on a phone held upright, or to its landscape routine in every other case.
 */
package tv.accedo.via.render.container.highlight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import tv.accedo.via.model.Container;
import tv.accedo.via.model.Item;
import tv.accedo.via.navigation.DefaultNavigationManager;
import tv.accedo.via.navigation.NavigationManager;
import tv.accedo.via.render.DefaultRendererLocator;
import tv.accedo.via.render.RendererLocator;
import tv.accedo.via.render.container.ContainerDecorator;
import tv.accedo.via.render.container.ContainerRenderer;
import tv.accedo.via.render.container.DefaultContainerDecorator;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.util.ExtensionUtil;
import tv.accedo.via.util.render.RendererUtils;

public abstract class BaseHighlightContainer implements ContainerRenderer {
    /**
     * Shared singletons: the locator supplies item renderers and the navigation manager is passed
     * to click listeners by subclasses.
     */
    protected RendererLocator mRendererLocator = DefaultRendererLocator.getInstance();
    protected NavigationManager mNavigationManager = DefaultNavigationManager.getInstance();
    private ContainerDecorator mContainerDecorator = DefaultContainerDecorator.getInstance();

    private String mTemplateId;
    private String mTemplatePrefix;
    private int mLayoutId;
    private int mRootId;
    private float mWidthRatio;
    private float mHeightRatio;
    private String mImageType;

    /**
     * Used both as the attribute key and its value on each item's attribute map to mark items
     * drawn with a border.
     */
    public static final String HIGHLIGHTED_ITEM = "HIGHLIGHTED_ITEM";

    public BaseHighlightContainer(float widthRatio, float heightRatio, String templateId, String templatePrefix, int layoutId, int rootId, String imageType) {
        mWidthRatio = widthRatio;
        mHeightRatio = heightRatio;
        mTemplateId = templateId;
        mTemplatePrefix = templatePrefix;
        mLayoutId = layoutId;
        mRootId = rootId;
        mImageType = imageType;
    }

    @Override
    public boolean supports(String templateId) {
        // Matching ignores case, so any capitalisation of the template id selects this renderer.
        return mTemplateId.equalsIgnoreCase(templateId);
    }

    @Override
    public void renderFromEmptyView(Container container, ViewGroup rootLayout) {
        mContainerDecorator.decorateEmptyView(container, rootLayout, false);

        // Passing the root with attachToRoot false applies the root's layout params to the
        // inflated view; it is then attached by hand on the next line.
        ViewGroup inflatedLayout = (ViewGroup) LayoutInflater.from(rootLayout.getContext()).inflate(mLayoutId, rootLayout, false);
        rootLayout.addView(inflatedLayout);

        render(container, inflatedLayout, true);
    }

    @Override
    public void renderFromPopulatedView(Container container, ViewGroup rootLayout) {
        mContainerDecorator.decoratePopulatedView(container, rootLayout);

        // Assumes the populated root already holds the layout inflated earlier; the cast expects a
        // ViewGroup at mRootId.
        ViewGroup containerViewGroup = (ViewGroup) rootLayout.findViewById(mRootId);

        render(container, containerViewGroup, false);
    }

    private void render(Container container, ViewGroup containerViewGroup, boolean fromEmpty) {
        // Items are filtered before the image type is added, so dropped items never get the
        // attribute.
        List<Item> itemsWithoutNull = RendererUtils.filterOutItemsWhichShouldNotRender(container.getItems());

        itemsWithoutNull = ItemUtils.addImageTypeToItemAttributes(itemsWithoutNull, mImageType);

        Context context = containerViewGroup.getContext();
        // Tablets always take the landscape routine, even when upright.
        if (ExtensionUtil.isPortrait(context) && !ExtensionUtil.isTablet(context)) {
            renderPortrait(itemsWithoutNull, containerViewGroup, fromEmpty);
        } else {
            renderLandscape(itemsWithoutNull, containerViewGroup, fromEmpty);
        }
    }

    /**
     * Clears a slot that this pass leaves empty: only the first child is removed and the slot
     * stops reacting to clicks. An empty slot is left as is.
     */
    protected void removeExtraView(ViewGroup containerViewGroup) {
        if (containerViewGroup.getChildCount() != 0) {
            containerViewGroup.removeViewAt(0);
            containerViewGroup.setOnClickListener(null);
        }
    }

    protected void setLayoutParams(LinearLayout layout, int width, int height) {
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    protected String getItemTypeId(String templateId) {
        return mTemplatePrefix + templateId;
    }

    protected int calculateItemHeight(int width) {
        // The division is done in float and then truncated, for example width 1000 at 16:9 gives
        // 1000 / 16 * 9 = 562.5, which becomes 562.
        return (int) (width / mWidthRatio * mHeightRatio);
    }

    protected abstract void renderItem(final Item item, LinearLayout linearLayout, boolean fromEmpty, int width, int height, Context context);

    protected abstract void renderPortrait(final List<Item> items, ViewGroup containerViewGroup, boolean fromEmpty);

    protected abstract void renderLandscape(final List<Item> items, ViewGroup containerViewGroup, boolean fromEmpty);
}
