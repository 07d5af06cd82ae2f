/*
 * Binds the purchase dialog layout: an action button, a loading spinner, an error icon, a logo, a
 * header and a message, plus two views that may be absent. bind checks the required views in order
 * and throws NullPointerException naming the first missing id. divider and iap_dialog are fetched
 * but never checked, so their fields can be null. Callers must null-check those two fields, while
 * every other field is set whenever bind returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fexy.gousatv.R;

import tv.accedo.one.app.customview.LoadingSpinner;

import views.ViewFinder;

/**
 * View binding for R.layout.iap_dialog.
 */
@SuppressWarnings("unused")
public final class IapDialogBinding {
  @CheckResult
  @NonNull
  public static IapDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the view passed to bind is the dialog's own root.
    View view = inflater.inflate(R.layout.iap_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(view);
    }
    return IapDialogBinding.bind(view);
  }

  @CheckResult
  @NonNull
  public static IapDialogBinding bind(@NonNull View view) {
    // Tracks required lookups only; the optional lookups below pass their ids directly and leave
    // this value unchanged.
    int id;
    missingId: {
      id = R.id.action_button;
      Button actionButton = (Button) ViewFinder.find(view, id);
      if (actionButton == null) {
        break missingId;
      }

      // Optional views, may be null
      View divider = ViewFinder.find(view, R.id.divider);
      // A layout lacking either optional view still binds, leaving that field null. A view present
      // under the id but of another type still makes the cast throw.
      ConstraintLayout iapDialog = (ConstraintLayout) ViewFinder.find(view, R.id.iap_dialog);

      id = R.id.iap_dialog_loading_spinner;
      LoadingSpinner iapDialogLoadingSpinner = (LoadingSpinner) ViewFinder.find(view, id);
      if (iapDialogLoadingSpinner == null) {
        break missingId;
      }

      id = R.id.icon_error;
      AppCompatImageView iconError = (AppCompatImageView) ViewFinder.find(view, id);
      if (iconError == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = (AppCompatImageView) ViewFinder.find(view, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.text_header;
      AppCompatTextView textHeader = (AppCompatTextView) ViewFinder.find(view, id);
      if (textHeader == null) {
        break missingId;
      }

      id = R.id.text_message;
      AppCompatTextView textMessage = (AppCompatTextView) ViewFinder.find(view, id);
      if (textMessage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new IapDialogBinding((ConstraintLayout) view, actionButton, divider, iapDialog, iapDialogLoadingSpinner, iconError, logo, textHeader, textMessage);
    }
    // Reached only by a break, so the message always names a required view, never divider or
    // iap_dialog.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  /**
   * Null when the layout has no divider; bind does not require it.
   */
  @Nullable
  public final View divider;

  @Nullable
  public final ConstraintLayout iapDialog;

  @NonNull
  public final LoadingSpinner iapDialogLoadingSpinner;

  @NonNull
  public final AppCompatImageView iconError;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final AppCompatTextView textHeader;

  @NonNull
  public final AppCompatTextView textMessage;

  public IapDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @Nullable View divider, @Nullable ConstraintLayout iapDialog,
      @NonNull LoadingSpinner iapDialogLoadingSpinner, @NonNull AppCompatImageView iconError,
      @NonNull AppCompatImageView logo, @NonNull AppCompatTextView textHeader,
      @NonNull AppCompatTextView textMessage) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.divider = divider;
    this.iapDialog = iapDialog;
    this.iapDialogLoadingSpinner = iapDialogLoadingSpinner;
    this.iconError = iconError;
    this.logo = logo;
    this.textHeader = textHeader;
    this.textMessage = textMessage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
