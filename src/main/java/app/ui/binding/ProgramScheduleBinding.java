/*
 * Gives typed access to the views of one schedule row in the program list: title, subtitle, time
 * and description texts, an on-now label, a play icon, a progress bar, a guideline, and the
 * divider and time-background views. inflate builds the row and hands its root to bind. bind
 * checks the eleven required children in a fixed order and throws on the first absent one, naming
 * its id. Every field is final and non-null once bind returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;

import com.fexy.gousatv.R;

import views.ViewFinder;

public final class ProgramScheduleBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final LinearLayout descriptionContainer;

  /**
   * Declared as a plain View, so any view type with the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView onNow;

  @NonNull
  public final ImageView play;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView time;

  /**
   * Also a plain View, so the layout may use any view type for it.
   */
  @NonNull
  public final View timeBg;

  @NonNull
  public final TextView title;

  /**
   * Stores the twelve references as given. Only bind checks that none is missing.
   */
  public ProgramScheduleBinding(@NonNull LinearLayout rootView, @NonNull TextView description,
      @NonNull LinearLayout descriptionContainer, @NonNull View divider,
      @NonNull Guideline guideline, @NonNull TextView onNow, @NonNull ImageView play,
      @NonNull ProgressBar progressbar, @NonNull TextView subtitle, @NonNull TextView time,
      @NonNull View timeBg, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.descriptionContainer = descriptionContainer;
    this.divider = divider;
    this.guideline = guideline;
    this.onNow = onNow;
    this.play = play;
    this.progressbar = progressbar;
    this.subtitle = subtitle;
    this.time = time;
    this.timeBg = timeBg;
    this.title = title;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation. attachToParent true then
    // adds the row by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.programlist_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramScheduleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order of the fields. If both time and title are missing, only time is
    // reported, because its check comes first.
    missingId: {
      id = R.id.description;
      TextView description = ViewFinder.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_container;
      LinearLayout descriptionContainer = ViewFinder.findChildViewById(rootView, id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // A Guideline is found by id like any other view, and a missing one fails the binding the
      // same way.
      id = R.id.guideline;
      Guideline guideline = ViewFinder.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.on_now;
      TextView onNow = ViewFinder.findChildViewById(rootView, id);
      if (onNow == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewFinder.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewFinder.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewFinder.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewFinder.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_bg;
      View timeBg = ViewFinder.findChildViewById(rootView, id);
      if (timeBg == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a row whose root is another type throws a
      // ClassCastException after all lookups pass.
      return new ProgramScheduleBinding((LinearLayout) rootView, description, descriptionContainer,
          divider, guideline, onNow, play, progressbar, subtitle, time, timeBg, title);
    }
    // id still holds the id of the failed lookup here, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
