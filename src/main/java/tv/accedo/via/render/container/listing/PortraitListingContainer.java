/*
 * Configures the shared grid listing for the portrait template: 2:3 cells, portrait images, and
 * item renderers looked up under the "portrait-" prefix.
 */
package tv.accedo.via.render.container.listing;

public class PortraitListingContainer extends BaseListingContainer {

  private static final String TEMPLATE_ID = "go-container-listing-portrait";
  private static final String IMAGE_TYPE = "portrait";
  private static final String ITEM_TEMPLATE_PREFIX = "portrait-";

  private static final int ASPECT_RATIO_WIDTH = 2;
  private static final int ASPECT_RATIO_HEIGHT = 3;

  public PortraitListingContainer() {
    super(ASPECT_RATIO_WIDTH, ASPECT_RATIO_HEIGHT, TEMPLATE_ID, ITEM_TEMPLATE_PREFIX, IMAGE_TYPE);
  }

}
