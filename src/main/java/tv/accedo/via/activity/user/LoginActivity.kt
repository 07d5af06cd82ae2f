/*
 * Logs the user in by password or through Google, then settles consent before finishing. Both
 * routes reach onAuthenticated. On success, the consent check either opens
 * UserPrivacyTermsActivity for a result or runs completeLogin at once, and completeLogin observes
 * the user's offers, broadcasts the logged-in event and finishes with RESULT_OK. The Google route
 * first trades Google's server auth code for an access token, then calls socialLogin. Failures
 * become user messages through the view model.
 */
package tv.accedo.via.activity.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException

import tv.accedo.via.R
import tv.accedo.via.activity.BaseActivity
import tv.accedo.via.configuration.ConfigManager
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.model.account.UserInfo
import tv.accedo.via.proto.Account
import tv.accedo.via.repository.Resource
import tv.accedo.via.repository.Status
import tv.accedo.via.util.SocialLoginHelper
import tv.accedo.via.util.UserUtils
import tv.accedo.via.viewmodel.LoginViewModel

/**
 * The login screen, on LoginViewModel: password login, Google sign-in and password reset. A login
 * whose terms need consent goes through the privacy terms screen first; the screen then answers
 * RESULT_OK to the one that opened it.
 */
class LoginActivity : BaseActivity<LoginViewModel>() {

    /**
     * These are kept as fields because login and requestPasswordReset read them long after
     * onCreate; being lateinit, they must not be read before onCreate assigns them.
     */
    private lateinit var email: EditText
    private lateinit var password: EditText

    override fun viewModel(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_login)
        val parent = findViewById<android.view.View>(R.id.login_parent)
        parent.setBackgroundColor(ColorScheme.getBackgroundColor())
        createSnackBarReceiver(parent)
        viewModel.getLoadingEvent().observe(this, Observer { handleLoadingSpinnerVisibility(it) })

        email = findViewById(R.id.login_email)
        email.hint = Translations.getEmailPlaceholder()
        password = findViewById(R.id.login_password)
        password.hint = Translations.getPasswordPlaceholder()
        findViewById<Button>(R.id.login_button).run {
            text = Translations.getLogin()
            setOnClickListener { login() }
        }
        findViewById<TextView>(R.id.login_forgot_password).run {
            text = Translations.getForgotPasswordButtonText()
            setOnClickListener { requestPasswordReset() }
        }
        findViewById<TextView>(R.id.login_signup).run {
            text = Translations.getDontHaveAccount() + " " + Translations.getSignUp()
            // The sign-up link appears only when registration is enabled, and it replaces this
            // screen rather than stacking on it.
            visibility = if (ConfigManager.getInstance().isRegistrationEnabled) TextView.VISIBLE else TextView.GONE
            setOnClickListener {
                startActivity(Intent(this@LoginActivity, SignupActivity::class.java))
                finish()
            }
        }
        // The Google button is set up only when SocialLoginHelper allows it. It is handed
        // GOOGLE_SIGN_IN_REQUEST_CODE, the code onActivityResult handles for Google.
        if (SocialLoginHelper.shouldInitializeGoogleAuthentication(this)) {
            SocialLoginHelper.showGoogleButton(this, findViewById(R.id.login_google_button), Translations.getLogInWithGoogle(),
                    GOOGLE_SIGN_IN_REQUEST_CODE)
        }
    }

    /**
     * The form's check: both fields must be filled before the middleware is asked.
     */
    private fun login() {
        // The email is checked trimmed but the password as typed, so a password of spaces passes.
        // The email gets the error when both are empty: for email "  " and password "", the
        // trimmed email is empty and is marked.
        if (TextUtils.isEmpty(email.text.trim()) || TextUtils.isEmpty(password.text)) {
            val empty = if (TextUtils.isEmpty(email.text.trim())) email else password
            empty.error = Translations.getErrorMessageInvalidDataRegister()
            return
        }
        val credentials = Account.Credentials.newBuilder()
                .setEmail(email.text.toString().trim())
                .setPassword(password.text.toString())
                .build()
        viewModel.login(credentials).observe(this, Observer { onAuthenticated(it) })
    }

    private fun onAuthenticated(resource: Resource<UserInfo>) {
        if (resource.status == Status.SUCCESS) {
            viewModel.checkUserConsent().observe(this, Observer { consent ->
                val userConsent = consent.data
                // Terms open only when the check succeeds and reports terms available; a failed
                // check or no terms completes the login without them.
                if (consent.status == Status.SUCCESS && userConsent != null && userConsent.termsAvailable) {
                    startActivityForResult(Intent(this, UserPrivacyTermsActivity::class.java)
                            .putExtra("userTerms", userConsent.userTerms)
                            .putExtra("screenType", "loginScreen"), TERMS_REQUEST_CODE)
                } else {
                    completeLogin()
                }
            })
        } else {
            // A failure without viaError leaves the screen as it is, with no message.
            resource.viaError?.let { viewModel.handleLoginError(it.viaException) }
        }
    }

    /**
     * Fetches the user's offers (stored with the user), tells the screens that the user logged in,
     * and returns.
     */
    private fun completeLogin() {
        // The offers result is not looked at, so the login completes once it arrives, whatever it
        // holds.
        viewModel.getUserOffers().observe(this, Observer {
            UserUtils.broadcastLoggedInEvent(this)
            // The screen's own intent goes back as the result data.
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
    }

    private fun requestPasswordReset() {
        if (TextUtils.isEmpty(email.text.trim())) {
            email.error = Translations.getErrorMessageInvalidDataRegister()
            return
        }
        viewModel.requestPasswordReset(email.text.toString().trim()).observe(this, Observer {
            // Only a success whose data is true counts; a false or null answer shows the failure
            // text.
            val message = if (it.status == Status.SUCCESS && it.data == true) {
                Translations.getPasswordResetSuccessMessage()
            } else {
                Translations.getResetPasswordFailMessage()
            }
            viewModel.userMessage("19000", message, viewModel.getErrorLogLevel())
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Any result other than RESULT_OK from the terms screen leaves this screen open
            // without the logged-in broadcast.
            TERMS_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) completeLogin()
            GOOGLE_SIGN_IN_REQUEST_CODE -> try {
                // getResult throws ApiException when Google sign-in failed, and the catch turns
                // that into the Google error message. A missing server auth code is sent as an
                // empty string.
                val authCode = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)?.serverAuthCode
                viewModel.getGoogleAccessToken(authCode ?: "", SocialLoginHelper.getGoogleClientId(this),
                        SocialLoginHelper.getGoogleClientSecret(this)).observe(this, Observer { token ->
                    if (token.status != Status.SUCCESS) {
                        viewModel.userMessage("17002", Translations.getGoogleLoginErrorMessage(), viewModel.getErrorLogLevel())
                        return@Observer
                    }
                    // The social login goes through onAuthenticated like a password login, so the
                    // consent check applies to it too.
                    viewModel.socialLogin(SocialLoginHelper.createSocialLoginDataObject("google", token.data ?: ""))
                            .observe(this, Observer { onAuthenticated(it) })
                })
            } catch (e: ApiException) {
                viewModel.userMessage("17002", Translations.getGoogleLoginErrorMessage(), viewModel.getErrorLogLevel())
            }
        }
    }

    companion object {
        /**
         * The two request codes only need to differ, so that onActivityResult can tell the terms
         * screen from Google sign-in.
         */
        private const val TERMS_REQUEST_CODE = 1701
        private const val GOOGLE_SIGN_IN_REQUEST_CODE = 1702
    }
}
