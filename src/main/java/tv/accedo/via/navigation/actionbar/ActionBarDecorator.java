/*
 * Static helpers that style or toggle an AppCompat ActionBar. One pair sets a spanned title with a
 * typeface and color plus the bar background, the other replaces the home-as-up icon with a tinted
 * drawable. Every method returns without doing anything when the ActionBar is null, so callers can
 * pass the result of getSupportActionBar directly.
 */
package tv.accedo.via.navigation.actionbar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import tv.accedo.via.R;
import tv.accedo.via.configuration.font.Fonts;

public final class ActionBarDecorator {

	/**
	 * Instances are never created; all members are static.
	 */
	private ActionBarDecorator() {}

	public static void setVisibility(ActionBar actionBar, boolean show) {
		if (actionBar == null) {
			return;
		}
		if (show) {
			actionBar.show();
		} else {
			actionBar.hide();
		}
	}

	/**
	 * Styles the title with the headline typeface and color over its full length.
	 */
	public static void decorateActionBar(ActionBar actionBar, String title, boolean showBackButton, int titleTextColor, int actionBarColor) {
		if (actionBar == null) {
			return;
		}

		SpannableString s = new SpannableString(title);
		s.setSpan(new CustomTypefaceSpan(Fonts.getHeadlineTypeface()), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(new ForegroundColorSpan(titleTextColor), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		actionBar.setTitle(s);
		// The two display flags are set as opposites: a back button hides the home icon, and no
		// back button shows it.
		actionBar.setDisplayHomeAsUpEnabled(showBackButton);
		actionBar.setDisplayShowHomeEnabled(!showBackButton);
		actionBar.setBackgroundDrawable(new ColorDrawable(actionBarColor));
	}

	/**
	 * Variant with the paragraph typeface and an explicit text size, which AbsoluteSizeSpan(int)
	 * treats as pixels.
	 */
	public static void decorateActionBar(ActionBar actionBar, String title, boolean showBackButton, int textSize, int titleTextColor, int actionBarColor) {
		if (actionBar == null) {
			return;
		}

		SpannableString s = new SpannableString(title);
		s.setSpan(new AbsoluteSizeSpan(textSize), 0, title.length(), 18);
		s.setSpan(new CustomTypefaceSpan(Fonts.getParagraphTypeface()), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(new ForegroundColorSpan(titleTextColor), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		actionBar.setTitle(s);
		actionBar.setDisplayHomeAsUpEnabled(showBackButton);
		actionBar.setDisplayShowHomeEnabled(!showBackButton);
		actionBar.setBackgroundDrawable(new ColorDrawable(actionBarColor));
	}

	public static void decorateBackButton(Context context, ActionBar actionBar, int iconColor) {
		if (actionBar == null) {
			return;
		}

		// The tint and the icon are applied only when the drawable resolves; otherwise the current
		// indicator stays.
		Drawable upArrow = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_arrow_back_white_24dp,
			null);
		if (upArrow != null) {
			DrawableCompat.setTint(upArrow, iconColor);
			actionBar.setHomeAsUpIndicator(upArrow);
		}
	}

	/**
	 * The indicator replaced here appears only while display-home-as-up is enabled, for example
	 * after decorateActionBar with showBackButton true.
	 */
	public static void decorateHamburgerButton(Context context, ActionBar actionBar, int iconColor) {
		if (actionBar == null) {
			return;
		}

		Drawable hamburger = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_menu_white_24dp, null);
		DrawableCompat.setTint(hamburger, iconColor);
		actionBar.setHomeAsUpIndicator(hamburger);
	}
}
