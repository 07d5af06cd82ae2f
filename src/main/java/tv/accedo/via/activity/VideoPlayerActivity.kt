package tv.accedo.via.activity

import tv.accedo.via.viewmodel.VideoPlayerViewModel

/**
 * The player screen, on VideoPlayerViewModel.
 */
class VideoPlayerActivity : BaseActivity<VideoPlayerViewModel>() {

    override fun viewModel(): Class<VideoPlayerViewModel> = VideoPlayerViewModel::class.java
}
