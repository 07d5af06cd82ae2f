/*
 * Holds the navigation arguments for a page screen: a required pageId plus an optional itemId,
 * itemType, search params and content item. toBundle writes each value under a key equal to its
 * field name, and the Companion's fromBundle reads the same keys back, so the two must change
 * together. Object values are stored as Parcelable or Serializable depending on which interface
 * their class implements. equals, hashCode and toString all cover the same five fields.
 */
package app.page;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.model.ItemSearchParams;
import tv.accedo.one.core.model.content.ContentItem;

public final class PageFragmentArgs implements NavArgs {

  /**
   * Shared instance behind the static fromBundle, which holds the actual parsing logic.
   */
  public static final Companion Companion = new Companion(null);
  public final ContentItem contentItem;
  public final String itemId;
  public final ItemSearchParams itemSearchParams;
  public final String itemType;
  public final String pageId;

  public PageFragmentArgs() {
    // Mask 31 is binary 11111 and sets all five default bits, so this yields pageId "" and null
    // for the other four fields.
    this(null, null, null, null, null, 31, null);
  }

  public PageFragmentArgs(String pageId, String itemId, String itemType, ItemSearchParams itemSearchParams, ContentItem contentItem) {
    // A null pageId throws NullPointerException here, while the other four fields accept null.
    Intrinsics.checkNotNullParameter(pageId, "pageId");
    this.pageId = pageId;
    this.itemId = itemId;
    this.itemType = itemType;
    this.itemSearchParams = itemSearchParams;
    this.contentItem = contentItem;
  }

  /**
   * Each bit of mask picks the default for one argument, in order: 1 pageId (""), 2 itemId, 4
   * itemType, 8 itemSearchParams, 16 contentItem (the last four default to null). For example,
   * mask 6 keeps the given pageId, params and content item but nulls itemId and itemType. The
   * marker argument is not read.
   */
  public PageFragmentArgs(String string, String itemId, String itemType, ItemSearchParams params, ContentItem contentItem, int mask, DefaultConstructorMarker defaultConstructorMarker) {
    this((mask & 1) != 0 ? "" : string, (mask & 2) != 0 ? null : itemId, (mask & 4) != 0 ? null : itemType, (mask & 8) != 0 ? null : params, (mask & 16) != 0 ? null : contentItem);
  }

  public static final PageFragmentArgs fromBundle(Bundle bundle) {
    return Companion.fromBundle(bundle);
  }

  public final ContentItem getContentItem() {
    return this.contentItem;
  }

  public final String getItemId() {
    return this.itemId;
  }

  public final ItemSearchParams getItemSearchParams() {
    return this.itemSearchParams;
  }

  public final String getItemType() {
    return this.itemType;
  }

  public final String getPageId() {
    return this.pageId;
  }

  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof PageFragmentArgs)) {
      return false;
    }
    PageFragmentArgs other = (PageFragmentArgs) object;
    // Intrinsics.areEqual treats two nulls as equal, so args that lack the same optional fields
    // still compare equal.
    if (!Intrinsics.areEqual(this.pageId, other.pageId)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.itemId, other.itemId)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.itemType, other.itemType)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.itemSearchParams, other.itemSearchParams)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.contentItem, other.contentItem)) {
      return false;
    }
    return true;
  }

  public final Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putString("pageId", this.pageId);
    // A null string is still written, so the key exists and fromBundle reads it back as null
    // rather than treating it as missing.
    bundle.putString("itemId", this.itemId);
    bundle.putString("itemType", this.itemType);
    // The branch is chosen from the declared class, not the runtime value. If the class implements
    // neither interface, the key is left out and fromBundle returns null for that field.
    if (Parcelable.class.isAssignableFrom(ItemSearchParams.class)) {
      bundle.putParcelable("itemSearchParams", (Parcelable) this.itemSearchParams);
    } else if (Serializable.class.isAssignableFrom(ItemSearchParams.class)) {
      bundle.putSerializable("itemSearchParams", (Serializable) (Object) this.itemSearchParams);
    }
    if (Parcelable.class.isAssignableFrom(ContentItem.class)) {
      bundle.putParcelable("contentItem", (Parcelable) (Object) this.contentItem);
    } else if (Serializable.class.isAssignableFrom(ContentItem.class)) {
      bundle.putSerializable("contentItem", this.contentItem);
    }
    return bundle;
  }

  public int hashCode() {
    // Folds the fields in declaration order with multiplier 31, counting each null as 0. With only
    // pageId set, the result is pageId.hashCode() times 31^4 (923521), wrapping on int overflow.
    int result = this.pageId.hashCode();
    String str = this.itemId;
    int contentHash = 0;
    int hashCode = str == null ? 0 : str.hashCode();
    int i3 = (result * 31 + hashCode) * 31;
    String str2 = this.itemType;
    int hashCode2 = str2 == null ? 0 : str2.hashCode();
    int i4 = (i3 + hashCode2) * 31;
    ItemSearchParams itemSearchParams = this.itemSearchParams;
    int hashCode3 = itemSearchParams == null ? 0 : itemSearchParams.hashCode();
    int i5 = (i4 + hashCode3) * 31;
    ContentItem contentItem = this.contentItem;
    if (contentItem != null) {
      contentHash = contentItem.hashCode();
    }
    return i5 + contentHash;
  }

  public String toString() {
    String str = this.pageId;
    String str2 = this.itemId;
    String str3 = this.itemType;
    ItemSearchParams itemSearchParams = this.itemSearchParams;
    ContentItem contentItem = this.contentItem;
    return "PageFragmentArgs(pageId=" + str + ", itemId=" + str2 + ", itemType=" + str3
        + ", itemSearchParams=" + itemSearchParams + ", contentItem=" + contentItem + ")";
  }

  public static final class Companion {

    public Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    public final PageFragmentArgs fromBundle(Bundle bundle) {
      ItemSearchParams itemSearchParams;
      ContentItem contentItem;
      Intrinsics.checkNotNullParameter(bundle, "bundle");
      // The loader is set before any read so that Parcelable or Serializable app classes in the
      // bundle can be unmarshalled.
      bundle.setClassLoader(PageFragmentArgs.class.getClassLoader());
      // A missing pageId key falls back to "", but a key that maps to null fails just below.
      String string = bundle.containsKey("pageId") ? bundle.getString("pageId") : "";
      if (string == null) {
        throw new IllegalArgumentException("Argument \"pageId\" is marked as non-null but was passed a null value.");
      }
      String string2 = bundle.containsKey("itemId") ? bundle.getString("itemId") : null;
      String string3 = bundle.containsKey("itemType") ? bundle.getString("itemType") : null;
      if (bundle.containsKey("itemSearchParams")) {
        // Refuses the value when its class can be neither parcelled nor serialized, mirroring the
        // two branches in toBundle.
        if (!Parcelable.class.isAssignableFrom(ItemSearchParams.class) && !Serializable.class.isAssignableFrom(ItemSearchParams.class)) {
          throw new UnsupportedOperationException(ItemSearchParams.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
        }
        // A stored null stays null. A value of some other type fails this cast with
        // ClassCastException.
        itemSearchParams = (ItemSearchParams) bundle.get("itemSearchParams");
      } else {
        itemSearchParams = null;
      }
      if (bundle.containsKey("contentItem")) {
        if (!Parcelable.class.isAssignableFrom(ContentItem.class) && !Serializable.class.isAssignableFrom(ContentItem.class)) {
          throw new UnsupportedOperationException(ContentItem.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
        }
        contentItem = (ContentItem) bundle.get("contentItem");
      } else {
        contentItem = null;
      }
      return new PageFragmentArgs(string, string2, string3, itemSearchParams, contentItem);
    }
  }
}
