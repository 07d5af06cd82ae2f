/*
 * Navigation arguments for the video player screen: a required video id and item type plus
 * optional search parameters. toBundle writes them under fixed keys and the companion's fromBundle
 * reads them back, validating the required values; the static fromBundle only delegates to the
 * companion. equals, hashCode and toString cover all three fields, so instances with equal fields
 * compare equal.
 */
package app.playback;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.model.ItemSearchParams;

public final class VideoPlayerFragmentArgs implements NavArgs {
  public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
  public final String videoId;
  public final String itemType;
  public final ItemSearchParams itemSearchParams;

  public VideoPlayerFragmentArgs(String videoId, String itemType, ItemSearchParams itemSearchParams) {
    // videoId and itemType must be non-null; itemSearchParams may be null.
    Intrinsics.checkNotNullParameter(videoId, "videoId");
    Intrinsics.checkNotNullParameter(itemType, "itemType");
    this.videoId = videoId;
    this.itemType = itemType;
    this.itemSearchParams = itemSearchParams;
  }

  public final String getVideoId() {
    return this.videoId;
  }

  public final String getItemType() {
    return this.itemType;
  }

  public final ItemSearchParams getItemSearchParams() {
    return this.itemSearchParams;
  }

  public static final VideoPlayerFragmentArgs fromBundle(Bundle bundle) {
    return Companion.fromBundle(bundle);
  }

  public final Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putString("videoId", this.videoId);
    bundle.putString("itemType", this.itemType);
    // The params are stored as Parcelable when their class implements it, else as Serializable; if
    // neither applies the key is not written. A null value is still written under its key and
    // reads back as null.
    if (Parcelable.class.isAssignableFrom(ItemSearchParams.class)) {
      bundle.putParcelable("itemSearchParams", (Parcelable)this.itemSearchParams);
    } else if (Serializable.class.isAssignableFrom(ItemSearchParams.class)) {
      bundle.putSerializable("itemSearchParams", (Serializable)(Object)this.itemSearchParams);
    }

    return bundle;
  }

  @Override
  public boolean equals(Object other) {
    // Identity shortcut, then a type check, then a field-by-field comparison where only
    // itemSearchParams may be null.
    if ((VideoPlayerFragmentArgs)this == other) {
      return true;
    } else if (!(other instanceof VideoPlayerFragmentArgs)) {
      return false;
    } else if (!Intrinsics.areEqual(this.videoId, ((VideoPlayerFragmentArgs)other).videoId)) {
      return false;
    } else if (!Intrinsics.areEqual(this.itemType, ((VideoPlayerFragmentArgs)other).itemType)) {
      return false;
    } else {
      return Intrinsics.areEqual(this.itemSearchParams, ((VideoPlayerFragmentArgs)other).itemSearchParams);
    }
  }

  @Override
  public int hashCode() {
    // Computes (31 * hash(videoId) + hash(itemType)) * 31 + hash(params), with null params
    // contributing 0.
    int result = (31 * this.videoId.hashCode() + this.itemType.hashCode()) * 31;
    ItemSearchParams itemSearchParams = this.itemSearchParams;
    int paramsHash;
    if (itemSearchParams == null) {
      paramsHash = 0;
    } else {
      paramsHash = itemSearchParams.hashCode();
    }

    return result + paramsHash;
  }

  @Override
  public String toString() {
    return "VideoPlayerFragmentArgs(videoId=" + this.videoId + ", itemType=" + this.itemType + ", itemSearchParams=" + this.itemSearchParams + ')';
  }

  public static final class Companion {
    public Companion() {
    }

     public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public final VideoPlayerFragmentArgs fromBundle(Bundle bundle) {
      Intrinsics.checkNotNullParameter(bundle, "bundle");
      // The class loader is set before reading so a parcelable ItemSearchParams can be
      // unmarshalled.
      bundle.setClassLoader(VideoPlayerFragmentArgs.class.getClassLoader());
      // videoId and itemType must be present and non-null, otherwise an IllegalArgumentException
      // names the argument; itemSearchParams is optional and becomes null when its key is absent.
      if (bundle.containsKey("videoId")) {
         String videoId = bundle.getString("videoId");
         if (videoId != null) {
            ItemSearchParams itemSearchParams;
            if (bundle.containsKey("itemType")) {
               String itemType = bundle.getString("itemType");
               if (itemType != null) {
                  if (bundle.containsKey("itemSearchParams")) {
                     // A present params key throws UnsupportedOperationException when
                     // ItemSearchParams is neither Parcelable nor Serializable.
                     if (!Parcelable.class.isAssignableFrom(ItemSearchParams.class) && !Serializable.class.isAssignableFrom(ItemSearchParams.class)) {

                        throw new UnsupportedOperationException(ItemSearchParams.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                     }
                     itemSearchParams = (ItemSearchParams)bundle.get("itemSearchParams");
                  } else {
                     itemSearchParams = null;
                  }

                  return new VideoPlayerFragmentArgs(videoId, itemType, itemSearchParams);
               } else {
                  throw new IllegalArgumentException("Argument \"itemType\" is marked as non-null but was passed a null value.");
               }
            } else {
               throw new IllegalArgumentException("Required argument \"itemType\" is missing and does not have an android:defaultValue");
            }
         } else {
            throw new IllegalArgumentException("Argument \"videoId\" is marked as non-null but was passed a null value.");
         }
      } else {
         throw new IllegalArgumentException("Required argument \"videoId\" is missing and does not have an android:defaultValue");
      }
   }
}
}
