/*
 * Returns the Application held by an AndroidViewModel, throwing through Kotlin's null checks if
 * the view model or its application is null.
 */
package app.focus;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class ApplicationExtensions {
    public static final Application applicationOf(final AndroidViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "<this>");
        final Application application = viewModel.getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "<get-application>");
        return application;
    }
}
