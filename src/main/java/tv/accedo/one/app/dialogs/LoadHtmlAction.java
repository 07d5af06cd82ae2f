/*
 * Callback that loads the terms-and-conditions HTML string into a given WebView. invoke casts its
 * argument to WebView, so passing any other type throws ClassCastException.
 */
package tv.accedo.one.app.dialogs;

import android.webkit.WebView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import tv.accedo.one.core.model.config.General;

public final class LoadHtmlAction extends Lambda implements Function1 {

    public final General.Legal.TermsAndConditions conditions;

    public LoadHtmlAction(General.Legal.TermsAndConditions conditions) {
        super(1);
        this.conditions = conditions;
    }

    /**
     * With a null base URL, the WebView uses about:blank as the page origin, so relative links in
     * the HTML have no host to resolve against.
     */
    public final void loadHtml(WebView webView) {
        // The data is loaded as raw UTF-8 HTML, so it is not read as URL-encoded.
        webView.loadDataWithBaseURL(null, conditions.getHtml(), "text/html", "UTF-8", null);
    }

    @Override
    public Object invoke(Object webview) {
        loadHtml((WebView) webview);
        return Unit.INSTANCE;
    }
}
