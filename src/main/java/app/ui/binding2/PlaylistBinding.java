/*
 * Binds the views of the playlist controller layout into one object. inflate() creates
 * R.layout.controller_playlist_layout and passes the root to bind(). bind() looks up all nine
 * children in order and requires each of them, then builds the binding with the root cast to
 * ConstraintLayout, which getRoot() returns.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.fexy.gousatv.R;
import views.ViewFinder;

public final class PlaylistBinding {
    public final RecyclerView episodeList;

    public final TextView titleText;
    public final Guideline guidelineEnd;
    public final TextView footerText;
    /**
     * Bound to R.id.loading_progress, an id whose name differs from this field's.
     */
    public final ProgressBar loadingIndicator;
    public final Guideline guidelineStart;

    public final RecyclerView chapterList;

    public final Guideline guidelineBottom;

    /**
     * The View passed to bind(), cast to ConstraintLayout; a root of another type throws
     * ClassCastException there.
     */
    public final ConstraintLayout rootView;

    public final Guideline guidelineTop;

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Assigns each argument unchecked; bind() is the path that ensures none is null. Parameter
     * order differs from field declaration order and must be followed by position.
     */
    public PlaylistBinding(ConstraintLayout rootView, RecyclerView episodeList, TextView titleText, Guideline guidelineStart, Guideline guidelineTop, Guideline guidelineEnd, Guideline guidelineBottom, ProgressBar loadingIndicator, RecyclerView chapterList, TextView footerText) {
        this.rootView = rootView;
        this.episodeList = episodeList;
        this.titleText = titleText;
        this.guidelineStart = guidelineStart;
        this.guidelineTop = guidelineTop;
        this.guidelineEnd = guidelineEnd;
        this.guidelineBottom = guidelineBottom;
        this.loadingIndicator = loadingIndicator;
        this.chapterList = chapterList;
        this.footerText = footerText;
    }

    public static PlaylistBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent only contributes layout parameters; the view is
        // added by hand below, and a null parent with attachToParent true would fail at addView.
        View root = inflater.inflate(R.layout.controller_playlist_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind() runs after the optional addView, so if it throws, the root is left attached to
        // parent.
        return bind(root);
    }

    // Every view is required; the first missing one throws with its resource name.
    public static PlaylistBinding bind(View rootView) {
        // Set just before each break, which is the only way control reaches the throw after the
        // block.
        int id;
        missingId: {
            // Lookups stop at the first missing view; for example, if episode_list is present but
            // title_text and footer_text are both absent, the message names title_text.
            RecyclerView episodeList = (RecyclerView) ViewFinder.findChildViewById(rootView, R.id.episode_list);
            if (episodeList == null) {
                id = R.id.episode_list;
                break missingId;
            }

            TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, R.id.title_text);
            if (titleText == null) {
                id = R.id.title_text;
                break missingId;
            }

            Guideline guidelineStart = (Guideline) ViewFinder.findChildViewById(rootView, R.id.guideline_start);
            if (guidelineStart == null) {
                id = R.id.guideline_start;
                break missingId;
            }

            Guideline guidelineTop = (Guideline) ViewFinder.findChildViewById(rootView, R.id.guideline_top);
            if (guidelineTop == null) {
                id = R.id.guideline_top;
                break missingId;
            }

            Guideline guidelineEnd = (Guideline) ViewFinder.findChildViewById(rootView, R.id.guideline_end);
            if (guidelineEnd == null) {
                id = R.id.guideline_end;
                break missingId;
            }

            Guideline guidelineBottom = (Guideline) ViewFinder.findChildViewById(rootView, R.id.guideline_bottom);
            if (guidelineBottom == null) {
                id = R.id.guideline_bottom;
                break missingId;
            }

            ProgressBar loadingIndicator = (ProgressBar) ViewFinder.findChildViewById(rootView, R.id.loading_progress);
            if (loadingIndicator == null) {
                id = R.id.loading_progress;
                break missingId;
            }

            RecyclerView chapterList = (RecyclerView) ViewFinder.findChildViewById(rootView, R.id.chapter_list);
            if (chapterList == null) {
                id = R.id.chapter_list;
                break missingId;
            }

            TextView footerText = (TextView) ViewFinder.findChildViewById(rootView, R.id.footer_text);
            if (footerText == null) {
                id = R.id.footer_text;
                break missingId;
            }

            return new PlaylistBinding((ConstraintLayout) rootView, episodeList, titleText,
                    guidelineStart, guidelineTop, guidelineEnd, guidelineBottom, loadingIndicator,
                    chapterList, footerText);
        }
        // getResourceName gives the missing id's full package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
