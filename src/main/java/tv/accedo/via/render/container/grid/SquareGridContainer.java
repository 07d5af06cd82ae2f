package tv.accedo.via.render.container.grid;

/**
 * A square grid container. See the super class for details.
 */
public class SquareGridContainer extends BaseGridContainer {

    /**
     * The template cell id
     */
    private static final String TEMPLATE_ID = "go-container-grid-square";

    /**
     * The template prefix
     */
    private static final String ITEM_TEMPLATE_PREFIX = "square-";

    /**
     * The image type
     */
    private static final String IMAGE_TYPE = "square";

    /**
     * Aspect ratio, width
     */
    private static final int ASPECT_RATIO_WIDTH = 1;

    /**
     * Aspect ratio, height
     */
    private static final int ASPECT_RATIO_HEIGHT = 1;

    /**
     * Number of columns for a tablet in portrait mode
     */
    private static final int TABLET_PORTRAIT_COLUMNS = 4;

    /**
     * Number of columns for a tablet i landscape mode
     */
    private static final int TABLET_LANDSCAPE_COLUMNS = 4;

    /**
     * Number of columns for a phone in portrait mode
     */
    private static final int PHONE_PORTRAIT_COLUMNS = 2;

    /**
     * Number of columns for a phone in landscape mode
     */
    private static final int PHONE_LANDSCAPE_COLUMNS = 4;

    /**
     * Construct a square grid container
     */
    public SquareGridContainer() {
        // Uses 1:1 cells, so height always equals cell width. Tablets show 4 columns, phones 2 in
        // portrait and 4 in landscape. Items render through renderers whose ids start with
        // "square-", and "square" is added as their image type.
        super(ASPECT_RATIO_WIDTH,
                ASPECT_RATIO_HEIGHT,
                TABLET_PORTRAIT_COLUMNS,
                TABLET_LANDSCAPE_COLUMNS,
                PHONE_PORTRAIT_COLUMNS,
                PHONE_LANDSCAPE_COLUMNS,
                TEMPLATE_ID,
                ITEM_TEMPLATE_PREFIX,
                IMAGE_TYPE);
    }

}
