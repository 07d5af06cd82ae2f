/*
 * Base for the app's dependency-injected activities, each tied to one AndroidViewModel subclass
 * that it names through viewModel() and builds in onCreate with the injected factory. Activities
 * other than InitializationActivity finish at once when InitializationHelper reports the app
 * uninitialized. Receivers follow the resume/pause cycle: onResume registers them and onPause
 * unregisters them. The snackbar receiver is registered only if createSnackBarReceiver ran before
 * onResume. The class also provides toolbar title styling, a progress spinner, an offline dialog
 * and a cast-session check.
 */
package tv.accedo.via.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.cast.framework.CastSession

import dagger.android.support.DaggerAppCompatActivity

import javax.inject.Inject

import tv.accedo.via.R
import tv.accedo.via.base.LoadingEvent
import tv.accedo.via.configuration.ConfigManager
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.font.Fonts
import tv.accedo.via.configuration.transition.Transitions
import tv.accedo.via.decorator.ActivityDecorator
import tv.accedo.via.navigation.actionbar.CustomTypefaceSpan
import tv.accedo.via.util.BroadcastHelper
import tv.accedo.via.util.DialogUtil
import tv.accedo.via.util.NetworkStatusReceiver
import tv.accedo.via.util.ProgressIndicator
import tv.accedo.via.util.SnackyBarUtil
import tv.accedo.via.util.initialization.InitializationHelper
import tv.accedo.via.util.orientation.OrientationLocker

abstract class BaseActivity<VM : AndroidViewModel> : DaggerAppCompatActivity() {

    @Inject
    lateinit var configManager: ConfigManager

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // android screen resolution.
    val metrics: DisplayMetrics by lazy { DisplayMetrics() }

    protected val mProgressIndicator by lazy {
        ProgressIndicator(this)
    }

    /**
     * Replaced on every onResume and unregistered in onPause, so at most one instance is
     * registered at a time.
     */
    private lateinit var networkStatusReceiver: NetworkStatusReceiver

    abstract fun viewModel(): Class<VM>

    lateinit var viewModel: VM

    private lateinit var receiver: BroadcastReceiver

    /**
     * Only read here, in onResume. While true, the next-enter/previous-exit transition pair is
     * used; otherwise the previous-enter/next-exit pair is used.
     */
    @JvmField
    var mIsActivityNew = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After this early return, viewModel stays unset, and reading it throws
        // UninitializedPropertyAccessException.
        if (this !is InitializationActivity && !InitializationHelper.isAppInitialized(this)) {
            finish()
            return
        }
        // Scoped to this activity's ViewModelStore, so the same instance survives configuration
        // changes.
        viewModel = ViewModelProvider(this, viewModelFactory).get(viewModel())
    }

    fun decorateActivity(lockOrientation: Boolean) {
        if (lockOrientation) {
            OrientationLocker.lockOrientation(this)
        }
        ActivityDecorator.decorateBaseTheme(this, ColorScheme.getHighlightColor())
        ActivityDecorator.decorateRecentTaskList(this, ColorScheme.getHighlightColor())
    }

    /**
     * The layout must hold R.id.toolbar with an R.id.toolbar_title child, or these lookups fail.
     */
    fun setToolbarTitle(title: String) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = toolbar.findViewById<TextView>(R.id.toolbar_title)
        val styledTitle = SpannableString(title).apply {
            // Both spans cover the whole string; for "Home" each spans 0..4.
            setSpan(CustomTypefaceSpan(Fonts.getParagraphTypeface()), 0, this.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(ColorScheme.getSecondaryForegroundColor()), 0, this.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        toolbarTitle.text = styledTitle
        // The title is left invisible, and this method never raises its alpha.
        toolbarTitle.alpha = 0.0f
    }

    fun createSnackBarReceiver(container: View) {
        // Nothing is registered here, because onResume does the registration. If this is called
        // after onResume, the receiver first listens at the next resume.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                SnackyBarUtil.createSnackyBar(container, intent.getStringExtra("message"), 0).show()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The isInitialized guards keep onPause from touching receivers that were never created,
        // such as the network receiver of InitializationActivity.
        if (::receiver.isInitialized) {
            BroadcastHelper.unregister(receiver, this)
        }
        if (::networkStatusReceiver.isInitialized) {
            unregisterReceiver(networkStatusReceiver)
        }
    }

    override fun onResume() {
        super.onResume()
        if (::receiver.isInitialized) {
            BroadcastHelper.registerSnackbarNotifier(receiver, this)
        }
        if (this !is InitializationActivity) {
            // A fresh instance on each resume pairs with the unregister call in onPause.
            networkStatusReceiver = NetworkStatusReceiver()
            registerReceiver(networkStatusReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
            if (Transitions.useCustomTransitions()) {
                if (mIsActivityNew) {
                    overridePendingTransition(Transitions.getNextEnterTransition(),
                            Transitions.getPreviousExitTransition())
                } else {
                    overridePendingTransition(Transitions.getPreviousEnterTransition(),
                            Transitions.getNextExitTransition())
                }
            }
        }
    }


    protected fun handleLoadingSpinnerVisibility(loadingEvent: LoadingEvent)
    {
        if(loadingEvent.isLoading)
        {
            mProgressIndicator.showProgress()
        }
        else
        {
            mProgressIndicator.hideProgress()
        }
    }

    /**
     * Java callers also get a no-argument overload, which passes shouldFinish = true.
     */
    @JvmOverloads
    protected fun showOfflineDialog(shouldFinish: Boolean = true)
    {
        DialogUtil.showOfflineDialog(this, shouldFinish)
    }

    fun isCastConnected(castSession: CastSession?): Boolean {
        // A session that is still connecting already counts as connected; a null session gives
        // false.
        return (castSession != null) && (castSession.isConnected || castSession.isConnecting)
    }
}
