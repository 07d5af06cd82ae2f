/*
 * Holds typed references to the views of the iap_fragment layout and builds them either by
 * inflating that layout or by binding an existing view tree. inflate creates the tree unattached,
 * adds it to the parent itself when asked, and then hands the root to bind. bind looks up each
 * child by ID and stores five of them without a check. It fails with a NullPointerException as
 * soon as one of the other five, the required views, is not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fexy.gousatv.R;

import views.ViewFinder;

import tv.accedo.one.app.customview.LoadingSpinner;
import tv.accedo.one.app.customview.NoResultView;
import tv.accedo.one.app.customview.OneNavigationBar;

public final class IapFragmentBinding {
  public final ConstraintLayout rootView;

  /**
   * appLogo, iapNavigationbar, pageSubtitle, pageTitle and scrollerView are stored by bind without
   * a null check, so each may be null when the layout lacks it.
   */
  public final AppCompatImageView appLogo;

  public final OneNavigationBar iapNavigationbar;

  public final LoadingSpinner loadingSpinner;

  public final NoResultView noIapLayout;

  public final AppCompatTextView pageSubtitle;

  public final AppCompatTextView pageTitle;

  public final RecyclerView recyclerview;

  public final ScrollView scrollerView;

  public final AppCompatTextView secondTextDescription;

  public final Button subscribeButton;

  /**
   * The constructor stores the views exactly as given and validates nothing; the checks happen
   * only in bind.
   */
  public IapFragmentBinding(ConstraintLayout rootView,
      AppCompatImageView appLogo, OneNavigationBar iapNavigationbar,
      LoadingSpinner loadingSpinner, NoResultView noIapLayout,
      AppCompatTextView pageSubtitle, AppCompatTextView pageTitle,
      RecyclerView recyclerview, ScrollView scrollerView,
      AppCompatTextView secondTextDescription, Button subscribeButton) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.iapNavigationbar = iapNavigationbar;
    this.loadingSpinner = loadingSpinner;
    this.noIapLayout = noIapLayout;
    this.pageSubtitle = pageSubtitle;
    this.pageTitle = pageTitle;
    this.recyclerview = recyclerview;
    this.scrollerView = scrollerView;
    this.secondTextDescription = secondTextDescription;
    this.subscribeButton = subscribeButton;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView throws; with false, parent
   * may be null.
   */
  public static IapFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout's own root rather than
    // the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.iap_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IapFragmentBinding bind(View rootView) {
    // Only the required views are null-checked; the first missing one is reported by name.
    int id;
    // Each failed check breaks out of this labelled block, skipping the return, while id still
    // holds the ID of the view that was not found. The code after the block then reports that
    // view. For example, a missing recyclerview leaves id at R.id.recyclerview.
    missingId: {
      AppCompatImageView appLogo =
          (AppCompatImageView) ViewFinder.findChildViewById(rootView, R.id.app_logo);

      OneNavigationBar iapNavigationbar =
          (OneNavigationBar) ViewFinder.findChildViewById(rootView, R.id.iap_navigationbar);

      // id is assigned only before required lookups; optional lookups pass their ID directly, so
      // they can never be the one reported.
      id = R.id.loading_spinner;
      LoadingSpinner loadingSpinner = (LoadingSpinner) ViewFinder.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.no_iap_layout;
      NoResultView noIapLayout = (NoResultView) ViewFinder.findChildViewById(rootView, id);
      if (noIapLayout == null) {
        break missingId;
      }

      AppCompatTextView pageSubtitle =
          (AppCompatTextView) ViewFinder.findChildViewById(rootView, R.id.page_subtitle);

      AppCompatTextView pageTitle =
          (AppCompatTextView) ViewFinder.findChildViewById(rootView, R.id.page_title);

      id = R.id.recyclerview;
      RecyclerView recyclerview = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      ScrollView scrollerView =
          (ScrollView) ViewFinder.findChildViewById(rootView, R.id.scroller_view);

      id = R.id.second_text_description;
      AppCompatTextView secondTextDescription =
          (AppCompatTextView) ViewFinder.findChildViewById(rootView, id);
      if (secondTextDescription == null) {
        break missingId;
      }

      id = R.id.subscribe_button;
      Button subscribeButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new IapFragmentBinding((ConstraintLayout) rootView, appLogo, iapNavigationbar,
          loadingSpinner, noIapLayout, pageSubtitle, pageTitle, recyclerview, scrollerView,
          secondTextDescription, subscribeButton);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message shows a
    // readable identifier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
