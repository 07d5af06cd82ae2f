/*
 * Registers a new account from the form or from Google sign-in, with consent taken before the
 * account exists. askConsent checks the form, and showTerms fetches the terms and opens
 * UserPrivacyTermsActivity for a result. Its RESULT_OK triggers register, which registers socially
 * when a Google login was prepared and with the form's credentials otherwise. A successful
 * registration stores the consent, fetches the user's offers, broadcasts the logged-in event and
 * finishes with RESULT_OK.
 */
package tv.accedo.via.activity.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException

import tv.accedo.via.R
import tv.accedo.via.activity.BaseActivity
import tv.accedo.via.configuration.color.ColorScheme
import tv.accedo.via.configuration.translation.Translations
import tv.accedo.via.model.terms.UserTerm
import tv.accedo.via.proto.Account
import tv.accedo.via.repository.Status
import tv.accedo.via.util.BaseTermsHelper
import tv.accedo.via.util.SocialLoginHelper
import tv.accedo.via.util.UserUtils
import tv.accedo.via.viewmodel.SignupViewModel

/**
 * The sign-up screen, on SignupViewModel: the terms are shown for consent first, then the account
 * is registered (with the form's email and password, or with the Google account that Google's
 * sign-in hands back), the consent is stored for it and the new user is logged in.
 */
class SignupActivity : BaseActivity<SignupViewModel>() {

    private lateinit var email: EditText
    private lateinit var password: EditText
    private lateinit var confirmPassword: EditText
    /**
     * The terms last shown, kept so that register can build the consent data from them after the
     * terms screen returns.
     */
    private var userTerms: Array<UserTerm> = arrayOf()
    /**
     * The social login data made from Google's access token. Once set, it stays for the screen's
     * life, so every later register goes the social way.
     */
    private var googleLogin: String? = null

    override fun viewModel(): Class<SignupViewModel> = SignupViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_signup)
        val parent = findViewById<View>(R.id.signup_parent)
        parent.setBackgroundColor(ColorScheme.getBackgroundColor())
        createSnackBarReceiver(parent)
        viewModel.getLoadingEvent().observe(this, Observer { handleLoadingSpinnerVisibility(it) })

        email = findViewById(R.id.signup_email)
        email.hint = Translations.getEmailPlaceholder()
        password = findViewById(R.id.signup_password)
        password.hint = Translations.getRegisterPasswordPlaceholder()
        confirmPassword = findViewById(R.id.signup_confirm_password)
        confirmPassword.hint = Translations.getConfirmPasswordPlaceholder()
        findViewById<Button>(R.id.signup_button).run {
            text = Translations.getSignUp()
            setOnClickListener { askConsent() }
        }
        findViewById<TextView>(R.id.signup_login).run {
            text = Translations.getAlreadyHaveAccount() + " " + Translations.getLogin()
            setOnClickListener {
                startActivity(Intent(this@SignupActivity, LoginActivity::class.java))
                finish()
            }
        }
        if (SocialLoginHelper.shouldInitializeGoogleAuthentication(this)) {
            SocialLoginHelper.showGoogleButton(this, findViewById(R.id.signup_google_button), Translations.getRegisterWithGoogle(),
                    GOOGLE_SIGN_IN_REQUEST_CODE)
        }
    }

    /**
     * The form's check (every field filled, both passwords the same), then the terms to consent to.
     */
    private fun askConsent() {
        val fields = listOf(email, password, confirmPassword)
        // Unlike the login screen, all three fields are checked trimmed, so a password of spaces
        // counts as empty. The first empty field gets the error. With none empty, a mismatch puts
        // it on confirmPassword: passwords "abc" and "abd" mark confirmPassword.
        val empty = fields.firstOrNull { TextUtils.isEmpty(it.text.trim()) }
        if (empty != null || password.text.toString() != confirmPassword.text.toString()) {
            (empty ?: confirmPassword).error = Translations.getErrorMessageInvalidDataRegister()
            return
        }
        showTerms()
    }

    private fun showTerms() {
        viewModel.getConsent().observe(this, Observer { consent ->
            val terms = consent.data
            // A failure or missing terms ends the flow with the consent error; nothing is
            // registered without the terms screen.
            if (consent.status == Status.SUCCESS && terms != null) {
                userTerms = terms
                startActivityForResult(Intent(this, UserPrivacyTermsActivity::class.java)
                        .putExtra("userTerms", terms)
                        .putExtra("screenType", "registerScreen"), TERMS_REQUEST_CODE)
            } else {
                viewModel.userMessage("22005", Translations.getConsentError(), viewModel.getErrorLogLevel())
            }
        })
    }

    private fun register(optionalConsent: Boolean) {
        val credentials = Account.Credentials.newBuilder()
                .setEmail(email.text.toString().trim())
                .setPassword(password.text.toString())
                .build()
        val registration = googleLogin?.let { viewModel.socialRegister(it) } ?: viewModel.register(credentials)
        registration.observe(this, Observer { resource ->
            if (resource.status == Status.SUCCESS) {
                // Consent is stored only after registration succeeded, built from the kept
                // userTerms and the optional choice the terms screen returned. The results of
                // setConsent and getUserOffers are not looked at, so the login completes once both
                // arrive.
                viewModel.setConsent(BaseTermsHelper.createConsentData(true, optionalConsent, userTerms.toList()))
                        .observe(this, Observer {
                            viewModel.getUserOffers().observe(this, Observer {
                                UserUtils.broadcastLoggedInEvent(this)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            })
                        })
            } else {
                // A failure without viaError shows nothing.
                resource.viaError?.let { viewModel.handleSignupError(it.viaException) }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A missing result intent or extra counts as no optional consent; any result other
            // than RESULT_OK registers nothing.
            TERMS_REQUEST_CODE -> if (resultCode == Activity.RESULT_OK) register(data?.getBooleanExtra("optionalConsent", false) ?: false)
            GOOGLE_SIGN_IN_REQUEST_CODE -> try {
                // getResult throws ApiException on a failed Google sign-in, which the catch below
                // handles. A missing server auth code is sent as an empty string.
                val authCode = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)?.serverAuthCode
                viewModel.getGoogleAccessToken(authCode ?: "", SocialLoginHelper.getGoogleClientId(this),
                        SocialLoginHelper.getGoogleClientSecret(this)).observe(this, Observer { token ->
                    if (token.status != Status.SUCCESS) {
                        viewModel.userMessage("22002", Translations.getGoogleLoginErrorMessage(), viewModel.getErrorLogLevel())
                        return@Observer
                    }
                    // The Google route also passes through the terms screen, and registration
                    // waits for its RESULT_OK.
                    googleLogin = SocialLoginHelper.createSocialLoginDataObject("google", token.data ?: "")
                    showTerms()
                })
            } catch (e: ApiException) {
                viewModel.userMessage("22002", Translations.getGoogleLoginErrorMessage(), viewModel.getErrorLogLevel())
            }
        }
    }

    companion object {
        /**
         * The two codes only need to differ, so that onActivityResult can tell the terms screen
         * from Google sign-in.
         */
        private const val TERMS_REQUEST_CODE = 2201
        private const val GOOGLE_SIGN_IN_REQUEST_CODE = 2202
    }
}
