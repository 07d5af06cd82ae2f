package app.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import components.ComponentViewFactory;

import df.j0_2;

import ff.d_2;

import gf.b_2;

import of.s_2;

import tv.accedo.one.core.databinding.BindingContext;

/**
 * Item views that are not ViewBindable are skipped on bind and unbind, and bind then returns
 * j0_2.a at once.
 */
public final class SelectableViewHolder extends RecyclerView.d0_2 implements ComponentViewFactory.ViewBindable {
  public SelectableViewHolder(View itemView) {
    super(itemView);
    s_2.f(itemView, "itemView");
  }

  // Delegates to the item view when it is bindable
  @Override
  public void unbind() {
    View itemView = this.a;
    ComponentViewFactory.ViewBindable viewBindable;
    if (itemView instanceof ComponentViewFactory.ViewBindable) {
      viewBindable = (ComponentViewFactory.ViewBindable) itemView;
    } else {
      viewBindable = null;
    }
    if (viewBindable != null) {
      viewBindable.unbind();
    }
  }

  @Override
  public void recycle() {
    // Uses the interface default instead of forwarding to the item view.
    ComponentViewFactory.ViewBindable.DefaultImpls.recycle(this);
  }

  // Delegates to the item view when it is bindable
  @Override
  public Object bind(BindingContext bindingContext, d_2<? super j0_2> $completion) {
    View itemView = this.a;
    ComponentViewFactory.ViewBindable viewBindable;
    if (itemView instanceof ComponentViewFactory.ViewBindable) {
      viewBindable = (ComponentViewFactory.ViewBindable) itemView;
    } else {
      viewBindable = null;
    }
    if (viewBindable != null) {
      Object result = viewBindable.bind(bindingContext, $completion);
      // A result equal to b_2.c() is passed back as-is. Any other result is replaced by j0_2.a.
      return result == b_2.c() ? result : j0_2.a;
    } else {
      return j0_2.a;
    }
  }
}
