package tv.accedo.via.activity.history

import tv.accedo.via.activity.BaseActivity
import tv.accedo.via.viewmodel.WatchHistoryViewModel

/**
 * The watch history screen, on WatchHistoryViewModel.
 */
class WatchHistoryActivity : BaseActivity<WatchHistoryViewModel>() {

    override fun viewModel(): Class<WatchHistoryViewModel> = WatchHistoryViewModel::class.java
}
