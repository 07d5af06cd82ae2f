/*
 * Turns a text view into a collapsible block. makeExpandable stores the full text, the line limit
 * and the two link labels, then waits for one layout pass to learn the line count. If the text
 * fits within the limit it is shown whole; otherwise it is cut to the limit and ends in a tappable
 * "see more" link, and tapping swaps in the full text with a "see less" link, and back again. The
 * stored strings and the mIsShowingFull flag are kept so that a configuration change can redo the
 * same measurement and restore whichever state was showing.
 */
package tv.accedo.via.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;

public class ExpandableTextView extends AppCompatTextView {

    public interface OnExpandListener {
        void onExpand();
        void onCollapse();
    }

    private String mFullText;
    /**
     * True while the full text with the "see less" link is displayed; the link handlers set it,
     * and it is read after a configuration change to restore that state.
     */
    private boolean mIsShowingFull = false;
    private String mSeeMore;
    private String mSeeLess;
    private int mMaxLines;
    public OnExpandListener mOnExpandListener;


    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnExpandListener(OnExpandListener oel) {
        mOnExpandListener = oel;
    }

    public void makeExpandable(String fullText, final int maxLines, final String seeMore, final String seeLess) {
        this.mFullText = fullText;
        this.mMaxLines = maxLines;
        this.mSeeMore = seeMore;
        this.mSeeLess = seeLess;

        // The line count is only known after layout, so the fit-or-cut decision is deferred to the
        // next global layout callback.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Unregistering first makes the check run only once; otherwise the setText calls
                // below would trigger another layout and re-enter this callback.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (getLineCount() <= maxLines) {
                    setText(mFullText);
                } else {
                    // Without a link movement method, the ClickableSpan in the cut text would not
                    // receive taps.
                    setMovementMethod(LinkMovementMethod.getInstance());
                    showLess(seeMore, seeLess);
                }
            }
        });
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-measures after the new configuration settles. The full text is set and a layout is
        // requested below, so this callback counts the lines of the uncut text at the new width,
        // then cuts it again if needed and reopens the full view if it was showing.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (getLineCount() <= mMaxLines) {
                    setText(mFullText);
                } else {
                    setMovementMethod(LinkMovementMethod.getInstance());
                    showLess(mSeeMore, mSeeLess);
                }

                if(mIsShowingFull) {
                    showMore(mSeeLess, mSeeMore);
                }
            }
        });

        // Now tell our TextView to reset its content
        setText(mFullText);
        requestLayout();

    }

    private void showLess(final String seeMore, final String seeLess) {
        // Line offsets need laid-out text; before the first layout this returns without changing
        // the text.
        if (getLayout() == null) {
            return;
        }
        // Character offset where the last allowed line ends; for example, with mMaxLines 3 it is
        // the end of line index 2.
        int endIndex = getLayout().getLineEnd(mMaxLines - 1);
        int seeMoreLength = seeMore.length();
        // One extra character is reserved for the newline placed before the label, so the kept
        // text plus "\n" plus the label is as long as the visible lines. With endIndex 120 and an
        // 8-character label, 111 characters are kept and the result is 120 long. Math.max stops
        // the cut length from going negative when the lines are very short.
        ++seeMoreLength;

        // Cut the text so the "see more" link fits on its own line after the last visible line
        String moreShown = mFullText.substring(0, Math.max(0, endIndex - seeMoreLength)) + "\n" + seeMore;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(moreShown);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mIsShowingFull = true;
                showMore(seeLess, seeMore);
                if (mOnExpandListener != null) {
                    mOnExpandListener.onCollapse();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setTypeface(Fonts.getParagraphTypeface());
                ds.setColor(ColorScheme.getHighlightColor());
                ds.setUnderlineText(false);
            }
        };

        // The span covers only the trailing label, so taps elsewhere in the text do nothing.
        spannableStringBuilder.setSpan(clickableSpan, moreShown.length() - seeMore.length(), moreShown.length(), 0);

        setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    private void showMore(final String seeLess, final String seeMore) {
        // The space and newline put the "see less" label on its own line after the full text, and
        // the span below covers exactly that trailing label.
        String normalBodyText = mFullText + " \n" +seeLess;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(normalBodyText);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mIsShowingFull = false;
                showLess(seeMore, seeLess);
                if (mOnExpandListener != null) {
                    mOnExpandListener.onExpand();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setTypeface(Fonts.getParagraphTypeface());
                ds.setColor(ColorScheme.getHighlightColor());
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(clickableSpan, spannableStringBuilder.length() - seeLess.length(), spannableStringBuilder.length(), 0);

        setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }
}
