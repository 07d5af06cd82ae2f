/*
 * Decides whether an item gets a premium ("not entitled") icon and builds the tinted icon
 * drawables. The decision combines the configured show mode from ConfigManager, the item's
 * entitlement value, the login state and the user's offers checked against the item's packages.
 * Each icon getter builds a drawable resource name from a prefix plus the configured premium icon
 * type, adding "details_" for TV detail variants, and tints it with a ColorScheme colour through
 * AssetDecorator. The overlay variant looks up its resource by name and tints it directly.
 */
package tv.accedo.via.render.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.decorator.AssetDecorator;
import tv.accedo.via.model.Item;
import tv.accedo.via.util.ItemAccessChecker;
import tv.accedo.via.util.UserUtils;

public class PremiumIconUtil {

    private static final String PREMIUM_ICON_DETAILS_PREFIX = "mobile_details_page_locked_";
    private static final String PREMIUM_ICON_PREFIX = "premium_icon_fg_";

    public static boolean shouldShowNotEntitledIcon(String entitlement, Item item) {
        // Check if icon should be shown at all
        String showPremiumIcon = ConfigManager.getInstance().getShowPremiumIcon();

        // A "Free" entitlement is checked before "Always", so free items never get the icon.
        // TextUtils.equals accepts nulls, so a missing mode or entitlement matches nothing here.
        if(TextUtils.equals("Never", showPremiumIcon) || TextUtils.equals("Free", entitlement))
            return false;

        if (TextUtils.equals("Always", showPremiumIcon)) {
            return true;
        }

        // Under "User not entitled", a logged-out user always sees the icon. A logged-in user sees
        // it unless the entitlement is "Authenticated" or their offers cover one of the item's
        // packages.
        if (TextUtils.equals("User not entitled", showPremiumIcon)) {
            if (!UserUtils.isLoggedIn()) {
                return true;
            } else {
                if (TextUtils.equals("Authenticated", entitlement)) {
                    return false;
                }

                if(ItemAccessChecker.INSTANCE.userIsEntitledToItemPackages(UserUtils.getUserOffers(), item.getPackagesList())) {
                    return false;
                }

                return true;
            }
        }

        // Any other mode value, including null, shows the icon.
        return true;
    }

    /**
     * Reads the "entitlements" attribute; items of type "go-item-clip-playlist" are treated as
     * "Free" whatever that attribute holds.
     */
    public static boolean shouldShowNotEntitledIcon(Item item) {
        String entitlement = item.getAttributes().get("entitlements");
        return PremiumIconUtil.shouldShowNotEntitledIcon(item.getTypeId().equals("go-item-clip-playlist") ? "Free" : entitlement, item);
    }

    /**
     * With premium icon type T, the resource is "premium_icon_fg_T", tinted with the secondary
     * highlight foreground colour.
     */
    public static Drawable getHighlightSecondaryForegroundIcon(Context context) {
        return AssetDecorator.getHighlightedAsset(context, PREMIUM_ICON_PREFIX + ConfigManager.getInstance().getPremiumIconType(),
                ColorScheme.getHighlightSecondaryForegroundColor());
    }

    public static Drawable getHighlightForegroundIcon(Context context) {
        return AssetDecorator.getHighlightedAsset(context, PREMIUM_ICON_PREFIX + ConfigManager.getInstance().getPremiumIconType(),
                ColorScheme.getHighlightForegroundColor());
    }

    /**
     * The TV details variants use "premium_icon_fg_details_T" rather than the list icon.
     */
    public static Drawable getTvDetailsHighlightForegroundIcon(Context context) {
        return AssetDecorator.getHighlightedAsset(context, PREMIUM_ICON_PREFIX + "details_" + ConfigManager.getInstance().getPremiumIconType(),
                ColorScheme.getHighlightForegroundColor());
    }

    public static Drawable getOverlayForegroundIcon(Context context) {
        String premiumIconType = ConfigManager.getInstance().getPremiumIconType();
        // getIdentifier resolves the resource by name at runtime, giving
        // "mobile_details_page_locked_T" in the app's own package, so the drawable must exist
        // under that exact name.
        Drawable drawable = getDrawable(context, context.getResources().getIdentifier(PREMIUM_ICON_DETAILS_PREFIX + premiumIconType, "drawable", context.getPackageName()));
        DrawableCompat.setTint(drawable, ColorScheme.getOverlayForegroundColor());
        return drawable;
    }

    public static Drawable getSecondaryForegroundIcon(Context context) {
        return AssetDecorator.getHighlightedAsset(context, PREMIUM_ICON_PREFIX + ConfigManager.getInstance().getPremiumIconType(),
                ColorScheme.getSecondaryForegroundColor());
    }

    public static Drawable getTvDetailsSecondaryForegroundIcon(Context context) {
        return AssetDecorator.getHighlightedAsset(context, PREMIUM_ICON_PREFIX + "details_" + ConfigManager.getInstance().getPremiumIconType(),
                ColorScheme.getSecondaryForegroundColor());
    }

    public static Drawable getForegroundIcon(Context context) {
        return AssetDecorator.getHighlightedAsset(context, PREMIUM_ICON_PREFIX + ConfigManager.getInstance().getPremiumIconType(),
                ColorScheme.getForegroundColor());
    }

    public static Drawable getTvDetailsForegroundIcon(Context context) {
        return AssetDecorator.getHighlightedAsset(context, PREMIUM_ICON_PREFIX + "details_" + ConfigManager.getInstance().getPremiumIconType(),
                ColorScheme.getForegroundColor());
    }

    /**
     * On Lollipop and later the platform loader is used. Older versions first switch on
     * AppCompat's vector-from-resources support so that ContextCompat can inflate vector
     * drawables.
     */
    private static Drawable getDrawable(Context context, int drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(drawable);
        } else {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            return ContextCompat.getDrawable(context, drawable);
        }
    }

}
