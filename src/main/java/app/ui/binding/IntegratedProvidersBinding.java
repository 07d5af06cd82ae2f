/*
 * Gives typed access to the views of the integrated provider-list layout: a filter mode button, a
 * filter text field, a list, a loading spinner, a navigation bar and a title. inflate creates the
 * tree from the layout and passes its root to bind. bind checks the six required children in a
 * fixed order and fails on the first absent one, so a returned binding never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.fexy.gousatv.R;

import tv.accedo.one.app.customview.LoadingSpinner;
import tv.accedo.one.app.customview.OneNavigationBar;
import views.ViewFinder;

public final class IntegratedProvidersBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button buttonFilterMode;

  @NonNull
  public final AppCompatEditText editTextFilter;

  @NonNull
  public final LoadingSpinner loadingSpinner;

  @NonNull
  public final OneNavigationBar navigationBar;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView textTitle;

  /**
   * Assigns the fields and checks nothing, so callers that skip bind must supply matching views.
   */
  public IntegratedProvidersBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonFilterMode, @NonNull AppCompatEditText editTextFilter,
      @NonNull LoadingSpinner loadingSpinner, @NonNull OneNavigationBar navigationBar,
      @NonNull RecyclerView recyclerview, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonFilterMode = buttonFilterMode;
    this.editTextFilter = editTextFilter;
    this.loadingSpinner = loadingSpinner;
    this.navigationBar = navigationBar;
    this.recyclerview = recyclerview;
    this.textTitle = textTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntegratedProvidersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters here. Attaching is done by hand afterwards, so
    // attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.authentication_tve_integrated_providers_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntegratedProvidersBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block and skips the return, so the code after it runs
    // only for a missing view.
    missingId: {
      id = R.id.button_filter_mode;
      Button buttonFilterMode = ViewFinder.findChildViewById(rootView, id);
      if (buttonFilterMode == null) {
        break missingId;
      }

      id = R.id.edit_text_filter;
      AppCompatEditText editTextFilter = ViewFinder.findChildViewById(rootView, id);
      if (editTextFilter == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      LoadingSpinner loadingSpinner = ViewFinder.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.navigation_bar;
      OneNavigationBar navigationBar = ViewFinder.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewFinder.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewFinder.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException even though
      // every child was found.
      return new IntegratedProvidersBinding((RelativeLayout) rootView, buttonFilterMode,
          editTextFilter, loadingSpinner, navigationBar, recyclerview, textTitle);
    }
    // getResourceName turns the numeric id into its "package:type/name" form so the message says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
