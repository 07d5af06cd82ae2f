/*
 * Callback that loads the terms-and-conditions URL into a given WebView. invoke casts its argument
 * to WebView and returns Unit.
 */
package tv.accedo.one.app.dialogs;

import android.webkit.WebView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import tv.accedo.one.core.model.config.General;

public final class LoadUrlAction extends Lambda implements Function1 {

    public final General.Legal.TermsAndConditions conditions;

    public LoadUrlAction(General.Legal.TermsAndConditions conditions) {
        super(1);
        this.conditions = conditions;
    }

    public final void loadUrl(WebView webView) {
        // The URL is read each time the action runs, from the conditions object captured at
        // construction.
        webView.loadUrl(conditions.getUrl());
    }

    @Override
    public Object invoke(Object webView) {
        loadUrl((WebView) webView);
        return Unit.INSTANCE;
    }
}
