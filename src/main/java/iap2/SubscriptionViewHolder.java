/*
 * Holds the inflated card binding, whose root becomes the holder's itemView, so IapPlansAdapter
 * reaches the card's text views through getBinding().
 */
package iap2;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.IapCardviewBinding;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionViewHolder extends RecyclerView.ViewHolder {
    public final IapCardviewBinding binding;

    public SubscriptionViewHolder(IapCardviewBinding binding) {
        super(binding.getRoot());
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.binding = binding;
    }

    public final IapCardviewBinding getBinding() {
        return this.binding;
    }
}
