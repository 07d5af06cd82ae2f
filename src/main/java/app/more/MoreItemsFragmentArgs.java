/*
 * Holds the four navigation arguments of the more-items screen and converts them to and from a
 * Bundle, using the field names as keys. fromBundle enforces the argument rules: title must be
 * present and non-null, internalId is optional but must be non-null when present, and the flags
 * fall back to applyPadding true and requestFirstFocus false. equals, hashCode and toString cover
 * all four fields.
 */
package app.more;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MoreItemsFragmentArgs implements NavArgs {
  public static final Companion Companion = new Companion(null);

  public final boolean applyPadding;

  public final String internalId;

  public final boolean requestFirstFocus;

  public final String title;

  public MoreItemsFragmentArgs(String title, String internalId,
      boolean applyPadding, boolean requestFirstFocus) {
    Intrinsics.checkNotNullParameter(title, "title");
    Intrinsics.checkNotNullParameter(internalId, "internalId");
    this.title = title;
    this.internalId = internalId;
    this.applyPadding = applyPadding;
    this.requestFirstFocus = requestFirstFocus;
  }

  public static final MoreItemsFragmentArgs fromBundle(Bundle bundle) {
    return MoreItemsFragmentArgs.Companion.fromBundle(bundle);
  }

  public final boolean getApplyPadding() {
    return this.applyPadding;
  }

  public final String getInternalId() {
    return this.internalId;
  }

  public final boolean getRequestFirstFocus() {
    return this.requestFirstFocus;
  }

  public final String getTitle() {
    return this.title;
  }

  /**
   * Writes every field, including an empty internalId, so fromBundle on the result yields an equal
   * object.
   */
  public final Bundle toBundle() {
    Bundle result = new Bundle();
    result.putString("title", this.title);
    result.putString("internalId", this.internalId);
    result.putBoolean("applyPadding", this.applyPadding);
    result.putBoolean("requestFirstFocus", this.requestFirstFocus);
    return result;
  }

  @Override
  public boolean equals(Object other) {
    if(this == other) {
      return true;
    }

    if(!(other instanceof MoreItemsFragmentArgs)) {
      return false;
    }

    if(!Intrinsics.areEqual(this.title, ((MoreItemsFragmentArgs)other).title)) {
      return false;
    }

    if(!Intrinsics.areEqual(this.internalId, ((MoreItemsFragmentArgs)other).internalId)) {
      return false;
    }

    if(this.applyPadding != ((MoreItemsFragmentArgs)other).applyPadding) {
      return false;
    }

    return this.requestFirstFocus == ((MoreItemsFragmentArgs)other).requestFirstFocus;
  }

  @Override
  public int hashCode() {
    // Standard 31-multiplier combination with each boolean counted as 1 or 0. For example, two
    // instances that differ only in requestFirstFocus have hashes exactly 1 apart.
    int tmp = (this.title.hashCode() * 31 + this.internalId.hashCode()) * 31 + (this.applyPadding ? 1 : 0);
    return tmp * 31 + (this.requestFirstFocus ? 1 : 0);
  }

  @Override
  public String toString() {
    return "MoreItemsFragmentArgs(title=" + this.title + ", internalId=" + this.internalId + ", applyPadding=" + this.applyPadding + ", requestFirstFocus=" + this.requestFirstFocus + ')';
  }

  public MoreItemsFragmentArgs(String title, String internalId, boolean z, boolean z2, int i,
      DefaultConstructorMarker defaultConstructorMarker) {
    // Each mask bit marks an omitted parameter: bit 2 gives internalId "", bit 4 gives
    // applyPadding true, and bit 8 gives requestFirstFocus false. So mask 12 keeps internalId and
    // uses both flag defaults.
    this(title, (i & 2) != 0 ? "" : internalId, (i & 4) != 0 ? true : z, (i & 8) != 0 ? false : z2);
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    public final MoreItemsFragmentArgs fromBundle(Bundle bundle) {
      Intrinsics.checkNotNullParameter(bundle, "bundle");
      bundle.setClassLoader(MoreItemsFragmentArgs.class.getClassLoader());
      if(!bundle.containsKey("title")) {
        // Only a missing key reaches this line; a key that is present with a null value fails
        // further below.
        throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
      }

      String identity = bundle.getString("title");
      if(identity != null) {
        // This local collects the internalId value and stays "" when the key is absent.
        String title = "";
        if(bundle.containsKey("internalId")) {
          String checkNotNull = bundle.getString("internalId");
          if(checkNotNull != null) {
            title = checkNotNull;
          } else {
            throw new IllegalArgumentException("Argument \"internalId\" is marked as non-null but was passed a null value.");
          }
        }

        // Missing flag keys take the same defaults as the mask constructor: applyPadding true and
        // requestFirstFocus false.
        return new MoreItemsFragmentArgs(identity, title, bundle.containsKey("applyPadding") ? bundle.getBoolean("applyPadding") : true, bundle.containsKey("requestFirstFocus") ? bundle.getBoolean("requestFirstFocus") : false);
      } else {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
    }
  }
}
