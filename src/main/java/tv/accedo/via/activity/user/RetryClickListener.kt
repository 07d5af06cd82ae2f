package tv.accedo.via.activity.user

import android.view.View

/**
 * A single shared instance; clicks are deliberately ignored.
 */
internal object RetryClickListener : View.OnClickListener {
    /**
     * No need to do anything on retry click.
     */
    override fun onClick(v: View?) {
    }
}
