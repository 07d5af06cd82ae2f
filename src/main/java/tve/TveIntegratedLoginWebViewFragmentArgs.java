/*
 * Carries the required providerId argument for the login web view screen, stored in a Bundle under
 * "providerId". fromBundle is the inverse of toBundle and throws IllegalArgumentException when the
 * key is missing or its value is null or not a String. An args object built from a bundle
 * therefore always has a provider id. equals, hashCode and toString use providerId alone.
 */
package tve;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TveIntegratedLoginWebViewFragmentArgs implements androidx.navigation.NavArgs {

  public static final Companion Companion = new Companion(null);
  public final String providerId;

  public TveIntegratedLoginWebViewFragmentArgs(String providerId) {
    // A null providerId throws NullPointerException, which lets hashCode and toString use the
    // field without null checks.
    Intrinsics.checkNotNullParameter(providerId, "providerId");
    this.providerId = providerId;
  }

  public static final TveIntegratedLoginWebViewFragmentArgs fromBundle(Bundle bundle) {
    return Companion.fromBundle(bundle);
  }

  public final String getProviderId() {
    return this.providerId;
  }

  public final Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putString("providerId", this.providerId);
    return bundle;
  }

  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof TveIntegratedLoginWebViewFragmentArgs)) {
      return false;
    }
    TveIntegratedLoginWebViewFragmentArgs other = (TveIntegratedLoginWebViewFragmentArgs) object;
    if (!Intrinsics.areEqual(this.providerId, other.providerId)) {
      return false;
    }
    return true;
  }

  public int hashCode() {
    String string = this.providerId;
    return string.hashCode();
  }

  public String toString() {
    String string = this.providerId;
    return "TveIntegratedLoginWebViewFragmentArgs(providerId=" + string + ")";
  }

  public static final class Companion {

    public Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    public final TveIntegratedLoginWebViewFragmentArgs fromBundle(Bundle bundle) {
      Intrinsics.checkNotNullParameter(bundle, "bundle");
      // The class loader is set before any value is read from the bundle.
      bundle.setClassLoader(TveIntegratedLoginWebViewFragmentArgs.class.getClassLoader());
      // No android:defaultValue exists for this argument, so an absent key is rejected instead of
      // replaced.
      if (!bundle.containsKey("providerId")) {
        throw new IllegalArgumentException("Required argument \"providerId\" is missing and does not have an android:defaultValue");
      }
      String string = bundle.getString("providerId");
      // Reached when the key maps to null or to a value that is not a String, since getString
      // returns null in both cases.
      if (string == null) {
        throw new IllegalArgumentException("Argument \"providerId\" is marked as non-null but was passed a null value.");
      }
      return new TveIntegratedLoginWebViewFragmentArgs(string);
    }
  }
}
