/*
 * Wraps a schedule row's view binding, handing its root view to RecyclerView.ViewHolder and
 * exposing the binding for the adapter's bind code.
 */
package ui.epg;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ProgramScheduleBinding;

public final class ScheduleViewHolder extends RecyclerView.ViewHolder {

    public final ProgramScheduleBinding binding;

    public ScheduleViewHolder(ProgramScheduleBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public final ProgramScheduleBinding getBinding() {
        return binding;
    }
}
