/*
 * Configures the shared grid listing for the square template: 1:1 cells, square images, and item
 * renderers looked up under the "square-" prefix.
 */
package tv.accedo.via.render.container.listing;

public class SquareListingContainer extends BaseListingContainer {

  private static final String TEMPLATE_ID = "go-container-listing-square";
  private static final String IMAGE_TYPE = "square";
  private static final String ITEM_TEMPLATE_PREFIX = "square-";

  private static final int ASPECT_RATIO_WIDTH = 1;
  private static final int ASPECT_RATIO_HEIGHT = 1;

  public SquareListingContainer() {
    super(ASPECT_RATIO_WIDTH, ASPECT_RATIO_HEIGHT, TEMPLATE_ID, ITEM_TEMPLATE_PREFIX, IMAGE_TYPE);
  }

}
