/*
 * Shelf for the "go-container-shelf-portrait" template with 2:3 tiles, item renderers under the
 * "portrait-" prefix and the "portrait" image type; its shelf height is 246dp.
 */
package tv.accedo.via.render.container.shelf;

/**
 * Implementation of container in horizontal shelf layout with portrait images.
 */
public class PortraitShelfContainer extends BaseShelfContainer {

    private static final float WIDTH_RATIO = 2;

    private static final float HEIGHT_RATIO = 3;

    private static final String ITEM_TEMPLATE_PREFIX = "portrait-";

    private static final String TEMPLATE_ID = "go-container-shelf-portrait";

    private static final String IMAGE_TYPE = "portrait";

    public PortraitShelfContainer() {
        super(WIDTH_RATIO, HEIGHT_RATIO, TEMPLATE_ID, ITEM_TEMPLATE_PREFIX, IMAGE_TYPE);
    }

}
