/*
 * Wraps a channel row's view binding, handing its root view to RecyclerView.ViewHolder and
 * exposing the binding for the adapter's bind code.
 */
package ui.epg;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ProgramListChannelBinding;

public final class ChannelViewHolder extends RecyclerView.ViewHolder {

    public final ProgramListChannelBinding binding;

    public ChannelViewHolder(ProgramListChannelBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public final ProgramListChannelBinding getBinding() {
        return binding;
    }
}
