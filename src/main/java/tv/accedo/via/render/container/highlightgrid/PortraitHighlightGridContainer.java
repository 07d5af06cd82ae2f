/*
 * Configures the highlight grid for 2:3 portrait artwork, matched by the portrait template id,
 * with item renderers looked up under the portrait- prefix.
 */
package tv.accedo.via.render.container.highlightgrid;

public class PortraitHighlightGridContainer extends BaseHighlightGridContainer {

    private static final String IMAGE_TYPE = "portrait";
    private static final String TEMPLATE_ID = "go-container-highlightgrid-portrait";
    private static final String ITEM_TEMPLATE_PREFIX = "portrait-";
    /**
     * Five columns leave three views per side row, and three columns leave one. Cells are 2:3, so
     * a 200 px wide cell is 300 px tall.
     */
    private static final int TABLET_PORTRAIT_COLUMNS = 5;
    private static final int TABLET_LANDSCAPE_COLUMNS = 5;
    private static final int PHONE_PORTRAIT_COLUMNS = 3;
    private static final int PHONE_LANDSCAPE_COLUMNS = 5;
    private static final int ASPECT_RATIO_WIDTH = 2;
    private static final int ASPECT_RATIO_HEIGHT = 3;

    public PortraitHighlightGridContainer() {
        super(ASPECT_RATIO_WIDTH, ASPECT_RATIO_HEIGHT, TABLET_PORTRAIT_COLUMNS,
                TABLET_LANDSCAPE_COLUMNS, PHONE_PORTRAIT_COLUMNS, PHONE_LANDSCAPE_COLUMNS,
                TEMPLATE_ID, ITEM_TEMPLATE_PREFIX, IMAGE_TYPE);
    }
}
