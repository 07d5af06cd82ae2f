/*
 * Ties the views of the legal dialog layout to typed final fields, so callers reach them without
 * repeated lookups. A caller either calls inflate, which builds the view tree and hands it to
 * bind, or calls bind on a tree it already holds. bind checks each required id in turn and either
 * returns a filled binding or throws. The binding holds no state beyond these references, and
 * getRoot returns the top view to place on screen.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fexy.gousatv.R;

import tv.accedo.one.app.customview.LoadingSpinner;
import tv.accedo.one.app.customview.NoResultView;
import tv.accedo.one.app.customview.OneNavigationBar;

import views.ViewFinder;

public final class DialogLegalBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper rather than a visible widget, yet bind still requires it, so
   * removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier buttonBarrier;

  @NonNull
  public final AppCompatButton buttonNegative;

  @NonNull
  public final AppCompatButton buttonPositive;

  @NonNull
  public final AppCompatTextView contentText;

  @NonNull
  public final WebView contentWebView;

  @NonNull
  public final LoadingSpinner loadingSpinner;

  @NonNull
  public final OneNavigationBar navigationBar;

  @NonNull
  public final NoResultView noResultLayout;

  /**
   * Stores the references as given without checking them; bind is the path that guarantees none of
   * them is null.
   */
  public DialogLegalBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier buttonBarrier,
      @NonNull AppCompatButton buttonNegative, @NonNull AppCompatButton buttonPositive,
      @NonNull AppCompatTextView contentText, @NonNull WebView contentWebView,
      @NonNull LoadingSpinner loadingSpinner, @NonNull OneNavigationBar navigationBar,
      @NonNull NoResultView noResultLayout) {
    this.rootView = rootView;
    this.buttonBarrier = buttonBarrier;
    this.buttonNegative = buttonNegative;
    this.buttonPositive = buttonPositive;
    this.contentText = contentText;
    this.contentWebView = contentWebView;
    this.loadingSpinner = loadingSpinner;
    this.navigationBar = navigationBar;
    this.noResultLayout = noResultLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view the layout's own root, which
    // bind casts to ConstraintLayout; passing true would make the inflater return the parent
    // instead.
    View root = inflater.inflate(R.layout.dialog_legal, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLegalBinding bind(@NonNull View rootView) {
    // Holds the identifier of the view being looked up, so after a break it names the first
    // required view that was absent.
    int id;
    // Every break leaves this labelled block and falls through to the throw below, and only a full
    // set of views reaches the return. Checks run in a fixed order, so if both content_text and
    // navigationbar are missing, only content_text is reported.
    missingId: {
      id = R.id.button_barrier;
      Barrier buttonBarrier = (Barrier) ViewFinder.find(rootView, id);
      if (buttonBarrier == null) {
        break missingId;
      }

      id = R.id.button_negative;
      AppCompatButton buttonNegative = (AppCompatButton) ViewFinder.find(rootView, id);
      if (buttonNegative == null) {
        break missingId;
      }

      id = R.id.button_positive;
      AppCompatButton buttonPositive = (AppCompatButton) ViewFinder.find(rootView, id);
      if (buttonPositive == null) {
        break missingId;
      }

      id = R.id.content_text;
      AppCompatTextView contentText = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.content_webview;
      WebView contentWebView = (WebView) ViewFinder.find(rootView, id);
      if (contentWebView == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      LoadingSpinner loadingSpinner = (LoadingSpinner) ViewFinder.find(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.navigationbar;
      OneNavigationBar navigationBar = (OneNavigationBar) ViewFinder.find(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.no_result_layout;
      NoResultView noResultLayout = (NoResultView) ViewFinder.find(rootView, id);
      if (noResultLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the given view is not a ConstraintLayout, for
      // example a tree inflated from a different layout.
      return new DialogLegalBinding((ConstraintLayout) rootView, buttonBarrier, buttonNegative,
          buttonPositive, contentText, contentWebView, loadingSpinner, navigationBar,
          noResultLayout);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
