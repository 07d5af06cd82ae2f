package tv.accedo.via.activity

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import tv.accedo.via.util.LoginResultListener

/**
 * The search screen.
 */
class SearchResultsActivity : AppCompatActivity() {

    private var loginResultListener: LoginResultListener? = null

    /**
     * The listener is told the result of the login or subscription that a tapped item asked for.
     */
    fun setOnLoginListener(listener: LoginResultListener) {
        loginResultListener = listener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loginResultListener?.onLoginResult(resultCode, data)
    }
}
