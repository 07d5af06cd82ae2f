/*
 * Binds the more_item_markdown layout to a body text view and a title view, either by inflating
 * the layout or by wrapping an existing root. The body, looked up by the ID text, is required, and
 * its absence throws a NullPointerException naming it. The title, looked up by the ID title, is
 * optional and may be stored as null. The root stays a plain View, so no cast is made.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fexy.gousatv.R;

import views.ViewFinder;

public final class MoreItemMarkdownBinding {
  public final View rootView;

  public final TextView markdownText;

  /**
   * May be null, because bind stores the title lookup without a check.
   */
  public final TextView markdownTitle;

  public MoreItemMarkdownBinding(View rootView, TextView markdownText,
      TextView markdownTitle) {
    this.rootView = rootView;
    this.markdownText = markdownText;
    this.markdownTitle = markdownTitle;
  }

  public View getRoot() {
    return rootView;
  }

  public static MoreItemMarkdownBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself; if attachToParent is true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.more_item_markdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MoreItemMarkdownBinding bind(View rootView) {
    // Only the required views are null-checked; the first missing one is reported by name.
    int id;
    missingId: {
      // The required view uses the generic ID text, so the failure message names text rather than
      // the field name markdownText.
      id = R.id.text;
      TextView markdownText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (markdownText == null) {
        break missingId;
      }

      TextView markdownTitle = (TextView) ViewFinder.findChildViewById(rootView, R.id.title);

      return new MoreItemMarkdownBinding(rootView, markdownText, markdownTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
