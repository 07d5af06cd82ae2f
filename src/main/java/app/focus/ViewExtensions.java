/*
 * Small helpers on View, ViewGroup and TextView cover ripples, rounded clipping, fade and slide
 * animations, and bounds in several coordinate spaces. Others handle ancestor lookup, the soft
 * keyboard and text appearance with line spacing. Each method works on the view it is given and
 * keeps no state between calls. The animation helpers cancel the view's current
 * ViewPropertyAnimator first, so a new call takes over from one still running. Methods ending in
 * $default fill omitted arguments from a bit mask, one bit per parameter after the view, then
 * delegate.
 */
package app.focus;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import app.device.DeviceUtils;
import com.fexy.gousatv.R;
import app.tabs.OneMultiView;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.dynamicui.components.page.OnePageView;

public final class ViewExtensions {
    public static final void setRippleColor(View view, int colorAttr, float alpha) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // View.setForeground exists on a plain View only from API 23, so on older versions the
        // view is left untouched.
        if (Build.VERSION.SDK_INT >= 23) {
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), R.drawable.ripple);
            RippleDrawable ripple;
            if (drawable instanceof RippleDrawable) {
                ripple = (RippleDrawable)drawable;
            } else {
                ripple = null;
            }

            // If the resource is not a RippleDrawable, the foreground is set to null, which clears
            // any previous one.
            if (ripple != null) {
                // The ripple uses one colour, from colorAttr at the given alpha, for every state.
                ripple.setColor(ColorStateList.valueOf(DeviceUtils.getViewColorWithAlpha(view, colorAttr, alpha)));
            } else {
                ripple = null;
            }

            view.setForeground(ripple);
        }

    }

    public static void setRippleColor$default(View view, int colorAttr, float alpha, int mask, Object marker) {
        if ((mask & 2) != 0) {
            // Bit 2 marks alpha as omitted, and the default is 0.4.
            alpha = 0.4F;
        }

        setRippleColor(view, colorAttr, alpha);
    }

    public static final void fadeIn(View view, long startDelay, long duration) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setVisibility(View.VISIBLE);
        // Alpha is forced to 0 first, so the fade always starts from fully transparent even if the
        // view was already showing.
        view.setAlpha(0.0F);
        ViewPropertyAnimator animator = view.animate();
        // Cancelling stops an earlier fade or slide on this view from still changing its
        // properties. The new alpha animation starts on the next frame without an explicit start
        // call.
        animator.cancel();
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        animator.alpha(1.0F);
    }

    public static void fadeIn$default(View view, long startDelay, long duration, int mask, Object marker) {
        if ((mask & 1) != 0) {
            startDelay = 0L;
        }

        if ((mask & 2) != 0) {
            // Bit 1 defaults the delay to 0, and bit 2 defaults the duration to the platform's
            // medium animation time.
            duration = (long)view.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);
        }

        fadeIn(view, startDelay, duration);
    }

    public static final void setRoundedBackground(View view, int cornerRadius) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // A radius of zero or less leaves the background, clipping and layer type as they were.
        if (cornerRadius > 0) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius((float)cornerRadius);
            // The fill is transparent; the drawable exists only to give the view a rounded outline
            // to clip against.
            drawable.setColor(ColorStateList.valueOf(0));
            view.setBackground(drawable);
            // Clipping follows the view's outline provider, which by default takes the
            // background's outline, so content is cut to the rounded rectangle. Layer type 2 is
            // LAYER_TYPE_HARDWARE.
            view.setClipToOutline(true);
            view.setLayerType(2, null);
        }

    }

    public static final void clipToRoundedOutline(View view, final int cornerRadius) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        if (cornerRadius > 0) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View outlineView, Outline outline) {
                    Intrinsics.checkNotNullParameter(outlineView, "view");
                    Intrinsics.checkNotNullParameter(outline, "outline");
                    // Width and height are read each time the outline is requested, so the rounded
                    // rectangle matches the view's current size. Unlike setRoundedBackground, this
                    // leaves the background in place.
                    outline.setRoundRect(0, 0, outlineView.getWidth(), outlineView.getHeight(), (float)cornerRadius);
                }
            });
            view.setClipToOutline(true);
            view.setLayerType(2, null);
        }

    }

    public static final LifecycleCoroutineScope getLifecycleScope(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        LifecycleOwner owner = ViewTreeLifecycleOwner.get(view);
        if (owner != null) {
            // ViewTreeLifecycleOwner.get checks the view and its ancestors. The method returns
            // null when neither the view nor any ancestor has an owner set.
            return LifecycleOwnerKt.getLifecycleScope(owner);
        }

        return null;
    }

    public static final Rect getDrawingBounds(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Rect rect = new Rect();
        // getDrawingRect gives the view's size offset by its scroll position, so the rect starts
        // at scrollX, scrollY rather than 0, 0.
        view.getDrawingRect(rect);
        return rect;
    }

    public static final Rect getGlobalVisibleBounds(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    public static final Rect getScreenBounds(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Example: a 300 by 150 view whose top-left is at 100, 200 on screen gives Rect(100, 200,
        // 400, 350).
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static final ViewGroup findParentContainer(ViewGroup group) {
        Intrinsics.checkNotNullParameter(group, "<this>");
        ViewParent parent = group.getParent();
        // Each recursive call climbs one parent and stops at the first group whose direct parent
        // is a OneMultiView or OnePageView. It returns that group, not the container. Example: for
        // A inside B inside a OnePageView, calling on A returns B. A parent that is not a
        // ViewGroup, including null, ends the search with null.
        if (!(parent instanceof OneMultiView) && !(parent instanceof OnePageView)) {
            parent = group.getParent();
            ViewGroup parentGroup;
            if (parent instanceof ViewGroup) {
                parentGroup = (ViewGroup)parent;
            } else {
                parentGroup = null;
            }

            if (parentGroup != null) {
                group = findParentContainer(parentGroup);
            } else {
                group = null;
            }
        }

        return group;
    }

    public static final ViewGroup findOnePageGroup(ViewGroup group) {
        Intrinsics.checkNotNullParameter(group, "<this>");
        // Works like findParentContainer, but only an OnePageView parent ends the climb.
        if (!(group.getParent() instanceof OnePageView)) {
            ViewParent parent = group.getParent();
            ViewGroup parentGroup = null;
            if (parent instanceof ViewGroup) {
                parentGroup = (ViewGroup)parent;
            }

            if (parentGroup != null) {
                group = findOnePageGroup(parentGroup);
            } else {
                group = null;
            }
        }

        return group;
    }

    public static final Boolean hideKeyboard(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Returns null when no InputMethodManager is available; otherwise returns the manager's
        // own result.
        InputMethodManager manager = ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
        Boolean result;
        if (manager != null) {
            // The view's window token is null when the view is not attached to a window.
            result = manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            result = null;
        }

        return result;
    }

    public static final void setTextAppearanceWithSpacing(TextView view, int styleRes) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Before API 23, only the variant that takes a Context exists.
        if (Build.VERSION.SDK_INT >= 23) {
            view.setTextAppearance(styleRes);
        } else {
            view.setTextAppearance(view.getContext(), styleRes);
        }

        // Text appearance styles do not carry line spacing, so the multiplier is read from the
        // same style separately. A style without it gives 1.0, and the current extra spacing is
        // kept.
        TypedArray array = view.getContext().obtainStyledAttributes(styleRes, new int[]{android.R.attr.lineSpacingMultiplier});
        Intrinsics.checkNotNullExpressionValue(array, "context.obtainStyledAttr…ineSpacingMultiplierAttr)");
        float multiplier = array.getFloat(0, 1.0F);
        view.setLineSpacing(view.getLineSpacingExtra(), multiplier);
        Unit unit = Unit.INSTANCE;
        // The TypedArray is recycled only after the value is read, and it must not be used
        // afterwards.
        array.recycle();
    }

    public static final Boolean showKeyboard(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Like hideKeyboard, this returns null when no InputMethodManager is available.
        InputMethodManager manager = ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
        Boolean result;
        if (manager != null) {
            result = manager.showSoftInput(view, 0);
        } else {
            result = null;
        }

        return result;
    }

    public static final void translateYAnimate(View view, float fromY, float toY, long duration, Interpolator interpolator) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(interpolator, "interpolator");
        // The start position is set before animating, so the slide always begins at fromY wherever
        // the view was.
        view.setTranslationY(fromY);
        ViewPropertyAnimator animator = view.animate();
        animator.cancel();
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.translationY(toY);
    }

    public static void translateYAnimate$default(View view, float fromY, float toY, long duration, Interpolator interpolator, int mask, Object marker) {
        // Bit 4 defaults the duration to the platform's medium animation time, and bit 8 defaults
        // to a DecelerateInterpolator. fromY and toY have no defaults.
        if ((mask & 4) != 0) {
            duration = (long)view.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime);
        }

        if ((mask & 8) != 0) {
            interpolator = new DecelerateInterpolator();
        }

        translateYAnimate(view, fromY, toY, duration, interpolator);
    }
}
