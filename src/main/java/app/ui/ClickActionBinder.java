/*
 * Turns a view into a trigger for an optional action. When an action is given, each click passes
 * it to the listener together with the binder's current binding context narrowed to
 * PrimaryElement. Each setBindingContext call swaps that context and makes the view focusable only
 * if an action exists. Without an action, no click listener is installed and the view is made
 * non-focusable on binding.
 */
package app.ui;

import android.view.View;

import app.binding.BindingFactory;
import app.binding.PrimaryElement;
import components.ComponentViewFactory;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.OneAction;

public final class ClickActionBinder implements ComponentViewFactory.Bindable {
    public final OneAction action;
    public final ComponentViewFactory.ActionListener actionListener;
    public BindingContext bindingContext;
    public final View view;

    public ClickActionBinder(View view, OneAction action, ComponentViewFactory.ActionListener actionListener) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(actionListener, "actionListener");
        this.view = view;
        this.action = action;
        this.actionListener = actionListener;
        // Starts with a fresh context, so a click that comes before any setBindingContext call
        // still has one to pass.
        this.bindingContext = BindingFactory.createContext();
        if (action != null) {
            ClickActionBinder binder = this;
            view.setOnClickListener(clicked -> onClick(binder, clicked));
        }

    }

    /**
     * Reads action and bindingContext when the click happens, so the listener receives whichever
     * context was set most recently.
     */
    public static final void onClick(ClickActionBinder binder, View view) {
        Intrinsics.checkNotNullParameter(binder, "this$0");
        ComponentViewFactory.ActionListener listener = binder.actionListener;
        OneAction action = binder.action;
        listener.onActionRequested(action, binder.bindingContext.withContext(PrimaryElement.INSTANCE));
    }

    @Override
    public void apply() {
        ComponentViewFactory.Bindable.DefaultImpls.apply(this);
    }

    @Override
    public Object setBindingContext(BindingContext bindingContext, Continuation<? super Unit> continuation) {
        this.bindingContext = bindingContext;
        View target = this.view;
        boolean focusable;
        if (this.action != null) {
            focusable = true;
        } else {
            focusable = false;
        }

        target.setFocusable(focusable);
        // Completes without suspending; the continuation is never used.
        return Unit.INSTANCE;
    }

    @Override
    public void release() {
    }
}
