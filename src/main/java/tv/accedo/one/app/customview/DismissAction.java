/*
 * Runnable that serves as the end action of the splash fade-out: it makes the view GONE and fully
 * transparent, then runs the view's dismiss callback if one is set.
 */
package tv.accedo.one.app.customview;

import android.view.View;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class DismissAction implements Runnable {

    public final SplashView splashView;

    public DismissAction(SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public final void run() {
        splashView.setVisibility(View.GONE);
        splashView.setAlpha(0.0f);
        Function0<Unit> onDismiss = splashView.getOnDismiss();
        if (onDismiss != null) {
            onDismiss.invoke();
        }
    }
}
