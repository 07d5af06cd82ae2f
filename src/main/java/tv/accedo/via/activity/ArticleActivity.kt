package tv.accedo.via.activity

import tv.accedo.via.viewmodel.ArticleViewModel

/**
 * The article screen, on ArticleViewModel.
 */
class ArticleActivity : BaseActivity<ArticleViewModel>() {

    override fun viewModel(): Class<ArticleViewModel> = ArticleViewModel::class.java
}
