package tv.accedo.via.service.proto;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tv.accedo.via.model.Container;
import tv.accedo.via.model.Item;
import tv.accedo.via.model.Page;
import tv.accedo.via.model.Subtitle;
import tv.accedo.via.model.account.UserInfo;
import tv.accedo.via.model.account.UserOffer;
import tv.accedo.via.model.search.SearchResult;
import tv.accedo.via.proto.Account;
import tv.accedo.via.proto.Adapter;

/**
 * Turns protobuf Adapter and Account messages into app model objects.
 */
public final class ProtoBufferParser {

  private static final String TITLE = "title";

  private static final String INTERNAL_URI = "internalUri";
  private static final String INTERNAL_URI_TYPE_LOGIN = "login";
  private static final String INTERNAL_URI_TYPE_SUBSCRIBE = "subscribe";

  public ProtoBufferParser() {
  }

  /**
   * Parses configuration response
   *
   * @param data protobuf data
   * @return protobuf {@link Adapter.Configurations}
   * @throws InvalidProtocolBufferException
   */
  public Adapter.Configurations getAppConfiguration(byte[] data) throws InvalidProtocolBufferException {
    return Adapter.Configurations.parseFrom(data);
  }

  /**
   * Parses page response
   *
   * @param data protobuf data
   * @return parsed {@link Page}
   * @throws InvalidProtocolBufferException
   */
  public Page getPage(byte[] data) throws InvalidProtocolBufferException {
    Adapter.Content content = Adapter.Content.parseFrom(data);
    Adapter.Content.Page page = content.getPage();
    // Containers follow the order of the page's container id list, not the order they appear in
    // the message.
    return parsePage(page, extractContainers(content, page.getContainerIdList()));
  }

  /**
   * Parses Search Results response
   *
   * @param data protobuf data
   * @return parsed {@link SearchResult}
   * @throws InvalidProtocolBufferException
   */
  public SearchResult getSearchResults(byte[] data) throws InvalidProtocolBufferException {
    // Search items are taken straight from the content item list, so the internal URI filter in
    // extractItems does not apply here.
    Adapter.Content content = Adapter.Content.parseFrom(data);
    List<Adapter.Content.Item> itemList = content.getItemList();

    List<Item> items = new ArrayList<>();
    for (Adapter.Content.Item item : itemList) {
      items.add(parseItem(item));
    }

    // An absent pagination message gives protobuf default values, so numbers read as zero and
    // links as empty strings.
    return new SearchResult(
        items,
        content.getPaginationMetadata().getPageNumber(),
        content.getPaginationMetadata().getPageSize(),
        content.getPaginationMetadata().getTotalCount(),
        content.getPaginationMetadata().getLinks().getFirst(),
        content.getPaginationMetadata().getLinks().getLast(),
        content.getPaginationMetadata().getLinks().getNext(),
        content.getPaginationMetadata().getLinks().getPrevious());
  }


  /**
   * Parses recommendation response
   * @param data protobuf data
   * @return parsed {@link Container}, or null if there is none
   * @throws InvalidProtocolBufferException
   */
  public Container extractRecommendationContainer(byte[] data) throws InvalidProtocolBufferException {
    Adapter.Content content = Adapter.Content.parseFrom(data);

    Container container = null;

    // One container is expected; if several are present, the last one is returned.
    for (Adapter.Content.Container protoContainer : content.getContainerList()) {
      // Each container takes its items from the shared root item list, matched by id.
      container = parseContainer(protoContainer, extractItems(content, protoContainer.getItemIdList()));
    }

    return container;
  }

  /**
   * Extract container from data
   *
   * @param protoConent The root protocol buffer from which the containers are extracted
   * @param containerIdList  Container id list
   * @return extracted container list
   */
  private List<Container> extractContainers(Adapter.Content protoConent, List containerIdList) {
    List<Adapter.Content.Container> containerList = protoConent.getContainerList();

    // One slot per requested id, e.g. ids [b, a] put container a at index 1; an id with no
    // matching container leaves a null slot.
    Container[] containers = new Container[containerIdList.size()];
    for(Adapter.Content.Container c : containerList) {
      if(containerIdList.contains(c.getId())) {
        Container container = parseContainer(c, extractItems(protoConent, c.getItemIdList()));
        // When an id appears twice, indexOf fills only its first slot and the later one stays
        // null.
        containers[containerIdList.indexOf(c.getId())] = container;
      }
    }
    // The list is backed by a fixed-size array, so adding or removing entries throws.
    return Arrays.asList(containers);
  }

  /**
   * Extract item list
   *
   * @param protoContent The root protocol buffer from which the items are extracted
   * @param itemIdList   protocol buffer item list
   * @return parsed item list {@link List<Item>}
   */
  private List<Item> extractItems(Adapter.Content protoContent, List itemIdList) {
    List<Adapter.Content.Item> itemList = protoContent.getItemList();
    List<Item> items = new ArrayList<>();

    // Add the items from this list according to the predefined itemIds
    for(int i = 0 ; i < itemIdList.size() ; i++) {
      for (Adapter.Content.Item protoItem : itemList) {
        // Ids are compared as strings, so numeric ids in the list still match.
        if (TextUtils.equals(protoItem.getId(), String.valueOf(itemIdList.get(i)))) {
          // Items with an unsupported internal URI are skipped
          Item convertedItem = parseItem(protoItem);
          // An item without an internal URI is kept; the break stops at the first match so that id
          // is not added twice.
          if (!convertedItem.getAttributes().containsKey(INTERNAL_URI)) {
            items.add(convertedItem);
            break;
          }
          // When the URI type is unsupported, the search goes on to later items that carry the
          // same id.
          if (isInternalUriSupported((String) convertedItem.getAttributes().get(INTERNAL_URI))) {
            items.add(convertedItem);
            break;
          }
        }
      }
    }
    return items;
  }

  /**
   * Matching ignores case; a null type would throw here.
   */
  private boolean isInternalUriSupported(String type) {
    return type.equalsIgnoreCase(ProtoBufferParser.INTERNAL_URI_TYPE_LOGIN)
        || type.equalsIgnoreCase(ProtoBufferParser.INTERNAL_URI_TYPE_SUBSCRIBE)
        || type.equalsIgnoreCase("startPage")
        || type.equalsIgnoreCase("settings")
        || type.equalsIgnoreCase("favorites")
        || type.equalsIgnoreCase("watchHistory")
        || type.equalsIgnoreCase("search")
        || type.equalsIgnoreCase("download");
  }

  /**
   * Parse page object
   *
   * @param protoPage  protocol buffer object
   * @param containers parsed {@link List <Container>} container list
   * @return parsed page {@link Page}
   */
  private Page parsePage(Adapter.Content.Page protoPage, List<Container> containers) {
    String templateId = protoPage.getTemplateId();

    return new Page(protoPage.getId(), protoPage.getTitle(), templateId, containers,
        protoPage.getAttributesMap());
  }

  /**
   * Parse container object
   *
   * @param container container protocol buffer
   * @param items     parsed {@link List<Item>} item list
   * @return parsed container {@link Container}
   */
  private Container parseContainer(Adapter.Content.Container container, List<Item> items) {
    return new Container(container.getShowTitle(),
        container.getId(),
        container.getTitle(),
        container.getTemplateId(),
        container.getButtonText(),
        container.getButtonPage(),
        items,
        container.getAttributesMap());
  }

  /**
   * Parse item object
   *
   * @param item item protocol buffer
   * @return parsed item {@link Item}
   */
  public Item parseItem(Adapter.Content.Item item) {
    // Unknown type ids give a null navigation type, which then serves as the fallback pageId.
    String typeId = item.getTypeId();
    String navigationType = addNavigationType(typeId);

    String pageId;
    //overwrite pageId if present
    if (item.getAttributesMap().get("pageId") != null) {
      pageId = (String) item.getAttributesMap().get("pageId");
    } else {
      pageId = navigationType;
    }

    return new Item(item.getId(),
        (String) item.getAttributesMap().get(TITLE),
        typeId,
        pageId,
        item.getAttributesMap(),
        item.getGeoRestricted().getBlocked(),
        item.getGeoRestricted().getCountryCode(),
        parseSubtitles(item.getSubtitlesList()));
  }

  /**
   * Translates item type ids to navigation types.
   *
   * @param typeId item type id
   * @return the navigation type, or null if the type id is unknown
   */
  private String addNavigationType(String typeId) {
    // The checks are independent ifs; since each type id matches at most one, the order does not
    // change the result.
    String navType = null;
    if ("go-item-video".equals(typeId)) {
      navType = "via.navigation.video.detail";
    }
    if ("go-item-clip".equals(typeId)) {
      navType = "via.navigation.clip.player";
    }
    if ("go-item-article".equals(typeId)) {
      navType = "via.navigation.article.detail";
    }
    if ("go-item-clip-playlist".equals(typeId)) {
      navType = "via.navigation.playlist.player";
    }
    if ("go-item-text".equals(typeId)) {
      navType = "via.navigation.text.detail";
    }
    return navType;
  }


  /**
   * Keeps the input order; an empty list gives an empty list.
   */
  public List<Subtitle> parseSubtitles(List<Adapter.Content.Item.Subtitle> subList) {
    List<Subtitle> subtitles = new ArrayList<>();

    for (Adapter.Content.Item.Subtitle subtitle: subList) {
      subtitles.add(new Subtitle(subtitle.getSrc(), subtitle.getKind(), subtitle.getLabel(), subtitle.getMimeType(), subtitle.getSrclang(), subtitle.getDefaultSubtitle()));
    }

    return subtitles;
  }

  /**
   * Get User Info
   *
   * @param data user data protobuf data
   * @return {@link UserInfo}
   * @throws InvalidProtocolBufferException
   */
  public UserInfo getUserInfo(byte[] data) throws InvalidProtocolBufferException {
    Account.Authenticated authenticated = Account.Authenticated.parseFrom(data);
    Account.User user = authenticated.getUserData();
    return new UserInfo(user.getId(),
        authenticated.getToken(),
        user.getDisplayName(),
        user.getFirstName(),
        user.getLastName(),
        user.getCurrency(),
        user.getLocale(),
        user.getCountry(),
        user.getEmail(),
        user.getTrackingHash(),
        Collections.<UserOffer>emptyList());
  }

  /**
   * Parse Authenticated object
   * @param data data returned from server
   * @return Authenticated object
   * @throws InvalidProtocolBufferException
   */
  public Account.Authenticated getAuthenticated(byte[] data) throws InvalidProtocolBufferException {
    return Account.Authenticated.parseFrom(data);
  }

  /**
   * Parse entitlement response
   *
   * @param data raw data response
   * @return user entitlement
   * @throws InvalidProtocolBufferException
   */
  public List<String> getEntitlements(byte[] data) throws InvalidProtocolBufferException {
    return Account.Entitlements.parseFrom(data).getEntitlementList();
  }

  /**
   * Parse boolean response
   *
   * @param data raw data response
   * @return boolean result
   * @throws InvalidProtocolBufferException
   */
  public boolean getBooleanResult(byte[] data) throws InvalidProtocolBufferException {
    return Account.BooleanResult.parseFrom(data).getResult();
  }

}
