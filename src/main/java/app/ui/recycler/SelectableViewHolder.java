package app.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import components.ComponentViewFactory;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.internal.Intrinsics;

import tv.accedo.one.core.databinding.BindingContext;

/**
 * Item views that are not ViewBindable are skipped on bind and unbind, and bind then returns
 * Unit.INSTANCE at once.
 */
public final class SelectableViewHolder extends RecyclerView.ViewHolder implements ComponentViewFactory.ViewBindable {
  public SelectableViewHolder(View itemView) {
    super(itemView);
    Intrinsics.checkNotNullParameter(itemView, "itemView");
  }

  // Delegates to the item view when it is bindable
  @Override
  public void unbind() {
    View itemView = this.itemView;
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
  public Object bind(BindingContext bindingContext, Continuation<? super Unit> $completion) {
    View itemView = this.itemView;
    ComponentViewFactory.ViewBindable viewBindable;
    if (itemView instanceof ComponentViewFactory.ViewBindable) {
      viewBindable = (ComponentViewFactory.ViewBindable) itemView;
    } else {
      viewBindable = null;
    }
    if (viewBindable != null) {
      Object result = viewBindable.bind(bindingContext, $completion);
      // A result equal to IntrinsicsKt.getCOROUTINE_SUSPENDED() is passed back as-is. Any other result is replaced by Unit.INSTANCE.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    } else {
      return Unit.INSTANCE;
    }
  }
}
