/*
 * Callback that renders the terms-and-conditions markdown into a given TextView using Markwon.
 * invoke casts its argument to TextView and returns Unit.
 */
package tv.accedo.one.app.dialogs;

import android.widget.TextView;

import kotlin.Unit;

import io.noties.markwon.Markwon;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import tv.accedo.one.core.model.config.General;

public final class RenderMarkdownAction extends Lambda implements Function1 {

    public final General.Legal.TermsAndConditions conditions;

    public RenderMarkdownAction(General.Legal.TermsAndConditions conditions) {
        super(1);
        this.conditions = conditions;
    }

    public final void renderMarkdown(TextView textView) {
        // A new Markwon instance with default settings is built on every call, from the TextView's
        // own context.
        Markwon.create(textView.getContext()).setMarkdown(textView, conditions.getMarkdown());
    }

    @Override
    public Object invoke(Object textView) {
        renderMarkdown((TextView) textView);
        return Unit.INSTANCE;
    }
}
