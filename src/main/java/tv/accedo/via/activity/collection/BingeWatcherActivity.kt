package tv.accedo.via.activity.collection

import tv.accedo.via.activity.BaseActivity
import tv.accedo.via.viewmodel.BingeWatcherViewModel

/**
 * The binge-watching screen, on BingeWatcherViewModel.
 */
class BingeWatcherActivity : BaseActivity<BingeWatcherViewModel>() {

    override fun viewModel(): Class<BingeWatcherViewModel> = BingeWatcherViewModel::class.java
}
