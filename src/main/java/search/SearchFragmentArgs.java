package search;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SearchFragmentArgs implements androidx.navigation.NavArgs {
  public static final Companion Companion = new Companion(null);

  public final String query;

  public SearchFragmentArgs(String query) {
    Intrinsics.checkNotNullParameter(query, "query");
    this.query = query;
  }

  /**
   * Results in an empty query, never null.
   */
  public SearchFragmentArgs() {
    this(null, 1, null);
  }

  /**
   * Bit 1 of mask means no query was given, so the empty string is used instead. For example, mask
   * 1 ignores the query passed in.
   */
  public SearchFragmentArgs(String query, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? "" : query);
  }

  public static final SearchFragmentArgs fromBundle(Bundle bundle) {
    return Companion.fromBundle(bundle);
  }

  /**
   * Returns the search query
   */
  public final String getQuery() {
    return this.query;
  }

  /**
   * Converts the args to a {@code Bundle}
   * @return a {@code Bundle} to be passed to setArguments method
   */
  public final Bundle toBundle() {
    Bundle b = new Bundle();
    b.putString("query", this.query);

    return b;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof SearchFragmentArgs)) {
      return false;
    }

    SearchFragmentArgs that = (SearchFragmentArgs) other;
    return Intrinsics.areEqual(this.query, that.query);
  }

  @Override
  public int hashCode() {
    // The constructor rejects null, so query can be hashed without a null check.
    int result = this.query.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "SearchFragmentArgs(query=" + this.query + ")";
  }

  public static final class Companion {

    /**
     * Get new instance of the {@link SearchFragmentArgs} from {@code Bundle}
     * Note: This function doesn't perform type checking
     *
     * @param bundle the bundle of arguments to parse
     * @exception IllegalArgumentException if the query is present but null
     * @return new instances of {@link SearchFragmentArgs}
     */
    public final SearchFragmentArgs fromBundle(Bundle bundle) {
      Intrinsics.checkNotNullParameter(bundle, "bundle");
      bundle.setClassLoader(SearchFragmentArgs.class.getClassLoader());
      String query;
      // A missing key falls back to an empty query, but a key that is present with a null value
      // throws. Absent and null are treated differently.
      if (!bundle.containsKey("query")) {
        query = "";
      } else {
        String value = bundle.getString("query");
        if (value == null) {
          throw new IllegalArgumentException("Argument \"query\" is marked as non-null but was passed a null value.");
        }
        query = value;
      }
      return new SearchFragmentArgs(query);
    }

    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
