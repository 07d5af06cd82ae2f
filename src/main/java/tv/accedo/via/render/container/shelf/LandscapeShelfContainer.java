/*
 * Shelf for the "go-container-shelf-landscape" template with 16:9 tiles, item renderers under the
 * "landscape-" prefix and the "landscape" image type; its shelf height is 160dp.
 */
package tv.accedo.via.render.container.shelf;

/**
 * Implementation of container in horizontal shelf layout with landscape images.
 */
public class LandscapeShelfContainer extends BaseShelfContainer {

    private static final float WIDTH_RATIO = 16;

    private static final float HEIGHT_RATIO = 9;

    private static final String ITEM_TEMPLATE_PREFIX = "landscape-";

    private static final String TEMPLATE_ID = "go-container-shelf-landscape";

    private static final String IMAGE_TYPE = "landscape";

    public LandscapeShelfContainer() {
        super(WIDTH_RATIO, HEIGHT_RATIO, TEMPLATE_ID, ITEM_TEMPLATE_PREFIX, IMAGE_TYPE);
    }
}
