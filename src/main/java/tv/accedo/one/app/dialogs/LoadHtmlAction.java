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

    public final void loadHtml(WebView webView) {
        // The null encoding argument lets WebView treat the data as URL-encoded, unless it is
        // base64.
        webView.loadData(conditions.getHtml(), "text/html", null);
    }

    @Override
    public Object invoke(Object webview) {
        loadHtml((WebView) webview);
        return Unit.INSTANCE;
    }
}
