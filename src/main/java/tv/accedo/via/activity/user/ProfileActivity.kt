/*
 * Shows the logged-in user's profile from UserUtils and offers subscriptions, privacy settings and
 * logout. The screen closes at once if there is no logged-in user or no user info. The privacy
 * button asks the consent repository of the injected RepositoryHolder for the user's terms and
 * opens UserPrivacyTermsActivity with them. Logout clears the local user and announces it before
 * closing.
 */
package tv.accedo.via.activity.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.Observer

import dagger.android.support.DaggerAppCompatActivity

import javax.inject.Inject

import tv.accedo.via.R
import tv.accedo.via.configuration.ConfigManager
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.repository.RepositoryHolder
import tv.accedo.via.repository.Status
import tv.accedo.via.util.AnalyticsManager
import tv.accedo.via.util.SingleLiveEvent
import tv.accedo.via.util.SocialLoginHelper
import tv.accedo.via.util.UserUtils

/**
 * The profile screen of the logged-in user, on the shared RepositoryHolder: the user's name and
 * email, the subscriptions, the privacy settings (the terms, for consent) and logout.
 */
class ProfileActivity : DaggerAppCompatActivity() {

    /**
     * dagger-android sets this while the base onCreate runs, so it is ready before any click
     * handler can use it.
     */
    @Inject
    lateinit var repositoryHolder: RepositoryHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userInfo = UserUtils.getUserInfo()
        if (!UserUtils.isLoggedIn() || userInfo == null) {
            finish()
            return
        }
        setContentView(R.layout.activity_profile)
        findViewById<View>(R.id.profile_parent).setBackgroundColor(ColorScheme.getBackgroundColor())
        findViewById<TextView>(R.id.profile_name).run {
            text = userInfo.displayName
            setTextColor(ColorScheme.getForegroundColor())
        }
        findViewById<TextView>(R.id.profile_email).run {
            text = userInfo.email
            setTextColor(ColorScheme.getSecondaryForegroundColor())
        }
        findViewById<Button>(R.id.profile_subscribe).run {
            text = Translations.getSubscribeButtonText()
            // The subscribe button shows only when in-app purchases are enabled and some product
            // can be bought.
            visibility = if (ConfigManager.getInstance().areInAppPurchasesEnabled() && UserUtils.purchasableProductExists()) View.VISIBLE else View.GONE
            setOnClickListener { startActivity(Intent(this@ProfileActivity, SubscriptionsActivity::class.java)) }
        }
        findViewById<Button>(R.id.profile_privacy).run {
            text = Translations.getTermsProfilePrivacySettings()
            setOnClickListener { openPrivacySettings() }
        }
        findViewById<Button>(R.id.profile_logout).run {
            text = Translations.getLogout()
            setOnClickListener { logout() }
        }
    }

    private fun openPrivacySettings() {
        // Each check gets a fresh SingleLiveEvent. A failed check or missing consent data opens
        // nothing and shows no message.
        repositoryHolder.consentRepo.checkUserConsent(SingleLiveEvent()).observe(this, Observer {
            val userConsent = it.data
            if (it.status == Status.SUCCESS && userConsent != null) {
                startActivity(Intent(this, UserPrivacyTermsActivity::class.java)
                        .putExtra("userTerms", userConsent.userTerms)
                        .putExtra("screenType", "profileScreen"))
            }
        })
    }

    private fun logout() {
        // The event is tracked first. Google's session and the stored user info are then cleared
        // before the logged-out broadcast, so screens reacting to it find the user already gone.
        AnalyticsManager.trackSelectContentEvent(resources.getString(R.string.ga_login_logout))
        SocialLoginHelper.logoutGoogle(this)
        UserUtils.clearUserInfo()
        UserUtils.broadcastLoggedOutEvent(this)
        finish()
    }
}
