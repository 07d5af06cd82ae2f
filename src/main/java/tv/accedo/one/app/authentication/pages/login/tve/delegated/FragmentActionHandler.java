/*
 * Serves as the shared dismiss action for error dialogs on the delegated login screen. When it is
 * called with a dismissed dialog, it closes the screen through
 * FragmentDialogsKt.finishIfNoBackStack. One stateless INSTANCE is reused for every dialog.
 */
package tv.accedo.one.app.authentication.pages.login.tve.delegated;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import app.dialog.ErrorDialog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.ui2.FragmentDialogsKt;

public final class FragmentActionHandler extends Lambda<Unit> implements Function1<ErrorDialog, Unit> {
    public static final FragmentActionHandler INSTANCE = new FragmentActionHandler();

    public FragmentActionHandler() {
        super(1);
    }

    public final void handle(ErrorDialog errorDialog) {
        Intrinsics.checkNotNullParameter(errorDialog, "$this$null");
        FragmentDialogsKt.finishIfNoBackStack(errorDialog);
    }

    @Override
    public Unit invoke(ErrorDialog errorDialog) {
        handle(errorDialog);
        return Unit.INSTANCE;
    }
}
