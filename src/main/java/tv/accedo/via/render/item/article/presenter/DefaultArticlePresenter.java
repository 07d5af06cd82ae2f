package tv.accedo.via.render.item.article.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.configuration.font.Fonts;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.render.item.decorator.BigItemDecorator;
import tv.accedo.via.render.item.decorator.SmallItemDecorator;
import tv.accedo.via.render.item.view.AspectRatioCardView;

/**
 * Presents a grid article item. Items with "HIGHLIGHTED_ITEM" use big spacing, text and decorator;
 * all others use the small ones.
 */
public class DefaultArticlePresenter {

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
		// attachToRoot is false, so the FrameLayout root comes back to be cast and added by hand.
		// The layout root must be a FrameLayout.
		final FrameLayout articleFrameLayout =(FrameLayout) LayoutInflater.from(parent.getContext()).inflate(viewToInflate, parent, false);
		final AspectRatioCardView thumbnailImageView = articleFrameLayout.findViewById(thumbnailImage);
		parent.addView(articleFrameLayout);
		render(item, widthRatio, heightRatio, thumbnailImageView);
	}

	private void render(Item item, float widthRatio, float heightRatio, AspectRatioCardView thumbnailImageView) {
		thumbnailImageView.setAspectRatio(widthRatio, heightRatio);
		bindArticleData(item, thumbnailImageView);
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
		// Returns null if viewId is absent; check isCompatible before calling.
		final AspectRatioCardView thumbnailImageView = parent.findViewById(viewId);
		render(item, widthRatio, heightRatio, thumbnailImageView);
	}

	private void bindArticleData(Item item, AspectRatioCardView thumbnailView){
		// Missing "hideTitleFromThumbnail" parses to false.
		final boolean showTitleInThumbnail = Boolean.parseBoolean((String) item.getAttributes().get("hideTitleFromThumbnail"));
		final String description = (String) item.getAttributes().get("description");
		final ImageView articleImage = thumbnailView.findViewById(R.id.article_image);
		final TextView articleTitle = thumbnailView.findViewById(R.id.article_title);
		final TextView articleDesc = thumbnailView.findViewById(R.id.article_description);
		final View gradientView = thumbnailView.findViewById(R.id.gradient_bottom);
		final RelativeLayout.LayoutParams articleTitleLayout = (RelativeLayout.LayoutParams) articleTitle.getLayoutParams();
		final RelativeLayout.LayoutParams articleDescLayout = (RelativeLayout.LayoutParams) articleDesc.getLayoutParams();

		// The description is set first because its emptiness decides the title's bottom margin
		// below.
		setDescription(articleDesc, description);
		final int bottomMargin;
		if (TextUtils.isEmpty(description)) {
			// With no description the title is the bottom element and needs 8dp from the card
			// edge; with a description that spacing comes from the description's margin.
			bottomMargin = articleTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_8dp);
		} else {
			//no bottom margin on the title when a description exists.
			bottomMargin = 0;
		}
		articleTitle.setTypeface(Fonts.getHeadlineTypeface());
		articleTitle.setTextColor(ColorScheme.getOverlayForegroundColor());
		// Only the presence of the key counts; its value is never read.
		if (item.getAttributes().containsKey("HIGHLIGHTED_ITEM")) {
			articleTitleLayout.setMargins(articleTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp),
					0, articleTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp), bottomMargin);
			articleDescLayout.setMargins(articleTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp),
					0, articleTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp),
					articleTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_8dp));
			articleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, articleTitle.getContext().getResources().getDimension(R.dimen.standard_headline_1_20sp));
			new BigItemDecorator().decorateItem(thumbnailView.getContext(), thumbnailView, item, false);
		} else {
			articleTitleLayout.setMargins(articleTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_8dp),
					0, articleTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_8dp), bottomMargin);
			articleDescLayout.setMargins(articleTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_8dp),
					0, articleTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_8dp),
					articleTitle.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_4dp));
			articleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, articleTitle.getContext().getResources().getDimension(R.dimen.standard_title_1_18sp));
			new SmallItemDecorator().decorateItem(thumbnailView.getContext(), thumbnailView, item, false);
		}
		// Params are changed in place and then set again so the changed margins take effect on
		// layout.
		articleTitle.setLayoutParams(articleTitleLayout);
		articleDesc.setLayoutParams(articleDescLayout);

		articleTitle.setText(item.getTitle());
		setArticleItemGradientOverlay(thumbnailView);
		// This overload takes no description view, unlike the other presenters, so the description
		// is not toggled with the title.
		ItemUtils.toggleTitleInThumbnail(item, articleTitle, gradientView, showTitleInThumbnail);

		ItemUtils.setDefaultItemImage(articleImage, item, new RequestListener<Bitmap>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
				// A failed load always shows the title so the card is not left empty.
				ItemUtils.toggleTitleInThumbnail(item, articleTitle, gradientView, false);
				return false;
			}

			@Override
			public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
				// This handler draws the bitmap itself and returns true, which tells Glide the
				// target must not set the resource too. Returning false here would apply the image
				// twice.
				ItemUtils.setScaledBitmap(resource, articleImage);
				// The placeholder background is cleared once a real bitmap is shown.
				articleImage.setBackground(null);
				ItemUtils.toggleTitleInThumbnail(item, articleTitle, gradientView, showTitleInThumbnail);
				return true;
			}
		});
	}

	private void setDescription(TextView articleDescription, String description) {
		if (TextUtils.isEmpty(description)) {
			articleDescription.setVisibility(View.GONE);
			// A height of 0 together with GONE keeps recycled views from keeping an old height.
			articleDescription.setHeight(0);
		} else {
			articleDescription.setVisibility(View.VISIBLE);
			articleDescription.setMinHeight(0);
			articleDescription.setMaxLines(2);
			articleDescription.setText(description);
			articleDescription.setTypeface(Fonts.getParagraphTypeface());
			articleDescription.setTextColor(ColorScheme.getOverlayForegroundColor());
		}
	}

	/**
	 * The gradient goes top to bottom from overlay alpha 0.0 to 0.7. If the drawable is null, the
	 * background is unchanged.
	 */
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
