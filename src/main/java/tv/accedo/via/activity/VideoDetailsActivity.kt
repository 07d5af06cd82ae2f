package tv.accedo.via.activity

import android.content.Intent

import tv.accedo.via.util.LoginResultListener
import tv.accedo.via.videodetail.VideoDetailViewModel

/**
 * The video details screen, on VideoDetailViewModel.
 */
class VideoDetailsActivity : BaseActivity<VideoDetailViewModel>() {

    private var loginResultListener: LoginResultListener? = null

    override fun viewModel(): Class<VideoDetailViewModel> = VideoDetailViewModel::class.java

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
