package tv.accedo.via.util.autosliding;

import java.util.Timer;
import java.util.TimerTask;

/**
 * AutoSlideTimerManager acts as a central controller for auto sliding.
 * It schedules the slides that need to auto slide and stops them when needed.
 * 
 */

public class AutoSlideTimerManager extends Timer{

    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    private static AutoSlideTimerManager mAutoSlideTimerManager;
    /**
     * Starts as true. This class only stores the flag and never reads it when scheduling, so
     * callers must check getShouldAutoSlide themselves.
     */
    private boolean shouldAutoSlide = true;

    /**
     * Private so that getInstance is the only way to get a timer, which keeps every slide on one
     * shared timer thread.
     */
    private AutoSlideTimerManager() {

    }

    /**
     * Provides a static instance of AutoSlideTimerManager
     * 
     * @return instance of AutoSlideTimerManager
     */

    public synchronized static AutoSlideTimerManager getInstance() {
        // The check and the creation run under the class lock, so two threads calling at once
        // still get the same instance.
        if (null == mAutoSlideTimerManager)
             mAutoSlideTimerManager = new AutoSlideTimerManager();

        return mAutoSlideTimerManager;
    }

    /**
     * Adds a slide and triggers it to slide in a specific period of time passed
     * as the second parameter
     * 
     * @param timerTask Runnable task should be done each time slide
     * @param time      Duration between slides
     */

    public void addAutoSlide(TimerTask timerTask, long time){
        // The first run is one full period after scheduling, not immediately. With time = 5000,
        // the task runs at 5 s, 10 s, 15 s and so on. A task that has already been scheduled or
        // cancelled cannot be passed in again, so callers need a new TimerTask each time.
        mAutoSlideTimerManager.scheduleAtFixedRate(timerTask, time, time);
    }

    /**
     * Cancels a specific slide behavior
     * 
     * @param timerTask Runnable task which is done each time slide
     */

    public void cancelAutoSlide(TimerTask timerTask){
        // This stops only this task; the shared timer and its other slides keep running.
        timerTask.cancel();
    }

    /**
     * Only sets the flag; tasks that are already scheduled keep running.
     */
    public void setShouldAutoSlide(boolean shouldAutoSlide) {
        this.shouldAutoSlide = shouldAutoSlide;
    }

    public boolean getShouldAutoSlide() {
        return shouldAutoSlide;
    }
}
