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
import tv.accedo.via.render.item.view.AspectRatioCardView;

/**
 * Presents an article item inside a carousel: binds title, description, gradient and image onto an
 * AspectRatioCardView, always with the big decorator.
 */
public class CarouselArticlePresenter {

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
		// Inflated with attachToRoot false so the root FrameLayout is returned and cast; it is
		// then added by hand below. The layout root must be a FrameLayout or the cast throws.
		final FrameLayout articleFrameLayout =(FrameLayout) LayoutInflater.from(parent.getContext()).inflate(viewToInflate, parent, false);
		final AspectRatioCardView thumbnailImageView = articleFrameLayout.findViewById(thumbnailImage);
		// The view is attached before binding, so decorators and listeners that look up the
		// hierarchy see the parent.
		parent.addView(articleFrameLayout);
		render(item, widthRatio, heightRatio, thumbnailImageView);
	}

	/**
	 * The aspect ratio is set before binding so the card measures to the requested shape before
	 * the image request starts.
	 */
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
		// No null check here; call isCompatible first, or a parent without this id throws on
		// setAspectRatio.
		final AspectRatioCardView thumbnailImageView = parent.findViewById(viewId);
		render(item, widthRatio, heightRatio, thumbnailImageView);
	}

	private void bindArticleData(Item item, ViewGroup thumbnailView){
		final String description = (String) item.getAttributes().get("description");
		// The flag read from "hideTitleFromThumbnail" is passed on as showTitleInThumbnail
		// unchanged. A missing key parses to false.
		final boolean showTitleInThumbnail = Boolean.parseBoolean((String) item.getAttributes().get("hideTitleFromThumbnail"));
		final ImageView articleImage = thumbnailView.findViewById(R.id.article_image);
		final TextView articleTitle = thumbnailView.findViewById(R.id.article_title);
		// These params are cast to RelativeLayout params, so the title and description must sit
		// directly in a RelativeLayout in the layout.
		final RelativeLayout.LayoutParams articleTitleLayout = (RelativeLayout.LayoutParams) articleTitle.getLayoutParams();
		final TextView articleDesc = thumbnailView.findViewById(R.id.article_description);
		final RelativeLayout.LayoutParams articleDescLayout = (RelativeLayout.LayoutParams) articleDesc.getLayoutParams();
		final View gradientView = thumbnailView.findViewById(R.id.gradient_bottom);

		articleTitle.setTypeface(Fonts.getHeadlineTypeface());
		articleTitle.setTextColor(ColorScheme.getOverlayForegroundColor());
		articleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, articleTitle.getContext().getResources().getDimension(R.dimen.standard_headline_1_24sp));
		articleTitle.setText(item.getTitle());
		setArticleItemGradientOverlay(thumbnailView);
		setDescription(articleDesc, description);
		// Applied once before the image loads and again from the listener, so the title state is
		// right both while loading and after the result.
		ItemUtils.toggleTitleInThumbnail(item, articleTitle, articleDesc, gradientView, showTitleInThumbnail);
		ItemUtils.setCarouselItemImage(articleImage, item, new RequestListener<Bitmap>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
				// On a failed load the title is always shown (false passed), so the card never
				// ends up blank.
				ItemUtils.toggleTitleInThumbnail(item, articleTitle, articleDesc, gradientView, false);
				// Returning false lets Glide go on to handle the failure and success itself.
				return false;
			}

			@Override
			public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
				ItemUtils.toggleTitleInThumbnail(item, articleTitle, articleDesc, gradientView, showTitleInThumbnail);
				return false;
			}
		});
		// The decorator runs before the margins below, so these margins win over any the decorator
		// sets on the same views.
		new BigItemDecorator().decorateItem(thumbnailView.getContext(), thumbnailView, item, false);
		articleTitleLayout.setMargins(thumbnailView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_15dp), 0,
				thumbnailView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp), 0);
		// Only the description gets a bottom margin; the title stacks directly above it.
		articleDescLayout.setMargins(thumbnailView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_15dp), 0,
				thumbnailView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp), thumbnailView.getContext().getResources().getDimensionPixelSize(R.dimen.standard_spacing_16dp));
		articleTitle.setLayoutParams(articleTitleLayout);
		articleDesc.setLayoutParams(articleDescLayout);
	}

	/**
	 * An empty or null description hides the view and also forces its height to 0, so a reused
	 * view takes no space.
	 */
	private void setDescription(TextView articleDescription, String description) {
		if (TextUtils.isEmpty(description)) {
			articleDescription.setVisibility(View.GONE);
			articleDescription.setHeight(0);
		} else {
			articleDescription.setVisibility(View.VISIBLE);
			if (articleDescription.getMaxHeight() == 0) {
				articleDescription.setMaxLines(2);
			}
			articleDescription.setText(description);
			articleDescription.setTypeface(Fonts.getParagraphTypeface());
			articleDescription.setTextColor(ColorScheme.getOverlayForegroundColor());
		}
	}

	/**
	 * The gradient fades from overlay alpha 0.0 at the top to 0.7 at the bottom so text stays
	 * readable over the image. If the drawable is missing, the background is left as it was.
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
