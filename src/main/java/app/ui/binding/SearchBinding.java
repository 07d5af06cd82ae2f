/*
 * Binds the views of the search layout: an edit text, a result title, a result page view, and
 * optional guidelines and a navigation bar. bind looks up each child by id and breaks out to a
 * NullPointerException for the three required ones; the other four are stored as null when absent.
 * The root is kept as a plain View without a cast, and inflate accepts a null parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.fexy.gousatv.R;

import tv.accedo.one.app.customview.OneNavigationBar;
import tv.accedo.one.dynamicui.components.page.OnePageView;

public final class SearchBinding {
  @NonNull
  public final View rootView;

  /**
   * Not checked in bind, so it is null whenever the inflated layout has no such view; callers must
   * check it before use.
   */
  @Nullable
  public final Guideline endGuideline;

  @NonNull
  public final AppCompatEditText searchEditText;

  /**
   * Optional, like endGuideline.
   */
  @Nullable
  public final OneNavigationBar searchNavigationBar;

  @NonNull
  public final OnePageView searchResult;

  @NonNull
  public final TextView searchResultTitle;

  /**
   * Optional, like endGuideline.
   */
  @Nullable
  public final Guideline startGuideline;

  /**
   * Optional, like endGuideline.
   */
  @Nullable
  public final Guideline topGuideline;

  public SearchBinding(@NonNull View rootView, @Nullable Guideline endGuideline,
      @NonNull AppCompatEditText searchEditText, @Nullable OneNavigationBar searchNavigationBar,
      @NonNull OnePageView searchResult, @NonNull TextView searchResultTitle,
      @Nullable Guideline startGuideline, @Nullable Guideline topGuideline) {
    this.rootView = rootView;
    this.endGuideline = endGuideline;
    this.searchEditText = searchEditText;
    this.searchNavigationBar = searchNavigationBar;
    this.searchResult = searchResult;
    this.searchResultTitle = searchResultTitle;
    this.startGuideline = startGuideline;
    this.topGuideline = topGuideline;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When parent is null, the root gets no layout parameters from it; attaching stays a separate
    // step.
    View root = inflater.inflate(R.layout.search_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only searchEditText, searchResult and searchResultTitle can abort the bind; lookups run in a
   * fixed order, so the first missing required view is the one reported.
   */
  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.end_guideline;
      // id is set before the optional lookups as well, but the next required check overwrites it
      // before any break, so only required ids appear in the message.
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.search_edit_text;
      AppCompatEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_navigationbar;
      OneNavigationBar searchNavigationBar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.search_result;
      OnePageView searchResult = ViewBindings.findChildViewById(rootView, id);
      if (searchResult == null) {
        break missingId;
      }

      id = R.id.search_result_title;
      TextView searchResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchResultTitle == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);

      return new SearchBinding(rootView, endGuideline, searchEditText,
          searchNavigationBar, searchResult, searchResultTitle, startGuideline, topGuideline);
    }
    // With search_result absent, id is R.id.search_result here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
