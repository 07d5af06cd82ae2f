/*
 * Landscape shelf container for related items, passing a fixed template id, the landscape item
 * prefix and image type, a 16:9 ratio and the given adapter to the base shelf, with showTitle
 * passed through.
 */
package tv.accedo.via.activity.related;

import tv.accedo.via.render.container.shelf.BaseShelfContainer;

public class RelatedShelfContainer extends BaseShelfContainer {
    private static final String TEMPLATE_ID = "go-container-shelf-landscape";
    private static final String ITEM_TEMPLATE_PREFIX = "landscape-";
    private static final String IMAGE_TYPE = "landscape";
    private static final int HEIGHT_DIP = 169;
    private static final float WIDTH_RATIO = 16f;
    private static final float HEIGHT_RATIO = 9f;

    public RelatedShelfContainer(ShelfAdapter shelfAdapter, boolean showTitle) {
        super(WIDTH_RATIO, HEIGHT_RATIO, TEMPLATE_ID,
                ITEM_TEMPLATE_PREFIX, IMAGE_TYPE, shelfAdapter,
                true, showTitle);
    }

}
