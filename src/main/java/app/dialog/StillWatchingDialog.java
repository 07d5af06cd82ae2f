/*
 * Shows a prompt asking whether the viewer is still watching, with continue and back buttons that
 * are its only way out. Callers create it with newInstance and set the onContinue and onBack
 * callbacks through the setters; the click handlers read those fields only when clicked.
 * onViewCreated styles the overlay, title and buttons, gives continue the focus and attaches the
 * handlers. The view binding exists only between onCreateView and onDestroyView.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.PrimaryElement;
import app.device.DeviceUtils;
import app.focus.ButtonStyling;
import app.ui.binding.StillWatchingDialogBinding;

import com.fexy.gousatv.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.ui2.WindowBarsKt;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.components.basic.ButtonComponent;

/**
 * Asks whether playback should continue. Each button runs its callback if one is set, then calls
 * dismiss().
 */
public final class StillWatchingDialog extends dagger.android.support.DaggerDialogFragment {
   public static final StillWatchingDialog.Companion Companion = new StillWatchingDialog.Companion();
   public StillWatchingDialogBinding binding;
   /**
    * Either callback may stay null, in which case its button only dismisses.
    */
   public Function0<Unit> onBack;
   public Function0<Unit> onContinue;

   public final void setOnBack(Function0<Unit> onBack) {
      this.onBack = onBack;
   }

   public final void setOnContinue(Function0<Unit> onContinue) {
      this.onContinue = onContinue;
   }

   @Override
   public int getTheme() {
      return R.style.DialogTheme;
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
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      StillWatchingDialogBinding binding = StillWatchingDialogBinding.inflate(inflater, container, false);
      this.binding = binding;
      ConstraintLayout root = binding.getRoot();
      return root;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Clearing the binding here lets onViewCreated detect a missing view and return early.
      this.binding = null;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      StillWatchingDialogBinding binding = this.binding;
      if (binding == null) {
         return;
      }

      // With cancel disabled, the back key and outside taps do not close the dialog, so one of the
      // two buttons must be chosen.
      this.setCancelable(false);
      View root = binding.getRoot();
      // The overlay colour is applied to the dialog root as its background.
      int background = DeviceUtils.getViewColor(root, R.color.dialogOverlayBackground);
      root.setBackground(new ColorDrawable(background));

      AppCompatTextView textTitle = binding.textTitle;
      PrimaryElement texts = PrimaryElement.INSTANCE;
      textTitle.setText(texts.translate("player.stillWatching.title"));
      Context titleContext = textTitle.getContext();
      textTitle.setTextColor(DeviceUtils.getAppColor(titleContext, R.color.dialogParagraphForeground));

      AppCompatButton buttonContinue = binding.buttonContinue;
      buttonContinue.setText(texts.translate("player.stillWatching.continueButton"));
      Context continueContext = buttonContinue.getContext();
      buttonContinue.setTextColor(DeviceUtils.getAppColor(continueContext, R.color.buttonPrimaryForeground));
      ButtonStyling.applyButtonDesign(buttonContinue, ButtonComponent.Design.PRIMARY);
      // Continue takes the initial focus, so a select key press without navigating first chooses
      // to keep watching.
      buttonContinue.requestFocus();
      buttonContinue.setOnClickListener(v -> onContinueClicked$lambda$3(this, v));

      AppCompatButton buttonBack = binding.buttonBack;
      buttonBack.setText(texts.translate("player.stillWatching.backButton"));
      Context backContext = buttonBack.getContext();
      DeviceUtils.getAppColor(backContext, R.color.buttonSecondaryForeground);
      // The secondary design sets back apart from the primary continue button.
      ButtonStyling.applyButtonDesign(buttonBack, ButtonComponent.Design.SECONDARY);
      buttonBack.setOnClickListener(v -> onBackClicked$lambda$5(this, v));
   }

   /**
    * A null callback is skipped, but dismiss() still runs. When present, the callback always runs before
    * dismiss().
    */
   public static final void onContinueClicked$lambda$3(StillWatchingDialog fragment, View view) {
      Function0<Unit> onContinue = fragment.onContinue;
      if (onContinue != null) {
         onContinue.invoke();
      }

      fragment.dismiss();
   }

   /**
    * Same order as the continue handler: the optional onBack first, then dismiss().
    */
   public static final void onBackClicked$lambda$5(StillWatchingDialog fragment, View view) {
      Function0<Unit> onBack = fragment.onBack;
      if (onBack != null) {
         onBack.invoke();
      }

      fragment.dismiss();
   }

   public static final class Companion {
      public Companion() {
      }

      /**
       * Takes no arguments; callbacks are supplied afterwards through the setters.
       */
      public final StillWatchingDialog newInstance() {
         return new StillWatchingDialog();
      }
   }
}
