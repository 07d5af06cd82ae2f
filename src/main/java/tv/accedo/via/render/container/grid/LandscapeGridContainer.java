package tv.accedo.via.render.container.grid;

/**
 * A landscape grid container. See the super class for details.
 */
public class LandscapeGridContainer extends BaseGridContainer {

    /**
     * The template cell id
     */
    private static final String TEMPLATE_ID = "go-container-grid-landscape";

    /**
     * The template prefix
     */
    private static final String ITEM_TEMPLATE_PREFIX = "landscape-";

    /**
     * The image type
     */
    private static final String IMAGE_TYPE = "landscape";

    /**
     * Aspect ratio, width
     */
    private static final int ASPECT_RATIO_WIDTH = 16;

    /**
     * Aspect ratio, height
     */
    private static final int ASPECT_RATIO_HEIGHT = 9;

    /**
     * Number of columns for a tablet in portrait mode
     */
    private static final int TABLET_PORTRAIT_COLUMNS = 3;

    /**
     * Number of columns for a tablet i landscape mode
     */
    private static final int TABLET_LANDSCAPE_COLUMNS = 3;

    /**
     * Number of columns for a phone in portrait mode
     */
    private static final int PHONE_PORTRAIT_COLUMNS = 2;

    /**
     * Number of columns for a phone in landscape mode
     */
    private static final int PHONE_LANDSCAPE_COLUMNS = 2;

    /**
     * Construct a landscape grid container
     */
    public LandscapeGridContainer() {
        // Uses 16:9 cells, 3 columns on tablets and 2 on phones in both orientations. Items render
        // through renderers whose ids start with "landscape-", and "landscape" is added as their
        // image type. This matches cells whose id equals the template id, ignoring case.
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
