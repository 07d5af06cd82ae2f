package tv.accedo.via.render.item.article.presenter;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import tv.accedo.via.R;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.model.Item;
import tv.accedo.via.navigation.DefaultNavigationManager;
import tv.accedo.via.render.container.ContainerClickListener;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.render.item.decorator.BigItemDecorator;
import tv.accedo.via.render.item.view.AspectRatioCardView;

/**
 * Presents a hero article, optionally with a call-to-action button that navigates like a click on
 * the item.
 */
public class HeroArticlePresenter {

	private static final String CTA_BUTTON_TEXT = "callToActionText";
	
	/**
	 * Creates a view from scratch using the layout provided, adds it to the parent and then binds it to the item.
	 * Should be used in cases when the parent is empty, i.e, has no children.
	 * @param item the item to bind the thumbnail view to.
	 * @param parent the parent ViewGroup to inflate the new view to.
	 * @param viewToInflate the layout id to inflate to the parent.
	 * @param thumbnailImage the card view id of the layout to create to which the thumbnail image is bound.
	 * @param widthRatio the aspect ratio width to apply to the view.
	 * @param heightRatio the aspect ratio height to apply to the view.
	 */
	public void renderFromEmptyView(Item item, ViewGroup parent, @LayoutRes int viewToInflate, @IdRes int thumbnailImage, float widthRatio, float heightRatio) {
		// The root returned by inflate must be a FrameLayout for this cast to work. It is added to
		// the parent manually because attachToRoot is false.
		final FrameLayout articleFrameLayout =(FrameLayout) LayoutInflater.from(parent.getContext()).inflate(viewToInflate, parent, false);
		final AspectRatioCardView thumbnailImageView = articleFrameLayout.findViewById(thumbnailImage);
		parent.addView(articleFrameLayout);
		render(item, widthRatio, heightRatio, thumbnailImageView);
	}

	private void render(Item item, float widthRatio, float heightRatio, AspectRatioCardView thumbnailImageView) {
		thumbnailImageView.setAspectRatio(widthRatio, heightRatio);
		bindArticleItem(item, thumbnailImageView);
	}

	/**
	 * Binds the item to the thumbnail image view.
	 * Use renderFromEmptyView when the parent view is empty, i.e, does not contain any view as a child.
	 *
	 * @param item the item to bind the thumbnail view to.
	 * @param parent the parent ViewGroup.
	 * @param viewId the card view id to which the thumbnail image is bound.
	 * @param widthRatio the aspect ratio width to apply to the view.
	 * @param heightRatio the aspect ratio height to apply to the view.
	 */
	public void renderFromPopulatedView(Item item, ViewGroup parent, @IdRes int viewId, float widthRatio, float heightRatio) {
		// No null check; callers should test isCompatible first.
		final AspectRatioCardView thumbnailImageView = parent.findViewById(viewId);
		render(item, widthRatio, heightRatio, thumbnailImageView);
	}

	private void bindArticleItem(Item item, ViewGroup thumbnailView) {
		final String description = (String) item.getAttributes().get("description");
		final boolean showTitleInThumbnail = Boolean.parseBoolean((String) item.getAttributes().get("hideTitleFromThumbnail"));
		final ImageView articleImage = thumbnailView.findViewById(R.id.article_image);
		final TextView articleTitle = thumbnailView.findViewById(R.id.article_title);
		final RelativeLayout.LayoutParams articleTitleLayout = (RelativeLayout.LayoutParams) articleTitle.getLayoutParams();
		final TextView articleDesc = thumbnailView.findViewById(R.id.article_description);
		final RelativeLayout.LayoutParams articleDescLayout = (RelativeLayout.LayoutParams) articleDesc.getLayoutParams();
		final View gradientView = thumbnailView.findViewById(R.id.gradient_bottom);
		final Button ctaButton = thumbnailView.findViewById(R.id.article_cta_button);
		// The button shows only when the text attribute is non-empty and the config enables hero
		// CTAs; both must hold.
		if (!TextUtils.isEmpty((CharSequence)item.getAttributes().get(CTA_BUTTON_TEXT)) && ConfigManager.getInstance().isCtaButtonVisibleHero()) {
			ctaButton.setVisibility(View.VISIBLE);
			ctaButton.setText((CharSequence)item.getAttributes().get(CTA_BUTTON_TEXT));
			ctaButton.setTextColor(ColorScheme.getHighlightColor());
			ctaButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, thumbnailView.getContext().getResources().getDimension(R.dimen.standard_subheading_16sp));
			ctaButton.setTypeface(Fonts.getParagraphTypeface());

			final Drawable background = ResourcesCompat.getDrawable(thumbnailView.getContext().getResources(), R.drawable.login_activity_button_background, null);
			// SRC mode replaces the drawable's pixels with the filter color. The drawable is
			// assumed non-null here, unlike the gradient path.
			background.setColorFilter(ColorScheme.getHighlightForegroundColor(), PorterDuff.Mode.SRC);
			ctaButton.setBackground(background);
			ContainerClickListener.registerNavigationClickListeners(DefaultNavigationManager.getInstance(), ctaButton.getContext(), ctaButton, item, thumbnailView, true);
			// With a button present the text is centred horizontally over it.
			articleTitle.setGravity(Gravity.CENTER_HORIZONTAL);
			articleDesc.setGravity(Gravity.CENTER_HORIZONTAL);
		} else {
			ctaButton.setVisibility(View.GONE);
			// Without a button the description is pinned to the bottom and the title stacked above
			// it, taking the space the button would use. These rules are also the layout's
			// defaults, so adding them again to reused params changes nothing.
			RelativeLayout.LayoutParams descriptionLayout = (RelativeLayout.LayoutParams) articleDesc.getLayoutParams();
			descriptionLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			articleTitleLayout.addRule(RelativeLayout.ABOVE, R.id.article_description);
		}
		articleTitle.setTypeface(Fonts.getHeadlineTypeface());
		articleTitle.setTextColor(ColorScheme.getOverlayForegroundColor());
		articleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, articleTitle.getContext().getResources().getDimension(R.dimen.standard_headline_2_28sp));
		articleTitle.setText(item.getTitle());
		setArticleItemGradientOverlay(thumbnailView);
		setDescription(articleDesc, description);
		// Set before the image loads and again in the listener; a failed load always shows the
		// title.
		ItemUtils.toggleTitleInThumbnail(item, articleTitle, articleDesc, gradientView, showTitleInThumbnail);
		ItemUtils.setHeroItemImage(articleImage, item, new RequestListener<Bitmap>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
				ItemUtils.toggleTitleInThumbnail(item, articleTitle, articleDesc, gradientView, false);
				return false;
			}

			@Override
			public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
				ItemUtils.toggleTitleInThumbnail(item, articleTitle, articleDesc, gradientView, showTitleInThumbnail);
				return false;
			}
		});
		new BigItemDecorator().decorateItem(thumbnailView.getContext(), thumbnailView, item, false);
		// An empty description gets zero margins so the title alone sits at the bottom edge.
		if(TextUtils.isEmpty(description)){
			articleDescLayout.setMargins(0,0,0,0);
			articleTitleLayout.setMargins(thumbnailView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_15dp),0,
					thumbnailView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_10dp),0);
			articleTitle.setLayoutParams(articleTitleLayout);
			articleDesc.setLayoutParams(articleDescLayout);
		} else {
			articleDescLayout.setMargins(thumbnailView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_15dp), 0,
					thumbnailView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_10dp), thumbnailView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp));
			articleTitleLayout.setMargins(thumbnailView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_15dp), 0,
					thumbnailView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_10dp), 0);
			articleTitle.setLayoutParams(articleTitleLayout);
			articleDesc.setLayoutParams(articleDescLayout);
			// Set to visible again after setDescription as well, so the margin branch never leaves
			// a filled description hidden.
			articleDesc.setVisibility(View.VISIBLE);
		}
	}

	private void setDescription(TextView articleDescription, String description) {
		// Unlike the other presenters, the height is not reset here; GONE alone removes the view
		// from layout.
		if (TextUtils.isEmpty(description)) {
			articleDescription.setVisibility(View.GONE);
		} else {
			articleDescription.setText(description);
			articleDescription.setTypeface(Fonts.getParagraphTypeface());
			articleDescription.setTextColor(ColorScheme.getOverlayForegroundColor());
			articleDescription.setVisibility(View.VISIBLE);
		}
	}

	private void setArticleItemGradientOverlay(ViewGroup itemView) {
		final View gradientBottomView = itemView.findViewById(R.id.gradient_bottom);
		GradientDrawable gradient = (GradientDrawable) ResourcesCompat.getDrawable(itemView.getContext().getResources(), R.drawable.video_item_gradient, null);
		if (gradient != null) {
			gradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
			final int[] colors = new int[2];
			colors[0] = ColorScheme.getGradientFromOverlay(0.0f);
			colors[1] = ColorScheme.getGradientFromOverlay(0.7f);
			gradient.setColors(colors);
			gradientBottomView.setBackground(gradient);
		}
	}

	/**
	 * Verifies if the presenter is compatible with the parent view.
	 *
	 * @param parent the parent view to which the thumbnail image is bound.
	 * @param viewId the card view id to which the thumbnail image is bound.
	 */
	public boolean isCompatible(ViewGroup parent, @IdRes int viewId) {
		final AspectRatioCardView thumbnailImageView = parent.findViewById(viewId);
		return thumbnailImageView!=null;
	}
}
