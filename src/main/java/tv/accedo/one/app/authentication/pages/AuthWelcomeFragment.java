/*
 * Shows the authentication welcome screen with a register button, a login button and the app logo.
 * Tapping a button navigates to the register or login destination. The view binding exists from
 * onCreateView until onDestroyView. While it is set, onViewCreated fills in the translated labels,
 * the button styles, the click listeners and the logo image.
 */
package tv.accedo.one.app.authentication.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.fragment.FragmentKt;

import com.fexy.gousatv.R;
import com.google.android.material.button.MaterialButton;

import dagger.android.support.DaggerFragment;

import app.ui.binding.AuthenticationWelcomeBinding;

import app.focus.ButtonStyling;

import app.binding.PrimaryElement;

import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.imageloader.ResourceLoader;
import tv.accedo.one.core.model.components.basic.ButtonComponent;

public final class AuthWelcomeFragment extends DaggerFragment {
    /**
     * Non-null only between onCreateView and onDestroyView; code that runs outside that window
     * finds it null.
     */
    public AuthenticationWelcomeBinding binding;

    /**
     * Navigates with the fragment's NavController, so the fragment must sit in a navigation host
     * when the click arrives. The clicked view is not used.
     */
    public static final void onRegisterClicked(AuthWelcomeFragment this$0, View view2) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        FragmentKt.findNavController(this$0).navigate(R.id.action_authWelcome_to_register);
    }

    public static final void onLoginClicked(AuthWelcomeFragment this$0, View view2) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        FragmentKt.findNavController(this$0).navigate(R.id.action_authWelcome_to_login);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The binding is stored before the root is read, so onViewCreated, which runs next,
        // reaches the same views.
        this.binding = AuthenticationWelcomeBinding.inflate(inflater, container, false);
        ConstraintLayout root = this.binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "inflate(inflater, contai\u2026nding = it\n        }.root");
        return root;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding stops the fragment, which can outlive its view, from holding the
        // destroyed view hierarchy.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Each block reads the binding again and skips its views when the binding is null.
        AuthenticationWelcomeBinding authenticationWelcomeBinding = this.binding;
        if (authenticationWelcomeBinding != null) {
            MaterialButton createAccountButton = authenticationWelcomeBinding.createAccountButton;
            if (createAccountButton != null) {
                createAccountButton.setText(BindingContext.translate$default(PrimaryElement.INSTANCE, "button.register", null, 0, 6, null));
                // Register uses the secondary design and login the primary one, so login is the
                // emphasized action.
                ButtonStyling.applyButtonDesign(createAccountButton, ButtonComponent.Design.SECONDARY);
                AuthWelcomeFragment fragment = this;
                createAccountButton.setOnClickListener(view1 -> onRegisterClicked(fragment, view1));
            }
        }
        AuthenticationWelcomeBinding authenticationWelcomeBinding2 = this.binding;
        if (authenticationWelcomeBinding2 != null) {
            MaterialButton loginButton = authenticationWelcomeBinding2.loginButton;
            if (loginButton != null) {
                loginButton.setText(BindingContext.translate$default(PrimaryElement.INSTANCE, "button.login", null, 0, 6, null));
                ButtonStyling.applyButtonDesign(loginButton, ButtonComponent.Design.PRIMARY);
                AuthWelcomeFragment fragment = this;
                loginButton.setOnClickListener(view1 -> onLoginClicked(fragment, view1));
            }
        }
        AuthenticationWelcomeBinding authenticationWelcomeBinding3 = this.binding;
        if (authenticationWelcomeBinding3 != null) {
            AppCompatImageView appLogo = authenticationWelcomeBinding3.appLogo;
            if (appLogo != null) {
                // Both callbacks passed to the loader do nothing.
                ResourceLoader.INSTANCE.loadAppImage(appLogo, ResourceLoader.AppImage.APP_LOGO, true, () -> kotlin.Unit.INSTANCE, () -> kotlin.Unit.INSTANCE);
            }
        }
    }
}
