/*
 * Configures the highlight grid for 16:9 landscape artwork, matched by the landscape template id,
 * with item renderers looked up under the landscape- prefix.
 */
package tv.accedo.via.render.container.highlightgrid;

public class LandscapeHighlightGridContainer extends BaseHighlightGridContainer {

    private static final String IMAGE_TYPE = "landscape";
    private static final String TEMPLATE_ID = "go-container-highlightgrid-landscape";
    private static final String ITEM_TEMPLATE_PREFIX = "landscape-";
    /**
     * Three columns leave one view per side row next to the two-column highlight. Phones get two
     * columns and so no side views; every item after the highlight goes to the bottom grid.
     */
    private static final int TABLET_PORTRAIT_COLUMNS = 3;
    private static final int TABLET_LANDSCAPE_COLUMNS = 3;
    private static final int PHONE_PORTRAIT_COLUMNS = 2;
    private static final int PHONE_LANDSCAPE_COLUMNS = 2;
    private static final int ASPECT_RATIO_WIDTH = 16;
    private static final int ASPECT_RATIO_HEIGHT = 9;

    public LandscapeHighlightGridContainer() {
        super(ASPECT_RATIO_WIDTH, ASPECT_RATIO_HEIGHT, TABLET_PORTRAIT_COLUMNS,
                TABLET_LANDSCAPE_COLUMNS, PHONE_PORTRAIT_COLUMNS, PHONE_LANDSCAPE_COLUMNS,
                TEMPLATE_ID, ITEM_TEMPLATE_PREFIX, IMAGE_TYPE);
    }
}
