package tv.accedo.via.activity.user

import tv.accedo.via.activity.BaseActivity
import tv.accedo.via.viewmodel.SignupViewModel

/**
 * The sign-up screen, on SignupViewModel.
 */
class SignupActivity : BaseActivity<SignupViewModel>() {

    override fun viewModel(): Class<SignupViewModel> = SignupViewModel::class.java
}
