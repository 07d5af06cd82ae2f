/*
 * Binds a purchase card layout with header, message, period and price texts and a divider, under a
 * ConstraintLayout root. Two inflate overloads exist: the one-argument form delegates with no
 * parent and no attaching, and both end in bind. bind requires all five children and throws
 * NullPointerException naming the first absent one, so each field of a returned binding is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fexy.gousatv.R;

import views.ViewFinder;

/**
 * View binding for R.layout.iap_cardview.
 */
@SuppressWarnings("unused")
public final class IapCardviewBinding {
  @CheckResult
  @NonNull
  public static IapCardviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(R.layout.iap_cardview, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return IapCardviewBinding.bind(view);
  }

  @CheckResult
  @NonNull
  public static IapCardviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's own
    // layout size attributes are not applied.
    return inflate(inflater, null, false);
  }

  @CheckResult
  @NonNull
  public static IapCardviewBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.divider;
      // divider is kept as a plain View, so any view type under that id passes; only its presence
      // is checked.
      View divider = ViewFinder.find(view, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.text_header;
      TextView textHeader = (TextView) ViewFinder.find(view, id);
      if (textHeader == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = (TextView) ViewFinder.find(view, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.text_period;
      TextView textPeriod = (TextView) ViewFinder.find(view, id);
      if (textPeriod == null) {
        break missingId;
      }

      id = R.id.text_price;
      TextView textPrice = (TextView) ViewFinder.find(view, id);
      if (textPrice == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout makes this cast throw ClassCastException.
      return new IapCardviewBinding((ConstraintLayout) view, divider, textHeader, textMessage, textPeriod, textPrice);
    }
    // Runs only after a break, with id naming the first required view that was not found.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView textPeriod;

  @NonNull
  public final TextView textPrice;

  public IapCardviewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull TextView textHeader, @NonNull TextView textMessage, @NonNull TextView textPeriod,
      @NonNull TextView textPrice) {
    this.rootView = rootView;
    this.divider = divider;
    this.textHeader = textHeader;
    this.textMessage = textMessage;
    this.textPeriod = textPeriod;
    this.textPrice = textPrice;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
