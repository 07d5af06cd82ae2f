package tv.accedo.via.activity.user

import tv.accedo.via.activity.BaseActivity
import tv.accedo.via.viewmodel.LoginViewModel

/**
 * The login screen, on LoginViewModel.
 */
class LoginActivity : BaseActivity<LoginViewModel>() {

    override fun viewModel(): Class<LoginViewModel> = LoginViewModel::class.java
}
