/*
 * Hosts the authentication flow in one navigation graph, and picks that graph's start screen at
 * creation from the launch arguments and the remote config. launch packs three values into the
 * intent extras. onCreate reads the arguments back through navArgs, chooses a destination, builds
 * that destination's argument bundle and sets the graph. Back and up presses go to the nav
 * controller first and reach the activity only when its back stack cannot pop.
 */
package tv.accedo.one.app.authentication

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import app.base.BaseActivity
import app.device.FeatureConfigKt.hasEnabledIap
import app.device.FeatureConfigKt.hasEnabledTveAccount
import app.device.FeatureConfigKt.isRegistrationEnabled
import app.device.isTv
import app.ui2.ActivityExtensionsKt.applyScreenOrientation
import app.ui2.WindowBarsKt.applyThemeBarColors
import auth2.AuthenticationActivityArgs
import com.fexy.gousatv.R
import iap.IAPFragmentArgs
import javax.inject.Inject
import auth.login.LoginNavArgs
import repositories.ConfigRepository
import tv.accedo.one.core.analytics.OneAnalytics

class AuthenticationActivity : BaseActivity() {
    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var analytics: OneAnalytics

    /**
     * The host fragment is found by its tag in the inflated layout, so the first access must come
     * after setContentView; before that the lookup returns null and the cast throws.
     */
    private val navController by lazy {
        val navigationHostFragment = supportFragmentManager.findFragmentByTag("NavHostFragment") as NavHostFragment
        navigationHostFragment.navController
    }

    private val authArguments by navArgs<AuthenticationActivityArgs>()

    override fun onBackPressed() {
        // popBackStack returns false when nothing is left to pop, so the activity itself handles
        // back only at the graph's root.
        if (!navController.popBackStack()) super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyThemeBarColors(window)
        applyScreenOrientation(this, configRepository.s3ConfigOrDefault.general.screenOrientation)

        setContentView(R.layout.authentication_activity)

        val isRegistrationEnabled = isRegistrationEnabled(configRepository.s3ConfigOrDefault)
        val isIAPEnabled = hasEnabledIap(configRepository.s3ConfigOrDefault)

        // A requested start screen is used only when its feature is enabled; otherwise the choice
        // falls to the TVE screens, then to plain login. For example, "REGISTER" with registration
        // disabled and TVE enabled on a TV starts tveDelegatedLoginFragment.
        val destinationId = when {
            authArguments.authNavStart == "WELCOME" && isRegistrationEnabled -> R.id.authWelcomeFragment
            authArguments.authNavStart == "REGISTER" && isRegistrationEnabled -> R.id.registrationFragment
            authArguments.authNavStart == "PURCHASE" && isIAPEnabled -> R.id.IAPFragment
            hasEnabledTveAccount(configRepository.s3ConfigOrDefault) ->
                if (isTv) R.id.tveDelegatedLoginFragment else R.id.tveIntegratedLoginProvidersFragment
            else -> R.id.loginFragment
        }

        // Login and registration get the same LoginNavArgs with an empty first value, and the
        // purchase screen gets the item and entitlement tags; every other start screen gets no
        // arguments.
        val arguments = when (destinationId) {
            R.id.loginFragment -> LoginNavArgs("", authArguments.itemId, authArguments.entitlementTags).toBundle()
            R.id.registrationFragment -> LoginNavArgs("", authArguments.itemId, authArguments.entitlementTags).toBundle()
            R.id.IAPFragment -> IAPFragmentArgs(authArguments.itemId, authArguments.entitlementTags).toBundle()
            else -> null
        }

        // The start destination is replaced on the freshly inflated graph before it is set, so the
        // graph's declared start screen is never shown first.
        navController.setGraph(
            navController.navInflater.inflate(R.navigation.authentication_navigation).apply { setStartDestination(destinationId) },
            arguments
        )
    }

    override fun onSupportNavigateUp() =
        navController.navigateUp() || super.onSupportNavigateUp()


    companion object {
        // The default "LOGIN" matches none of the named branches, so it leads to a TVE screen or
        // the login screen, depending on config.
        fun launch(
            context: Context,
            startDestination: String = "LOGIN",
            referrer: String? = null,
            options: Array<String>? = null
        ) {
            context.startActivity(
                Intent(context, AuthenticationActivity::class.java)
                    .putExtras(AuthenticationActivityArgs(startDestination, referrer, options).toBundle())
            )
        }
    }
}
