package tv.accedo.via.view.container.behavior;

import java.util.TimerTask;

public interface ViewBehavior {

    /**
     * Adds views at either end until the visible width plus the offset is covered; the carousel
     * implementation wraps indices so the adapter repeats endlessly.
     */
    void addChildren(int scrollOffset);

    /**
     * Drops views whose bounds lie entirely outside the visible width shifted by the given offset.
     */
    void removeChildren(int left);

    /**
     * Position all the children.  This does a layout().
     */
    void positionChildren();

    /**
     * Move the children in relation to the scroll offset.
     *
     * @param deltaYChange change since last MotionEvent
     */
    int handleTouchMoveUpdate(int deltaYChange, int velocityX);

    /**
     * Action_up touch event with info regarding it's speed.
     *
     * @param velocityY speed within the view
     */
    void handleTouchUp(int velocityY, int velocityX);

    void reset();

    /**
     * Called with the timer interval.  Implementing class should handle the auto sliding.
     * @param interval interval in seconds between each auto slide
     * @return the scheduled TimerTask
     */
    TimerTask autoSlide(float interval);

    /**
     * Cancel the auto sliding.
     */
    void cancelAutoSlide(TimerTask autoSlideTimerTask);

    /**
     * True when the current locale lays out right to left; fling boundaries and auto-slide
     * direction mirror on it.
     */
    boolean isRTL();

    /**
     * Decides from the raw movement whether the container takes over the touch stream from its
     * children.
     */
    boolean mayIntercept(int deltaY, int deltaX, int touchSlop);
}
