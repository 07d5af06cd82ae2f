package tv.accedo.via.render.container.grid;

/**
 * A portrait grid container. See the super class for details.
 */
public class PortraitGridContainer extends BaseGridContainer {

    /**
     * The template cell id
     */
    private static final String TEMPLATE_ID = "go-container-grid-portrait";

    /**
     * The template prefix
     */
    private static final String ITEM_TEMPLATE_PREFIX = "portrait-";

    /**
     * The image type
     */
    private static final String IMAGE_TYPE = "portrait";

    /**
     * Aspect ratio, width
     */
    private static final int ASPECT_RATIO_WIDTH = 2;

    /**
     * Aspect ratio, height
     */
    private static final int ASPECT_RATIO_HEIGHT = 3;

    /**
     * Number of columns for a tablet in portrait mode
     */
    private static final int TABLET_PORTRAIT_COLUMNS = 5;

    /**
     * Number of columns for a tablet i landscape mode
     */
    private static final int TABLET_LANDSCAPE_COLUMNS = 5;

    /**
     * Number of columns for a phone in portrait mode
     */
    private static final int PHONE_PORTRAIT_COLUMNS = 2;

    /**
     * Number of columns for a phone in landscape mode
     */
    private static final int PHONE_LANDSCAPE_COLUMNS = 4;

    /**
     * Construct a portrait grid container
     */
    public PortraitGridContainer() {
        // Uses 2:3 cells, so cells are taller than wide. Tablets show 5 columns, phones 2 in
        // portrait and 4 in landscape. Items render through renderers whose ids start with
        // "portrait-", and "portrait" is added as their image type. A 540 px wide cell is 810 px
        // tall.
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
