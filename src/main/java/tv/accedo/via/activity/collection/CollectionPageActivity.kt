package tv.accedo.via.activity.collection

import android.content.Intent

import tv.accedo.via.activity.BaseActivity
import tv.accedo.via.util.LoginResultListener
import tv.accedo.via.viewmodel.CollectionPageViewModel

/**
 * The collection (seasons and episodes) screen, on CollectionPageViewModel.
 */
class CollectionPageActivity : BaseActivity<CollectionPageViewModel>() {

    private var loginResultListener: LoginResultListener? = null

    override fun viewModel(): Class<CollectionPageViewModel> = CollectionPageViewModel::class.java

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
