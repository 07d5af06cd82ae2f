/*
 * Binds one row of the downloads list, holding an image area, title, metadata and state texts, a
 * play image, a progress bar and an icon. The row's root is exposed twice, as rootView and as
 * rootContainer, which are the same ConstraintLayout object. inflate creates the row and forwards
 * it to bind. bind checks the nine child ids in order and throws on the first one absent, so a
 * returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fexy.gousatv.R;

import views.ViewFinder;

public final class DownloadsItemBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind fills both from casts of the one root view.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final AppCompatImageView imageContent;

  @NonNull
  public final AppCompatTextView metadata;

  @NonNull
  public final AppCompatImageView play;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView state;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Takes the references as given and checks none of them; only bind enforces that all are
   * present.
   */
  public DownloadsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootContainer, @NonNull AppCompatImageView icon,
      @NonNull ConstraintLayout imageContainer, @NonNull AppCompatImageView imageContent,
      @NonNull AppCompatTextView metadata, @NonNull AppCompatImageView play,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView state,
      @NonNull LinearLayout textContainer, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.icon = icon;
    this.imageContainer = imageContainer;
    this.imageContent = imageContent;
    this.metadata = metadata;
    this.play = play;
    this.progressBar = progressBar;
    this.state = state;
    this.textContainer = textContainer;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.downloads_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any child lookup, so a root of another type fails with
      // ClassCastException at once. No id is set for it because the root is not looked up by id.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.icon;
      AppCompatImageView icon = (AppCompatImageView) ViewFinder.find(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The view under image_container must be a ConstraintLayout, or this cast throws
      // ClassCastException instead of the missing-view exception.
      id = R.id.image_container;
      ConstraintLayout imageContainer = (ConstraintLayout) ViewFinder.find(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.image_content;
      AppCompatImageView imageContent = (AppCompatImageView) ViewFinder.find(rootView, id);
      if (imageContent == null) {
        break missingId;
      }

      id = R.id.metadata;
      AppCompatTextView metadata = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (metadata == null) {
        break missingId;
      }

      id = R.id.play;
      AppCompatImageView play = (AppCompatImageView) ViewFinder.find(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewFinder.find(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.state;
      AppCompatTextView state = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (state == null) {
        break missingId;
      }

      // textContainer is cast to LinearLayout, so changing that view's type in the layout breaks
      // bind.
      id = R.id.text_container;
      LinearLayout textContainer = (LinearLayout) ViewFinder.find(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting rootView again yields the same reference already held in rootContainer.
      return new DownloadsItemBinding((ConstraintLayout) rootView, rootContainer, icon,
          imageContainer, imageContent, metadata, play, progressBar, state, textContainer, title);
    }
    // Reached only through a break. id still holds the last identifier tried, so if icon through
    // metadata are found but play is not, the message names play.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
