/*
 * Renders a horizontal, page-snapping carousel of hero items into an empty cell, and leaves an
 * already populated cell unchanged. The page last shown is stored in the default shared
 * preferences under a key built from the container's hashCode, written whenever scrolling comes to
 * rest and read back both to restore the page and to pick the next auto-slide target. When more
 * than one item survives filtering, a dot indicator is added and, if the container's attributes
 * ask for it, a timer task registered with AutoSlideTimerManager scrolls one page on each time it
 * runs, wrapping from the last page back to the first.
 */
package tv.accedo.via.render.container.hero;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;
import java.util.TimerTask;

import tv.accedo.via.R;
import tv.accedo.via.configuration.color.ColorScheme;
import tv.accedo.via.model.Container;
import tv.accedo.via.model.Item;
import tv.accedo.via.render.container.ContainerDecorator;
import tv.accedo.via.render.container.ContainerRenderer;
import tv.accedo.via.render.container.DefaultContainerDecorator;
import tv.accedo.via.render.item.ItemUtils;
import tv.accedo.via.util.autosliding.AutoSlideTimerManager;
import tv.accedo.via.util.render.RendererUtils;

public class HeroContainer implements ContainerRenderer {

    /**
     * Template cell id
     */
    private static final String TEMPLATE_ID = "go-container-hero";
    /**
     * Prefix of the per-container preference key; with a container hashCode of 42 the key is
     * "currentPosition42".
     */
    private static final String KEY_CURRENT_POSITION = "currentPosition";
    /**
     * Divided by the screen's densityDpi to give LinearSmoothScroller its milliseconds per pixel;
     * at 160 dpi the step to the next page takes about 0.94 ms per pixel, while the rewind to the
     * first page takes about 0.006.
     */
    private static final float SCROLL_TO_NEXT_ITEM_SPEED = 150f;
    private static final float SCROLL_TO_START_SPEED = 1f;

    /**
     * The container decorator
     */
    private ContainerDecorator mContainerDecorator = DefaultContainerDecorator.getInstance();
    private TimerTask mAutoSlideTask;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean supports(String cellId) {
        return cellId.equalsIgnoreCase(TEMPLATE_ID);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void renderFromEmptyView(Container container, ViewGroup parentCell) {
        if (container.getItems().isEmpty()) {
            return;
        }
        mContainerDecorator.decorateEmptyView(container, parentCell, false);
        Context context = parentCell.getContext();
        RecyclerView list = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.container_hero, parentCell, false);
        // disable nested scrolling
        list.setNestedScrollingEnabled(false);
        parentCell.addView(list);
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(parentCell.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        if (container.getItems() != null && !container.getItems().isEmpty()) {
            List<Item> filteredItems = ItemUtils.addImageTypeToItemAttributes(RendererUtils.filterOutItemsWhichShouldNotRender(container.getItems()), "background");
            HeroAdapter adapter = new HeroAdapter(filteredItems);
            list.setAdapter(adapter);
            // PagerSnapHelper makes every fling or drag settle with one item snapped into place,
            // which gives the page-by-page behaviour the indicator and auto-slide rely on.
            new PagerSnapHelper().attachToRecyclerView(list);
            if (filteredItems.size() > 1) {
                list.addItemDecoration(new HeroPagerIndicatorDecoration(ColorScheme.getForegroundColor(), ColorScheme.getGradientFromForeground(0.2f)));
                list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Position is saved only once scrolling settles, so intermediate positions
                        // are never stored; auto-slide scrolls also end here, which is how each
                        // step moves the stored page forward.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                            int currentPosition = layoutManager.findFirstVisibleItemPosition();
                            if (currentPosition != -1) {
                                saveCurrentPosition(context, container.hashCode(), currentPosition);
                            }
                        }

                    }
                });
                list.scrollToPosition(getCurrentPosition(context, container.hashCode()));

                setupAutoSlide(context, container, list);
            }
        }
    }

    private static void saveCurrentPosition(Context context, int id, int position) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putInt(KEY_CURRENT_POSITION + id, position)
                .apply();
    }

    private int getCurrentPosition(Context context, int containerHashCode) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_CURRENT_POSITION + containerHashCode, 0);
    }

    /**
     * Auto-slide runs only when the "autoslide" attribute parses as true (Boolean.parseBoolean
     * accepts "true" in any case and gives false for null) and "autoslideDuration" holds at least
     * 1 second; "2.5" starts a task with 2500 ms, "0.5" starts nothing, and a non-numeric value
     * makes Float.valueOf throw NumberFormatException.
     */
    private void setupAutoSlide(Context context, Container container, RecyclerView list) {
        // Don't autoslide if Default behaviour
        if (Boolean.parseBoolean((String) container.getAttributes().get("autoslide"))) {

            String timerValueString = (String) container.getAttributes().get("autoslideDuration");
            if (!TextUtils.isEmpty(timerValueString)) {
                float timerValue = Float.valueOf(timerValueString);
                //can't show items too quickly. otherwise, disable this.
                if (timerValue >= 1f) {
                    startAutoSlideTask(list, context, container.hashCode(), timerValue);
                }
            }
        } else {
            list.scrollToPosition(getCurrentPosition(context, container.hashCode()));
        }
    }

    private void startAutoSlideTask(RecyclerView list, Context context, int containerHashCode, float timerValue) {
        // Each run scrolls only while AutoSlideTimerManager reports that auto-sliding is allowed;
        // the duration in seconds is handed to the manager as milliseconds, so 3 becomes 3000.
        TimerTask autoSlideTask = new TimerTask() {
            @Override
            public void run() {
                if (AutoSlideTimerManager.getInstance().getShouldAutoSlide()) {
                    autoSlideHeroItem(list, context, containerHashCode);
                }
            }
        };
        AutoSlideTimerManager.getInstance().addAutoSlide(autoSlideTask, (long) (timerValue * 1000));
    }

    private void autoSlideHeroItem(final RecyclerView list, final Context context, int containerHashCode) {
        int currentPosition = getCurrentPosition(context, containerHashCode);
        float scrollToSpeed = SCROLL_TO_NEXT_ITEM_SPEED;

        // The target is the stored page plus one; on the last page the position is set to -1 so
        // the increment yields 0, and the slow speed is swapped for the fast rewind. With four
        // items, stored page 1 scrolls to 2 at speed 150, stored page 3 scrolls to 0 at speed 1.
        if (currentPosition == Objects.requireNonNull(list.getAdapter()).getItemCount() - 1) {
            currentPosition = -1;
            scrollToSpeed = SCROLL_TO_START_SPEED;
        }

        final float finalSpeed = scrollToSpeed;
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(context) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return finalSpeed / displayMetrics.densityDpi;
            }

        };

        smoothScroller.setTargetPosition(++currentPosition);
        Objects.requireNonNull(list.getLayoutManager()).startSmoothScroll(smoothScroller);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void renderFromPopulatedView(Container container, ViewGroup parentCell) {
        //  We currently do not support a second rendering.
    }

}
