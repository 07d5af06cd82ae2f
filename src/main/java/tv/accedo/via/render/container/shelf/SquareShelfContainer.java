/*
 * Shelf for the "go-container-shelf-square" template with 1:1 tiles, item renderers under the
 * "square-" prefix and the "square" image type; its height depends on tablet and orientation.
 */
package tv.accedo.via.render.container.shelf;

/**
 * Implementation of container in horizontal shelf layout with square images.
 */
public class SquareShelfContainer extends BaseShelfContainer {

    private static final float WIDTH_RATIO = 1;

    private static final float HEIGHT_RATIO = 1;

    private static final String ITEM_TEMPLATE_PREFIX = "square-";

    private static final String TEMPLATE_ID = "go-container-shelf-square";

    private static final String IMAGE_TYPE = "square";

    public SquareShelfContainer() {
        super(WIDTH_RATIO, HEIGHT_RATIO, TEMPLATE_ID, ITEM_TEMPLATE_PREFIX, IMAGE_TYPE);
    }
}
