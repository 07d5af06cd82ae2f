/*
 * Supports Google sign-in and builds the social-login payload sent for it. The client id read from
 * string resources feeds both the enablement check and the sign-in client, which is rebuilt on
 * each use instead of being cached, so the button's click and logout each construct their own.
 * Whether Google login is offered depends on those resources and on the ConfigManager flag.
 */
package tv.accedo.via.util

import android.app.Activity
import android.view.View
import android.widget.Button
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import org.json.JSONObject
import tv.accedo.via.R
import tv.accedo.via.configuration.ConfigManager

abstract class SocialLoginHelper {
    companion object {
        /**
         * This method to construct Social account Data
         */
        @JvmStatic
        fun createSocialLoginDataObject(social: String, token: String): String {
            // For social "google" and token "t" this yields
            // {"platform":"google","google":{"accessToken":"t"}}, so the platform name is both a
            // value and the key of the token object.
            val dataObj = JSONObject()
            dataObj.put("platform", social)

            val accessTokenObj = JSONObject()
            accessTokenObj.put("accessToken", token)

            dataObj.put(social, accessTokenObj)
            return dataObj.toString()
        }

        @JvmStatic
        fun logoutGoogle(activity: Activity) {
            // Check for existing Google Sign In account, if the user is already signed in
            // the GoogleSignInAccount will be non-null.
            val account = GoogleSignIn.getLastSignedInAccount(activity)
            // Signs out only when an account is cached; signOut works asynchronously and this
            // method does not wait for its result.
            if (account != null) {
                val mGoogleSignInClient = buildGoogleSignInClientObject(activity)
                mGoogleSignInClient.signOut()
            }
        }

        @JvmStatic
        fun getGoogleClientId(activity: Activity): String {
            return activity.resources.getString(R.string.googleClientId)
        }

        @JvmStatic
        fun getGoogleClientSecret(activity: Activity): String {
            return activity.resources.getString(R.string.googleClientSecret)
        }

        @JvmStatic
        public fun shouldInitializeGoogleAuthentication(activity: Activity): Boolean {
            val googleClientId = getGoogleClientId(activity)
            val googleClientSecret = getGoogleClientSecret(activity)

            // Every condition must hold: both values non-empty, neither equal, ignoring case, to
            // its string literal below, and ConfigManager reporting Google authentication enabled.
            // An empty client id, for instance, returns false without consulting ConfigManager,
            // since && stops at the first false.
            return (googleClientId != null &&
                    googleClientSecret != null &&
                    googleClientId.isNotEmpty() &&
                    googleClientSecret.isNotEmpty() &&
                    !googleClientId.equals("!GOOGLE_CLIENT_ID", true) &&
                    !googleClientSecret.equals("!GOOGLE_CLIENT_SECRET", true)) &&
                    ConfigManager.getInstance().isGoogleAuthenticationEnabled()
        }

        /**
         * Shows a screen's Google button with its text; a tap starts Google's sign-in, whose answer
         * comes back to the activity's onActivityResult under the request code.
         */
        @JvmStatic
        fun showGoogleButton(activity: Activity, button: Button, text: String, requestCode: Int) {
            button.text = text
            button.visibility = View.VISIBLE
            button.setOnClickListener {
                activity.startActivityForResult(buildGoogleSignInClientObject(activity).signInIntent, requestCode)
            }
        }

        @JvmStatic
        public fun buildGoogleSignInClientObject(activity: Activity): GoogleSignInClient {
            val googleClientId: String = getGoogleClientId(activity)
            // requestServerAuthCode makes the sign-in result carry a one-time server auth code for
            // this client id, alongside the user's email.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(googleClientId)
                .requestEmail()
                .build()

            return GoogleSignIn.getClient(activity, gso)
        }
    }
}
