/*
 * Configures the shared grid listing for the landscape template: 16:9 cells, landscape images, and
 * item renderers looked up under the "landscape-" prefix.
 */
package tv.accedo.via.render.container.listing;

public class LandscapeListingContainer extends BaseListingContainer {

  private static final String TEMPLATE_ID = "go-container-listing-landscape";
  private static final String IMAGE_TYPE = "landscape";
  private static final String ITEM_TEMPLATE_PREFIX = "landscape-";

  private static final int ASPECT_RATIO_WIDTH = 16;
  private static final int ASPECT_RATIO_HEIGHT = 9;

  public LandscapeListingContainer() {
    super(ASPECT_RATIO_WIDTH, ASPECT_RATIO_HEIGHT, TEMPLATE_ID, ITEM_TEMPLATE_PREFIX, IMAGE_TYPE);
  }

}
