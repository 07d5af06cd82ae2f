/*
 * Binds a list of scheduled programs to RecyclerView rows showing a title, subtitle, time and
 * description, each resolved through a per-item binding context. The program whose start and end
 * enclose the current time gets an on-now label, a play button and a progress bar. At most one
 * row, tracked by expandedPosition, shows its description. A click toggles it, rebinds every row
 * and asks the attached RecyclerView, held between the attach and detach callbacks, to scroll
 * there. Colors, the on-now text and click listeners are set once per view holder at creation,
 * while each bind sets content and visibility.
 */
package ui.epg;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ProgramScheduleBinding;

import com.fexy.gousatv.R;

import app.device.DeviceUtils;
import app.device.ScheduleTimeUtils;
import app.device.StringExtensionsKt;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.focus.StyleFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import repositories.ConfigRepository;

import tv.accedo.one.core.databinding.BindingContext;
import tv.accedo.one.core.model.config.Schedule;
import tv.accedo.one.core.model.content.ContentItem;

public final class ScheduleAdapter extends RecyclerView.Adapter<ScheduleViewHolder> {

    public interface OnPlayNowListener {
        void onPlayNow();
    }

    public final Schedule.Properties properties;
    public final ConfigRepository configRepository;
    public final BindingContext bindingContext;
    public final OnPlayNowListener playNowListener;
    /**
     * Built on first use from the configured time format and the repository's locale, then kept
     * for the adapter's lifetime.
     */
    public final Lazy<SimpleDateFormat> dateFormatLazy;
    public final ArrayList<ContentItem> schedule = new ArrayList<>();

    /**
     * Adapter position of the expanded row, or -1 when no row is expanded.
     */
    public int expandedPosition = -1;
    public RecyclerView recyclerView;

    public ScheduleAdapter(
        Schedule.Properties properties,
        ConfigRepository configRepository,
        BindingContext bindingContext,
        OnPlayNowListener playNowClickListener
    ) {
        this.properties = properties;
        this.configRepository = configRepository;
        this.bindingContext = bindingContext;
        this.playNowListener = playNowClickListener;
        this.dateFormatLazy = LazyKt.lazy(
            () -> new SimpleDateFormat(this.properties.getScheduleTimeFormat(), StringExtensionsKt.toLocale(this.configRepository.getLocale()))
        );
    }

    public final ScheduleAdapter setSchedule(
        List<ContentItem> newSchedule
    ) {
        schedule.clear();
        schedule.addAll(newSchedule);
        // Positions from the old list no longer name the same program, so any expansion is
        // dropped.
        expandedPosition = -1;
        notifyDataSetChanged();
        return this;
    }

    public final SimpleDateFormat getDateFormat() {
        return dateFormatLazy.getValue();
    }

    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, int position) {
        ContentItem item = schedule.get(position);
        BindingContext context = bindingContext.withBinding(item);

        long startTime = ScheduleTimeUtils.getStartTime(item);
        long endTime = ScheduleTimeUtils.getEndTime(item);
        long currentTime = System.currentTimeMillis();
        // The end is exclusive: with start 1000 and end 2000, a current time of 2000 is not on
        // now.
        boolean currentPrograms = startTime <= currentTime && currentTime < endTime;

        holder.getBinding().title.setText(context.resolve(properties.getScheduleTitle()));
        holder.getBinding().subtitle.setText(context.resolve(properties.getScheduleSubTitle()));
        // A non-empty Liquid time template takes precedence; otherwise the start time is formatted
        // with the lazily built date format.
        holder.getBinding().time.setText(
            properties.getScheduleTimeFormatLiquid().length() > 0 ?
                context.resolve(properties.getScheduleTimeFormatLiquid()) :
                getDateFormat().format(new Date(startTime))
        );
        holder.getBinding().description.setText(context.resolve(properties.getScheduleDescription()));

        // This reads the text just set, so an empty resolved subtitle hides the view and lets the
        // title use two lines.
        if (holder.getBinding().subtitle.getText().length() == 0) {
            holder.getBinding().subtitle.setVisibility(View.GONE);
            holder.getBinding().title.setMaxLines(2);
        } else {
            holder.getBinding().subtitle.setVisibility(View.VISIBLE);
            holder.getBinding().title.setMaxLines(1);
        }

        // INVISIBLE keeps these views' space in the layout, unlike the progress bar below, which
        // is removed with GONE.
        int currentProgramsVisibility = currentPrograms ? View.VISIBLE : View.INVISIBLE;

        holder.getBinding().onNow.setVisibility(currentProgramsVisibility);
        holder.getBinding().timeBg.setVisibility(currentProgramsVisibility);
        holder.getBinding().play.setVisibility(currentProgramsVisibility);

        holder.getBinding().time.setAlpha(currentPrograms ? 1f : 0.7f);

        ProgressBar progressBar = holder.getBinding().progressbar;
        if (currentPrograms) {
            progressBar.setVisibility(View.VISIBLE);
            // Max and progress are in milliseconds. A 30-minute program that started 10 minutes
            // ago gets max 1,800,000 and progress 600,000, so it is one third filled.
            progressBar.setMax((int) (endTime - startTime));
            progressBar.setProgress((int) (System.currentTimeMillis() - startTime));
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // Because a click rebinds every row, the expanded row's description restarts its 300 ms
        // fade from transparent on each rebind.
        if (expandedPosition == position) {
            holder.getBinding().descriptionContainer.setVisibility(View.VISIBLE);
            holder.getBinding().descriptionContainer.setAlpha(0f);
            holder.getBinding().descriptionContainer.animate()
                .setDuration(300)
                .alpha(1f);
        } else {
            holder.getBinding().descriptionContainer.setVisibility(View.GONE);
        }

        // The last row has no divider below it.
        holder.getBinding().divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return schedule.size();
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = DeviceUtils.getLayoutInflater(context);

        ProgramScheduleBinding binding = ProgramScheduleBinding.inflate(inflater, parent, false);

        ScheduleViewHolder holder = new ScheduleViewHolder(binding);

        int color = StyleFactory.getItemColor(holder, R.color.tabMenuForeground);

        holder.getBinding().time.setTextColor(color);
        holder.getBinding().title.setTextColor(color);
        holder.getBinding().description.setTextColor(color);
        // An alpha of 25 out of 255, about 10 percent, tints these backgrounds with the same
        // color.
        int alphaColor = ColorUtils.setAlphaComponent(color, 25);
        holder.getBinding().timeBg.setBackgroundColor(alphaColor);
        holder.getBinding().descriptionContainer.setBackgroundColor(alphaColor);
        holder.getBinding().divider.setBackgroundColor(alphaColor);

        int textColor = StyleFactory.getItemColor(holder, R.color.tabMenuForeground);
        holder.getBinding().onNow.setTextColor(textColor);
        holder.getBinding().subtitle.setTextColor(textColor);

        int progressBarColor = StyleFactory.getItemColor(holder, R.color.buttonPrimaryBackground);
        holder.getBinding().progressbar.setProgressTintList(ColorStateList.valueOf(progressBarColor));

        int backgroundColor = StyleFactory.getItemColorAlpha(holder, R.color.pageHeadingForeground, 0.1f);
        holder.getBinding().progressbar.setBackgroundColor(backgroundColor);

        // The on-now label is translated once per holder from the "programlist.onNow" key.
        holder.getBinding().onNow.setText(BindingContext.translate$default(bindingContext, "programlist.onNow", null, 0, 6, null));

        holder.getBinding().play.setOnClickListener(it -> playNowListener.onPlayNow());

        // Tapping an item toggles its description and scrolls to it.
        holder.itemView.setOnClickListener(it -> {
            // The position is read at click time. Clicking the expanded row collapses it, while
            // clicking another row expands that one and collapses the previous row.
            int position = holder.getBindingAdapterPosition();
            expandedPosition = expandedPosition == position ? -1 : position;
            notifyDataSetChanged();

            // recyclerView is null while the adapter is detached, so scrolling is skipped then.
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(position);
            }
        });

        return holder;
    }

    // Keeps the attached RecyclerView for scrolling.
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    // Drops the RecyclerView reference once detached.
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }
}
