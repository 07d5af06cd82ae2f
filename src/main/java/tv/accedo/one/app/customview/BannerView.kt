package tv.accedo.one.app.customview

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.fexy.gousatv.R
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import app.focus.ViewExtensions.getLifecycleScope
import app.ui.binding.BannerBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.device.whenLaidOut as afterMeasured
import app.device.getViewColor
import app.device.layoutInflater

open class BannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var hideJob: Job? = null

    val binding: BannerBinding = BannerBinding.inflate(
        context.layoutInflater,
        this, true)

    /**
     * Initializes the [BannerView] by setting up default values
     * and all necessary listeners
     */
    init {
        visibility = View.GONE
        binding.container.setBackgroundColor(this.getViewColor(R.color.dialogOverlayBackground))
        binding.background.setBackgroundColor(
            this.getViewColor(
                R.color.bannerExceptionBackground
            )
        )
        binding.message.setTextColor(this.getViewColor(R.color.bannerExceptionForeground))
        binding.closeButton.setOnClickListener {
            visibility = View.GONE
        }
    }

    /**
     * Shows the [BannerView], either with an animation or not.
     *
     * @param animated True if the [BannerView] should be shown with
     * animation, false otherwise
     */
    private fun showAnimated(animated: Boolean) {
        if (animated) animateShow() else visibility = View.VISIBLE
    }

    /**
     * Hides the [BannerView], either with an animation or not.
     *
     * @param animated True if the [BannerView] should be hidden with
     * animation, false otherwise
     */
    fun hide(animated: Boolean = false) {
        if (animated) animateHide() else visibility = View.GONE

    }

    /**
     * Shows the exception [BannerBinding] with the [text].
     *
     * @param text The message to display
     * @param overlayVisible Gives the user possibility that he/she can't interact with app when the
     * [BannerBinding] is visible
     * @param animated True to show the banner with animation, false otherwise
     * @param duration Hides the [BannerBinding] after this time is passed if > 0 (in milliseconds)
     */
    fun showException(text: String, overlayVisible: Boolean, animated: Boolean = false, duration: Long = 0) {
        // Cancels a pending auto-hide from an earlier call so it cannot hide this new message
        // early.
        hideJob?.cancel()
        //Enable or disable interaction with the application through the overlay
        setOverlayVisible(overlayVisible)

        //Determine the style of the background color and foreground color
        binding.background.setBackgroundColor(this.getViewColor(R.color.bannerExceptionBackground))
        binding.message.setTextColor(this.getViewColor(R.color.bannerExceptionForeground))

        //Get the message from the specified string
        binding.message.text = text

        //Hide the close button
        binding.closeButton.visibility = GONE
        // Clears the click listener set in init, so no hidden button can still close the banner.
        binding.closeButton.setOnClickListener(null)

        //Show the banner, either with animation or not
        showAnimated(animated)

        //If we need to hide the banner view after certain time has passed, we launch it here
        if(duration > 0) {
            // If no lifecycle scope is found, hideJob stays null and the banner is never hidden
            // automatically, even with a positive duration.
            hideJob = getLifecycleScope(this)?.launch {
                delay(duration)
                // The hide uses the same animated flag as the show, so an animated banner also
                // slides out.
                hide(animated)
            }
        }
    }

    /**
     * Enables you to enable (if [visible] is true) or disable (if [visible] is
     * false) clicks and touches passing the banner view. By default all click events are
     * passed and only the close button enables the banner to be hidden (if specified).
     *
     * @param visible True to consume all clicks and touched, false to pass all clicks and
     * touches.
     */
    fun setOverlayVisible(visible: Boolean) = binding.apply {
        //Determine whether clicks and touches should be passed on or not
        if (visible) {
            container.setBackgroundColor(getViewColor(R.color.dialogOverlayBackground))
            // A clickable container absorbs touches so they do not reach views behind the banner;
            // when not clickable, touches pass through.
            container.isClickable = true
        } else {
            container.background = null
            container.isClickable = false
        }
    }

    /**
     * Shows the banner view by animating it from top to bottom. The animation has a [delay]
     * start and has a [duration]. Both in milliseconds.
     */
    fun animateShow(delay: Long = 0, duration: Long = context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()) {
        visibility = VISIBLE
        // Waits for measurement because measuredHeight is 0 before layout, which would leave the
        // start offset at 0 and skip the slide.
        afterMeasured {
            // Apply start values and set interpolator and end listener
            translationY = -measuredHeight.toFloat()
            with(animate()) {
                interpolator = FastOutSlowInInterpolator()
                setListener(null)
                // Cancels any running hide animation first; that animation's listener was cleared
                // above, so its cancel callback does not set the view back to GONE.
                cancel()
                startDelay = delay
                this.duration = duration
                // Animate to end values
                translationY(0f)
            }
        }
    }

    /**
     * Hides the banner view by animating it upwards out of view. The animation has a [delay]
     * start and has a [duration]. Both in milliseconds.
     */
    fun animateHide(delay: Long = 0, duration: Long = context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()) {
        // Made visible first so a banner that is already GONE can still play the slide-out before
        // the end listener hides it.
        visibility = VISIBLE

        // Reset the start position
        translationY = 0f
        // Set an end listener, set the interpolator and play the animation
        val animator = this.animate().apply {
            interpolator = FastOutSlowInInterpolator()
            setListener(null)
            cancel()
            startDelay = delay
            this.duration = duration
            setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Both end and cancel set GONE, so the banner does not stay visible off screen
                    // when the animation is interrupted.
                    visibility = GONE
                    // Removes the listener from the shared view animator so later show animations
                    // do not hide the view when they end.
                    setListener(null)
                }
                override fun onAnimationCancel(animation: Animator) {
                    visibility = GONE
                    setListener(null)
                }
            })
        }
        animator.translationY(-measuredHeight.toFloat())
    }
}
