/*
 * Configures the highlight grid for square artwork, matched by the square template id, with item
 * renderers looked up under the square- prefix.
 */
package tv.accedo.via.render.container.highlightgrid;

public class SquareHighlightGridContainer extends BaseHighlightGridContainer {
    private static final String IMAGE_TYPE = "square";
    private static final String TEMPLATE_ID = "go-container-highlightgrid-square";
    private static final String ITEM_TEMPLATE_PREFIX = "square-";
    /**
     * Four columns leave two views per side row. Phones in portrait get two columns and so no side
     * views, and every cell is as tall as it is wide.
     */
    private static final int TABLET_PORTRAIT_COLUMNS = 4;
    private static final int TABLET_LANDSCAPE_COLUMNS = 4;
    private static final int PHONE_PORTRAIT_COLUMNS = 2;
    private static final int PHONE_LANDSCAPE_COLUMNS = 4;
    private static final int ASPECT_RATIO_WIDTH = 1;
    private static final int ASPECT_RATIO_HEIGHT = 1;

    public SquareHighlightGridContainer() {
        super(ASPECT_RATIO_WIDTH, ASPECT_RATIO_HEIGHT, TABLET_PORTRAIT_COLUMNS,
                TABLET_LANDSCAPE_COLUMNS, PHONE_PORTRAIT_COLUMNS, PHONE_LANDSCAPE_COLUMNS,
                TEMPLATE_ID, ITEM_TEMPLATE_PREFIX, IMAGE_TYPE);
    }
}
