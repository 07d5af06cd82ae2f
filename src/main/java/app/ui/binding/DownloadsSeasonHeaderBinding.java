/*
 * Binds the season header used in the downloads list, a FrameLayout whose one required child is
 * the header text view. bind looks that child up and returns the binding, or throws
 * NullPointerException with the child's resource name when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.fexy.gousatv.R;

import views.ViewFinder;

public final class DownloadsSeasonHeaderBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView textSeasonHeader;

  public DownloadsSeasonHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView textSeasonHeader) {
    this.rootView = rootView;
    this.textSeasonHeader = textSeasonHeader;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadsSeasonHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the FrameLayout root, not the parent.
    View root = inflater.inflate(R.layout.downloads_season_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadsSeasonHeaderBinding bind(@NonNull View rootView) {
    int id;
    // With one required view the labelled block has a single exit, and id stays set so the message
    // names text_season_header.
    missingId: {
      id = R.id.text_season_header;
      AppCompatTextView textSeasonHeader = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (textSeasonHeader == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new DownloadsSeasonHeaderBinding((FrameLayout) rootView, textSeasonHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
