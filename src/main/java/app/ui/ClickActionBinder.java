package app.ui;

import android.view.View;

import app.binding.BindingFactory;
import app.binding.PrimaryElement;
import app.component.ComponentViewFactory;

import df.j0_2;

import ff.d_2;

import of.s_2;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.OneAction;

/**
 * Sends the view's click to the action listener and makes the view focusable only when there is an
 * action.
 */
public final class ClickActionBinder implements ComponentViewFactory.Bindable {
    public final OneAction action;
    public final ComponentViewFactory.ActionListener actionListener;
    public BindingContext bindingContext;
    public final View view;

    public ClickActionBinder(View view, OneAction action, ComponentViewFactory.ActionListener actionListener) {
        s_2.f(view, "view");
        s_2.f(actionListener, "actionListener");
        this.view = view;
        this.action = action;
        this.actionListener = actionListener;
        // A context is set at construction so a click before the first bind still has one to pass
        // on.
        this.bindingContext = BindingFactory.createContext();
        // With no action no click listener is installed, so clicks on the view do nothing here.
        if (action != null) {
            ClickActionBinder binder = this;
            view.setOnClickListener(clicked -> onClick(binder, clicked));
        }

    }

    public static final void onClick(ClickActionBinder binder, View view) {
        s_2.f(binder, "this$0");
        ComponentViewFactory.ActionListener listener = binder.actionListener;
        OneAction action = binder.action;
        // Reads bindingContext at click time, so the context from the latest bind is the one used.
        listener.onAction(action, binder.bindingContext.withContext(PrimaryElement.ELEMENT));
    }

    @Override
    public void applyDefaults() {
        ComponentViewFactory.Bindable.DefaultImpls.applyDefaults(this);
    }

    @Override
    public Object bind(BindingContext bindingContext, d_2<? super j0_2> continuation) {
        this.bindingContext = bindingContext;
        View target = this.view;
        boolean focusable;
        // Without an action the view cannot take focus, so it is skipped during focus navigation.
        if (this.action != null) {
            focusable = true;
        } else {
            focusable = false;
        }

        target.setFocusable(focusable);
        return j0_2.a;
    }

    @Override
    public void reset() {
    }
}
