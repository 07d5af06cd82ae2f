/*
 * Full-screen network error view with a tinted icon, a title, a message and a retry text that
 * reports taps to a listener. Colors, fonts and strings come from the app's color scheme, font and
 * translation holders when the view is created. The listener sits in a static field, so every
 * instance shares it and it outlives any one fragment; a tap while none is set throws.
 */
package tv.accedo.via.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import tv.accedo.via.R;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.configuration.translation.Translations;

public class NetworkErrorFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so setting it through one instance affects all of them; it must be set before the
     * retry text is tapped.
     */
    public static OnRetryClickedListener onRetryClickedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_network_error, container, false);

        RelativeLayout rl_root = rootView.findViewById(R.id.network_error_root);
        ImageView oopsImage = rootView.findViewById(R.id.network_error_image);
        TextView oopsTextView = rootView.findViewById(R.id.network_error_oops_text);
        TextView messageTextView = rootView.findViewById(R.id.network_error_message);
        TextView tryAgainTextView = rootView.findViewById(R.id.network_error_retry_text);

        rl_root.setBackgroundColor(ColorScheme.getBackgroundColor());


        // getActivity() must be non-null here, which holds while the fragment is attached and
        // creating its view.
        oopsImage.setImageDrawable(VectorDrawableCompat.create(getActivity().getResources(), R.drawable.vector_drawable_no_network_icon, null));
        // SRC_ATOP tints only the icon's opaque pixels with the highlight color, so its shape is
        // kept.
        oopsImage.setColorFilter(ColorScheme.getHighlightColor(), PorterDuff.Mode.SRC_ATOP);

        oopsTextView.setTextColor(ColorScheme.getForegroundColor());
        oopsTextView.setTypeface(Fonts.getParagraphBoldTypeface());
        oopsTextView.setText(Translations.getNoContainerTitle());

        messageTextView.setTextColor(ColorScheme.getSecondaryForegroundColor());
        messageTextView.setTypeface(Fonts.getParagraphTypeface());
        messageTextView.setText(Translations.getErrorMessageNetwork());

        // The retry icon is tinted the same way and then placed to the left of the retry text at
        // its intrinsic size.
        Drawable drawable = VectorDrawableCompat.create(getActivity().getResources(), R.drawable.vector_drawable_no_network_retry_icon, null);
        drawable.setColorFilter(ColorScheme.getHighlightColor(), PorterDuff.Mode.SRC_ATOP);

        tryAgainTextView.setTextColor(ColorScheme.getHighlightColor());
        tryAgainTextView.setTypeface(Fonts.getParagraphBoldTypeface());
        tryAgainTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tryAgainTextView.setText(Translations.getRefresh());
        // The fragment itself handles the click, which leads to onClick.
        tryAgainTextView.setOnClickListener(this);

        return rootView;
    }

    public void setOnRetryClickedListener(OnRetryClickedListener onRetryListener) {
        onRetryClickedListener = onRetryListener;
    }

    @Override
    public void onClick(View view) {
        if (onRetryClickedListener != null) {
            onRetryClickedListener.onRetry();
        } else {
            // Throws rather than ignoring the tap when no listener has been registered.
            throw new IllegalStateException("onRetryClickedListener must be set!");
        }
    }

    /**
     * Callback to implement what to do when retry is clicked.
     */
    public interface OnRetryClickedListener {
        void onRetry();
    }
}
