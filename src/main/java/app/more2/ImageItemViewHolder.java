/*
 * Shows a title, a text line and a QR code image that encodes the item's link. The encoder and the
 * parent context are kept from construction. The generated bitmap is cached with the link it was
 * made from, so rebinding the same link reuses the image.
 */
package app.more2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import app.device.ConfigUtilsKt;
import app.device.DeviceUtils;
import app.focus.ViewExtensions;
import app.more.MoreItemViewHolder;
import app.ui.binding.MoreItemQrcodeBinding;
import app.ui2.QrCodeKt;

import com.fexy.gousatv.R;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.components.TextClass;
import tv.accedo.one.core.model.config.MoreItem;

public final class ImageItemViewHolder extends MoreItemViewHolder {

    public final MoreItemQrcodeBinding binding;
    public final Context context;
    public final BarcodeEncoder encoder;

    /**
     * These hold the link and bitmap from the last bind. Both start null, so the first bind always
     * generates a bitmap.
     */
    public String link;
    public Bitmap bitmap;

    public ImageItemViewHolder(ViewGroup parent, MoreItemQrcodeBinding binding) {
        super(parent, binding.getRoot());
        this.binding = binding;
        this.encoder = new BarcodeEncoder();
        this.context = parent.getContext();
    }

    /**
     * Bit 2 of the mask marks the binding as omitted. One is then inflated from the parent's
     * context without being attached to it.
     */
    public ImageItemViewHolder(ViewGroup viewGroup, MoreItemQrcodeBinding box, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(viewGroup, ((i & 2) != 0 ? MoreItemQrcodeBinding.inflate(DeviceUtils.getLayoutInflater(viewGroup.getContext()), viewGroup, false) : box));
    }

    @Override // app.more.MoreItemViewHolder
    public void bind(MoreItem item, BindingContext bindingContext) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(bindingContext, "bindingContext");

        // The title and text are shown as given, without translation or evaluation, in the same
        // TITLE_2 style but in different colors.
        binding.title.setText(item.getTitle());
        ViewExtensions.setTextAppearanceWithSpacing(binding.title, ConfigUtilsKt.toTextStyleRes(TextClass.TITLE_2));
        binding.title.setTextColor(DeviceUtils.getViewColor(binding.title, R.color.pageHighlightForeground));

        binding.text.setText(item.getText());
        ViewExtensions.setTextAppearanceWithSpacing(binding.text, ConfigUtilsKt.toTextStyleRes(TextClass.TITLE_2));
        binding.text.setTextColor(DeviceUtils.getViewColor(binding.text, R.color.pageHeadingForeground));

        // The QR bitmap is only regenerated when the link changes
        if (!Intrinsics.areEqual(item.getLink(), this.link) || bitmap == null) {
            this.link = item.getLink();
            // A null link is encoded as an empty string. The image is a 150 dp square converted to
            // pixels for the current display.
            bitmap = QrCodeKt.createQrBitmap(encoder, context, link == null ? "" : link, DeviceUtils.dpToPxInt(context, 150), DeviceUtils.dpToPxInt(context, 150));
        }

        binding.qrImageView.setImageBitmap(bitmap);
    }
}
