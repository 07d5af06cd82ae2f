package com.brightcove.ssai.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brightcove.iab.vast.Companion;
import com.brightcove.player.display.tasks.LoadImageTask;
import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.ListensFor;
import com.brightcove.player.util.Objects;
import com.brightcove.ssai.ad.Ad;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * Associates and displays companion ads as they start and end. The owner of this
 * component adds a container to house companion ads; the container is associated with
 * the <code>Companion</code> object of the <code>startCompanion</code> event.
 * <p>
 * This component emits the following events:
 * <ul>
 * <li><code>renderedCompanion</code></li>
 * </ul>
 * <p>
 * This component listens for the following events:
 * <ul>
 * <li><code>startCompanion</code></li>
 * <li><code>endCompanion</code></li>
 * <li><code>skipAd</code></li>
 * </ul>
 */
@Emits(events = {
        "renderedCompanion"
})
@ListensFor(events = {
        "startCompanion",
        "endCompanion",
        "skipAd"
})
public class CompanionAdHandler extends AbstractComponent {

    private static final String TAG = CompanionAdHandler.class.getSimpleName();

    private Context mContext;

    private Map<ViewGroup, Companion> mContainerMap = new HashMap<ViewGroup, Companion>();

    public CompanionAdHandler(Context context, EventEmitter eventEmitter) {
        super(eventEmitter, CompanionAdHandler.class);
        Objects.requireNonNull(context, "Context cannot be null");
        Objects.requireNonNull(eventEmitter, "EventEmitter cannot be null");

        mContext = context;

        addListener("startCompanion", new StartCompanionListener());
        addListener("endCompanion", new EndCompanionListener());
        addListener("skipAd", new SkipAdListener());

    }

    /**
     * Adds a container for the display of companion ads.
     * @param container The container in which to display companion ads.
     */
    public void addCompanionContainer(ViewGroup container) {
        // if we already have a container and are adding another, remove
        // the old container.
        if (!mContainerMap.isEmpty()) {
            // Only one container is kept at a time, so adding a second one drops the first along
            // with any companion it was showing; its view is not hidden or cleared here.
            clearCompanionContainers();
        }
        // A null value marks the container as free; setupCompanion fills only containers whose
        // value is null.
        mContainerMap.put(container, null);
    }

    /**
     * Clears companion containers present in the handler.
     */
    public void clearCompanionContainers() {
        mContainerMap.clear();
    }

    /**
     * Sets up a container for the eventual inclusion of an associated {@code Companion} ad as part
     * of the {@code StartCompanion} event.
     * @param event An object that represents the {@code Companion} ad associated as well as the
     *              {@code Ad} to which this companion belongs.
     * @param eventEmitter The emitter that is used to load the companion image.
     */
    private void setupCompanion(final Event event, final EventEmitter eventEmitter) {
        boolean containerUsed = false;
        // Only the first free container is used per startCompanion event, because the loop breaks
        // after it, even when loading fails.
        for (ViewGroup container : mContainerMap.keySet()) {
            Companion value = mContainerMap.get(container);
            if (value == null) {
                containerUsed = true;
                Companion companion = getCompanion(event);
                ImageView imageView = getImageView(container);

                // if imageView is null then container has no views, so create a new
                // image view.
                if (imageView == null) {
                    // The new view fills the container (MATCH_PARENT, -1, in both directions) so
                    // the image takes the container's whole area.
                    imageView = new ImageView(mContext);
                    container.addView(imageView, new ViewGroup.LayoutParams(-1, -1));
                }
                // The container is shown and recorded as busy only when an image load was actually
                // started; otherwise it stays free for the next companion.
                if (companion != null && loadCompanionResource(imageView, companion, eventEmitter)) {
                    setupClickThroughHandler(companion, imageView);
                    container.setVisibility(View.VISIBLE);
                    // Update the companion ad associated with this container.
                    mContainerMap.put(container, companion);
                    // renderedCompanion is emitted as soon as the load task starts, not when the
                    // image finishes loading, and only when the event carries an ssaiAd.
                    final Ad ad = event.getProperty("ssaiAd", Ad.class);
                    if (ad != null) {
                        emitRenderedCompanion(ad);
                    }
                } else {
                    Log.e(TAG, "Either no suitable companion ad exists or it could not be loaded. Ignoring.");
                }
                break;
            }
        }
        if (!containerUsed) {
            Log.w(TAG, "All containers are being used.  Ignoring.");
        }
    }

    /**
     * Gets the image view associated with a ViewGroup that is being used to display
     * a companion ad.
     * @param container ViewGroup that is being evaluated for the presence of an
     *                  <code>ImageView</code>.
     * @return <code>ImageView</code> associated with the <code>ViewGroup</code>
     * provided or <code>NULL</code> if one is not found.
     */
    private ImageView getImageView(ViewGroup container) {
        ImageView imageView = null;
        if (container.getChildCount() > 0) {
            // Returns the first ImageView child only; nested children and later image views are
            // ignored.
            for (int i = 0 ; i < container.getChildCount(); i++) {
                View view =container.getChildAt(i);
                if (view instanceof ImageView) {
                    imageView = (ImageView)view;
                    break;
                }
            }
        }
        return imageView;
    }


    /**
     * Gets a companion ad from a value of its associated property.
     * @param event The event that holds the companion in an event property.
     * @return The companion ad object associated with the event. Null if
     * one isn't found.
     */
    private Companion getCompanion(Event event) {
        Companion companion = null;
        // The property is read raw so a wrong type is logged instead of throwing a cast exception.
        Object obj = event.properties.get("vastCompanion");
        if (obj instanceof Companion) {
            companion = (Companion)obj;
        } else if (obj != null) {
            Log.e(TAG, "Was expecting a Companion object and found the type: "+obj.getClass().getSimpleName());
        } else {
            Log.e(TAG, "Found a null companion ad!");
        }
        return companion;
    }

    /**
     * Loads the resource associated with a companion for display in an image view.
     * @param imageView The {@code ImageView} to load the companion ad to.
     * @param companion The {@code Companion} to load to the image view.
     * @param eventEmitter The emitter handed to the image loading task.
     * @return true if the companion has a static resource that is being loaded.
     */
    private boolean loadCompanionResource(final ImageView imageView,
            final Companion companion, EventEmitter eventEmitter) {
        boolean loading = false;
        final LoadImageTask loadImageTask =
                new LoadImageTask(imageView, eventEmitter);
        final URI staticResource = getStaticResource(companion);
        if (staticResource != null) {
            loading = true;
            // The thread pool executor lets several image loads run at once instead of queuing
            // behind other AsyncTasks on the serial executor.
            loadImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, staticResource);
        }
        return loading;
    }

    // Only static resources are supported; a companion with only an iframe or HTML resource
    // returns null and is not shown.
    private URI getStaticResource(Companion companion) {
        return companion.getStaticResource() != null?companion.getStaticResource().getTextAsUri():null;
    }

    // Without a click-through URL no listener is set, so any listener left on a reused image view
    // from an earlier companion stays in place.
    private void setupClickThroughHandler(Companion companion, ImageView imageView) {
        if (companion.getCompanionClickThrough() != null) {
            imageView.setOnClickListener(new CompanionClickHandler(companion));
        }
    }

    /**
     * Emits a {@code RenderedCompanion} event from within the player.
     * @param ad The {@code Ad} to be assigned to the emitted event.
     */
    private void emitRenderedCompanion(final Ad ad) {
        final Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("ssaiAd", ad);
        eventEmitter.emit("renderedCompanion", properties);
    }


    private class CompanionClickHandler implements View.OnClickListener {
        private final String TAG = getClass().getSimpleName();
        private Companion companion;

        CompanionClickHandler(Companion companion) {
           this.companion = companion;
        }

        @Override
        public void onClick(View v) {
            try {
                Uri uri = Uri.parse(companion.getCompanionClickThrough());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK is needed because mContext may not be an Activity context, and starting
                // an activity from one without it throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (Exception e) {
                String id = companion.getId()!=null?companion.getId():"<none>";
                String ct = companion.getCompanionClickThrough()!=null?companion.getCompanionClickThrough():"<none>";
                Log.e(TAG, String.format("Could not start the browser on URL: %s, for <CompanionClickThrough>"
                            + " with identifier '%s'.", ct, id), e);
            }
        }
    }

    private class StartCompanionListener implements EventListener {

        @Override
        public void processEvent(Event event) {
            setupCompanion(event, eventEmitter);
        }
    }

    private class EndCompanionListener implements EventListener {
        @Override
        public void processEvent(Event event) {
            final Companion companion = getCompanion(event);
            if (companion != null) {
                for (ViewGroup container : mContainerMap.keySet()) {
                    final Companion value = mContainerMap.get(container);
                    // Reference equality: endCompanion must carry the same Companion instance
                    // given to startCompanion, or the container is never freed.
                    if (value == companion) {
                        // Removes the companion from the container.
                        mContainerMap.put(container, null);
                        // INVISIBLE rather than GONE keeps the container's layout space while no
                        // companion is shown.
                        container.setVisibility(View.INVISIBLE);

                        // Clear image from image view.
                        final ImageView imageView = getImageView(container);
                        if (imageView != null) {
                            // Clearing the bitmap stops the old companion showing again when the
                            // container is reused before a new image loads.
                            imageView.setImageBitmap(null);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * A skipped ad ends its companions with it: every container that shows one is freed and
     * cleared, as endCompanion does for a single companion.
     */
    private class SkipAdListener implements EventListener {
        @Override
        public void processEvent(Event event) {
            for (ViewGroup container : mContainerMap.keySet()) {
                if (mContainerMap.get(container) != null) {
                    mContainerMap.put(container, null);
                    container.setVisibility(View.INVISIBLE);
                    final ImageView imageView = getImageView(container);
                    if (imageView != null) {
                        imageView.setImageBitmap(null);
                    }
                }
            }
        }
    }
}
