/*
 * Builds or reuses an overlay view inside an item's container and fills it according to the item's
 * type id. The overlay holds a premium badge plus a type icon, a duration or live label, or
 * nothing. decorateItem dispatches to a per-type method. Each one first sets the premium badge,
 * then shows the icon through showItemIcon, shows the label through showDuration, or hides both.
 * Subclasses only pick which overlay layout to inflate.
 */
package tv.accedo.via.render.item.decorator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Map;

import tv.accedo.via.R;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.translation.Translations;
import tv.accedo.via.decorator.AssetDecorator;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.render.item.PremiumIconUtil;
import tv.accedo.via.util.DateTimeHelper;

/**
 * Responsible for adding an overlay to an item view depending on the type of item that is decorated.
 */
public abstract class ItemDecoratorImpl implements ItemDecorator {

  /**
   * Label text used when an item is neither live nor carries a video-duration attribute.
   */
  private static final String UNKNOWN_DURATION = "";
  /**
   * Opacity fraction for the premium badge background, converted by ColorScheme.getAlpha before it
   * is applied.
   */
  private static final float PREMIUM_ICON_ALPHA = 0.75f;

  @Override
  public void decorateItem(Context context, ViewGroup parent, Item item, boolean premiumIcon) {
    // The overlay is looked up by id first, so decorating a recycled container again reuses its
    // overlay instead of stacking a second one. When absent, it is inflated with attachToRoot
    // false and then added explicitly.
    View decoratorView = parent.findViewById(R.id.decorator_view);
    if (decoratorView == null) {
      decoratorView = LayoutInflater.from(context).inflate(getLayout(), parent, false);
      parent.addView(decoratorView);
    } else {
      decoratorView = parent.findViewById(R.id.decorator_view);
    }
    String typeId = item.getTypeId();

    // Any type id outside the eight listed cases throws IllegalStateException, and a null type id
    // makes the string switch throw NullPointerException.
    switch (typeId) {
      case "go-item-clip":
        decorateClip(context, decoratorView, item, premiumIcon);
        break;
      case "go-item-clip-playlist":
        decoratePlaylist(context, decoratorView, premiumIcon);
        break;
      case "go-item-video":
        decorateVideo(context, decoratorView, item, premiumIcon);
        break;
      case "go-item-article":
        decorateArticle(context, decoratorView, premiumIcon);
        break;
      case "go-item-text":
        decorateText(context, decoratorView, premiumIcon);
        break;
      case "go-item-external-uri":
        decorateExternalUri(context, decoratorView, premiumIcon);
        break;
      case "go-item-internal-uri":
        decorateInternalUri(context, decoratorView, premiumIcon);
        break;
      case "go-item-navigation":
        decorateNavigation(context, decoratorView, premiumIcon);
        break;
      default:
        throw new IllegalStateException("Item type must adhere to supported types.");
    }
  }

  @Override
  public abstract int getLayout();

  /**
   * Article and text items share the same icon, tinted to the overlay foreground colour before
   * showItemIcon places it.
   */
  private void decorateArticle(Context context, View parent, boolean premiumIcon) {
    togglePremium(context, parent, premiumIcon);
    Drawable icon = ContextCompat
        .getDrawable(context, R.drawable.article_icon);
    DrawableCompat.setTint(
        icon,
        ColorScheme.getOverlayForegroundColor()
    );
    showItemIcon(parent, icon);
  }

  private void decorateText(Context context, View parent, boolean premiumIcon) {
    togglePremium(context, parent, premiumIcon);
    Drawable icon = ContextCompat
        .getDrawable(context, R.drawable.article_icon);
    DrawableCompat.setTint(
        icon,
        ColorScheme.getOverlayForegroundColor()
    );
    showItemIcon(parent, icon);
  }

  private void decorateExternalUri(Context context, View parent, boolean premiumIcon) {
    togglePremium(context, parent, premiumIcon);
    Drawable icon = ContextCompat
        .getDrawable(context, R.drawable.external_link_icon);
    DrawableCompat.setTint(
        icon,
        ColorScheme.getOverlayForegroundColor()
    );
    showItemIcon(parent, icon);
  }

  /**
   * Internal links, like navigation items, show neither icon nor duration, leaving only the
   * premium badge state set by togglePremium.
   */
  private void decorateInternalUri(Context context, View parent, boolean premiumIcon) {
    togglePremium(context, parent, premiumIcon);
    parent.findViewById(R.id.item_icon).setVisibility(View.GONE);
    parent.findViewById(R.id.clip_duration).setVisibility(View.GONE);
  }

  private void decorateNavigation(Context context, View parent, boolean premiumIcon) {
    togglePremium(context, parent, premiumIcon);
    parent.findViewById(R.id.item_icon).setVisibility(View.GONE);
    parent.findViewById(R.id.clip_duration).setVisibility(View.GONE);
  }

  /**
   * Clips always show the duration label, which reads the live text instead of a time when
   * ItemUtils.isLive is true.
   */
  private void decorateClip(Context context, View parent, Item item, boolean premiumIcon) {
    togglePremium(context, parent, premiumIcon);
    showDuration(context, parent, item, ItemUtils.isLive(item));
  }

  private void decoratePlaylist(Context context, View parent, boolean premiumIcon) {
    togglePremium(context, parent, premiumIcon);
    Drawable icon = ContextCompat
        .getDrawable(context, R.drawable.clip_playlist_icon);
    DrawableCompat.setTint(
        icon,
        ColorScheme.getOverlayForegroundColor()
    );
    showItemIcon(parent, icon);
  }

  /**
   * Videos never show a type icon. The label appears only for live items, so here it always shows
   * the live text, and a recorded video's duration stays hidden.
   */
  private void decorateVideo(Context context, View parent, Item item, boolean premiumIcon) {
    togglePremium(context, parent, premiumIcon);
    parent.findViewById(R.id.item_icon).setVisibility(View.GONE);

    if (ItemUtils.isLive(item)) {
      showDuration(context, parent, item, ItemUtils.isLive(item));
    } else {
      parent.findViewById(R.id.clip_duration).setVisibility(View.GONE);
    }
  }

  /**
   * Called first by every per-type method, so a reused overlay never keeps a badge from a previous
   * item. When shown, the badge background asset is tinted with the secondary highlight colour and
   * the crown icon is set on top of it.
   */
  private void togglePremium(Context context, View parent, boolean premiumIcon) {
    if (premiumIcon) {
      parent.findViewById(R.id.premium_icon).setVisibility(View.VISIBLE);

      Drawable premiumBg = AssetDecorator
          .getHighlightedAsset(context, "bg_premium",
              ColorScheme.getSecondaryHighlightColor());
      Drawable crownIcon = PremiumIconUtil.getHighlightSecondaryForegroundIcon(context);

      premiumBg.setAlpha(ColorScheme.getAlpha(PREMIUM_ICON_ALPHA));

      ((ImageView) parent.findViewById(R.id.bg_premium))
          .setImageDrawable(premiumBg);
      ((ImageView) parent.findViewById(R.id.crown_premium))
          .setImageDrawable(crownIcon);
    } else {
      parent.findViewById(R.id.premium_icon).setVisibility(View.GONE);
    }
  }

  /**
   * Shows a type icon in place of the duration label, hiding the label so the two never appear
   * together. The icon's existing background is tinted to the overlay colour and set back on the
   * view.
   */
  private void showItemIcon(View parent, Drawable iconDrawable) {
    parent.findViewById(R.id.clip_duration).setVisibility(View.GONE);
    ImageView itemIcon = parent.findViewById(R.id.item_icon);
    itemIcon.setVisibility(View.VISIBLE);
    itemIcon.setImageDrawable(iconDrawable);
    Drawable itemIconBackground = itemIcon.getBackground();

    DrawableCompat.setTint(
        itemIconBackground,
        ColorScheme.getOverlayColor()
    );

    itemIcon.setBackground(itemIconBackground);
  }

  /**
   * Shows the duration label and hides the type icon. Text is chosen in order: the live text when
   * isLive is true, otherwise the parsed video-duration attribute, otherwise the unknown-duration
   * text with the label's padding cleared.
   */
  private void showDuration(Context context, View parent, Item item, boolean isLive) {
    parent.findViewById(R.id.item_icon).setVisibility(View.GONE);
    TextView clipDuration = parent.findViewById(R.id.clip_duration);
    Map<String, String> attributes = item.getAttributes();

    String duration;
    if (isLive) {
      duration = Translations.getLiveText();
    } else if (attributes.containsKey("video-duration")) {
      duration = DateTimeHelper.parseTime(attributes.get("video-duration"));
    } else {
      clipDuration.setPaddingRelative(0, 0, 0, 0);
      duration = UNKNOWN_DURATION;
    }

    // The label background takes the overlay colour, matching the icon background in showItemIcon.
    Drawable clipDurationBackground = clipDuration.getBackground();
    DrawableCompat.setTint(
        clipDurationBackground,
        ColorScheme.getOverlayColor()
    );
    clipDuration.setBackground(clipDurationBackground);

    // The clip icon, tinted to the overlay foreground, is drawn at the start side of the label at
    // its intrinsic size.
    Drawable clipIcon = ResourcesCompat.getDrawable(
        context.getResources(),
        R.drawable.clip_icon,
        null);
    DrawableCompat.setTint(
        clipIcon,
        ColorScheme.getOverlayForegroundColor()
    );

    clipDuration.setCompoundDrawablesWithIntrinsicBounds(
        clipIcon,
        null,
        null,
        null);

    clipDuration.setText(duration);
    clipDuration.setTextColor(ColorScheme.getOverlayForegroundColor());

    clipDuration.setVisibility(View.VISIBLE);
  }
}
