/*
 * Shows a link as a QR code with a close button. newInstance stores the link and an optional QR
 * image URL in the fragment arguments, and onViewCreated reads them back. It shows the link
 * without its scheme as the title, then either loads the QR image from the URL or encodes the link
 * into a bitmap on the device. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.os.BundleKt;

import app.binding.PrimaryElement;
import app.device.ConfigUtilsKt;
import app.device.DeviceUtils;
import app.focus.ButtonStyling;
import app.focus.ViewExtensions;
import app.ui.binding.MoreItemQrcodeBinding;
import app.ui2.QrCodeKt;
import app.ui2.WindowBarsKt;

import com.fexy.gousatv.R;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import kotlin.TuplesKt;
import kotlin.text.StringsKt;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.imageloader.ResourceLoader;
import tv.accedo.one.core.model.components.TextClass;
import tv.accedo.one.core.model.components.basic.ButtonComponent;

public final class LinkDialog extends dagger.android.support.DaggerDialogFragment {
   public static final LinkDialog.Companion Companion = new LinkDialog.Companion();
   public MoreItemQrcodeBinding binding;

   /**
    * Uses cancel rather than dismiss, so any cancel listener on the dialog runs as well as the
    * dismissal; when the dialog is already gone, nothing happens.
    */
   public static final void onCloseClicked(LinkDialog fragment, View view) {
      Dialog dialog = fragment.getDialog();
      if (dialog != null) {
         dialog.cancel();
      }
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = super.onCreateDialog(savedInstanceState);
      Window window = dialog.getWindow();
      // The window can be null, in which case the bar colours are left unchanged.
      if (window != null) {
         WindowBarsKt.applyThemeBarColors(window);
      }

      return dialog;
   }

   @Override
   public int getTheme() {
      return R.style.DialogTheme;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      MoreItemQrcodeBinding binding = MoreItemQrcodeBinding.inflate(inflater, container, false);
      this.binding = binding;
      ConstraintLayout root = binding.getRoot();
      return root;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Dropping the binding once the view is destroyed keeps the fragment from holding the old
      // views; onViewCreated returns early when it is null.
      this.binding = null;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      MoreItemQrcodeBinding binding = this.binding;
      if (binding == null) {
         return;
      }

      BaseBundle arguments = getArguments();
      String link;
      // A missing arguments bundle and a missing link key both give an empty link, which is still
      // encoded below when no image URL is given.
      if (arguments == null || (link = arguments.getString("link")) == null) {
         link = "";
      }

      BaseBundle qrArguments = getArguments();
      // qrCodeUrl stays null when absent, and that null selects the locally generated QR code.
      String qrCodeUrl = qrArguments != null ? qrArguments.getString("qrCodeUrl") : null;

      View root = binding.getRoot();
      // The page background colour is applied at 90% opacity.
      int background = DeviceUtils.getViewColorWithAlpha(root, R.color.pageBackground, 0.9F);
      root.setBackground(new ColorDrawable(background));

      TextView titleText = binding.title;
      // Every occurrence of both schemes is removed, not just a leading one, and matching is
      // case-sensitive because ignoreCase is false.
      String displayLink = StringsKt.replace(StringsKt.replace(link, "http://", "", false), "https://", "", false);
      // Links of 52 characters or more are left out of the title
      titleText.setText(displayLink.length() < 52 ? displayLink : "");
      ViewExtensions.setTextAppearanceWithSpacing(titleText, ConfigUtilsKt.toTextStyleRes(TextClass.TITLE_2));
      titleText.setTextColor(DeviceUtils.getViewColor(titleText, R.color.pageHighlightForeground));

      TextView bodyText = binding.text;
      PrimaryElement texts = PrimaryElement.INSTANCE;
      // The body text is looked up by translation key rather than passed in.
      bodyText.setText(BindingContext.translate$default(texts, "qrPage.externalLink.message", null, 0, 6, null));
      ViewExtensions.setTextAppearanceWithSpacing(bodyText, ConfigUtilsKt.toTextStyleRes(TextClass.TITLE_2));
      bodyText.setTextColor(DeviceUtils.getViewColor(bodyText, R.color.pageHeadingForeground));

      AppCompatImageView qrImage = binding.qrImageView;
      if (qrCodeUrl != null) {
         // The image is loaded from the URL with the loader's placeholder; both callbacks passed
         // in do nothing.
         ResourceLoader.INSTANCE.loadInto(qrImage, qrCodeUrl, java.util.Collections.emptyList(), false, ResourceLoader.INSTANCE.getPlaceholder(), true, () -> kotlin.Unit.INSTANCE, () -> kotlin.Unit.INSTANCE);
      } else {
         // Without an image URL the QR code is generated locally from the link
         BarcodeEncoder encoder = new BarcodeEncoder();
         Context context = qrImage.getContext();
         // Width and height are both 150 dp converted to pixels, so the bitmap is square.
         int width = DeviceUtils.dpToPxInt(qrImage.getContext(), 150);
         Bitmap bitmap = QrCodeKt.createQrBitmap(encoder, context, link, width, DeviceUtils.dpToPxInt(qrImage.getContext(), 150));
         binding.qrImageView.setImageBitmap(bitmap);
      }

      // Being cancelable lets the back key close the dialog as well as the button.
      this.setCancelable(true);
      AppCompatButton button = binding.button;
      // The close button is only wired and styled when the binding provides one.
      if (button != null) {
         button.setOnClickListener(v -> onCloseClicked(this, v));
         ButtonStyling.applyButtonDesign(button, ButtonComponent.Design.SECONDARY);
         button.setText(BindingContext.translate$default(texts, "button.close", null, 0, 6, null));
      }
   }

   public static final class Companion {
      public Companion() {
      }

      /**
       * Both values go into the arguments bundle that onViewCreated reads; qrCodeUrl may be null
       * to request a locally generated code.
       */
      public final LinkDialog newInstance(String link, String qrCodeUrl) {
         LinkDialog dialog = new LinkDialog();
         dialog.setArguments(BundleKt.bundleOf(TuplesKt.to("link", link), TuplesKt.to("qrCodeUrl", qrCodeUrl)));
         return dialog;
      }
   }
}
