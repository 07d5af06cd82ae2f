/*
 * Builds a multibound map from ViewModel classes to their bindings and exposes ViewModelFactory as
 * the ViewModelProvider.Factory. Each @IntoMap method adds one entry. The entry's key is the class
 * given to ViewModelKey, and its value is the injected view model, so Dagger can supply both
 * Map<Class<out ViewModel>, ViewModel> and the Provider-valued form. Every bound view model must
 * itself be constructible by Dagger, because @Binds only aliases an existing binding and creates
 * nothing.
 */
package tv.accedo.via.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

import tv.accedo.via.videodetail.VideoDetailViewModel
import tv.accedo.via.viewmodel.ArticleViewModel
import tv.accedo.via.viewmodel.BingeWatcherViewModel
import tv.accedo.via.viewmodel.CollectionPageViewModel
import tv.accedo.via.viewmodel.InitializationViewModel
import tv.accedo.via.viewmodel.LoginViewModel
import tv.accedo.via.viewmodel.ProfileViewModel
import tv.accedo.via.viewmodel.SignupViewModel
import tv.accedo.via.viewmodel.SubscriptionsViewModel
import tv.accedo.via.viewmodel.ValidateReceiptViewModel
import tv.accedo.via.viewmodel.VideoPlayerViewModel
import tv.accedo.via.viewmodel.ViewModelFactory
import tv.accedo.via.viewmodel.WatchHistoryViewModel

@Module
abstract class ViewModelModule {

    /**
     * Dagger does not check that the key class matches the parameter type, so a mismatch would
     * file this instance under another class's key. Two methods with the same key fail at compile
     * time.
     */
    @Binds
    @IntoMap
    @ViewModelKey(InitializationViewModel::class)
    abstract fun bindInitializationViewModel(initializationViewModel: InitializationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CollectionPageViewModel::class)
    abstract fun bindCollectionPageViewModel(collectionPageViewModel: CollectionPageViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BingeWatcherViewModel::class)
    abstract fun bindBingeWatcherViewModel(bingeWatcherViewModel: BingeWatcherViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(VideoDetailViewModel::class)
    abstract fun bindVideoDetailViewModel(videoDetailViewModel: VideoDetailViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(VideoPlayerViewModel::class)
    abstract fun bindVideoPlayerViewModel(videoPlayerViewModel: VideoPlayerViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ArticleViewModel::class)
    abstract fun bindArticleViewModel(articleViewModel: ArticleViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    abstract fun bindLoginViewModel(loginViewModel: LoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProfileViewModel::class)
    abstract fun bindProfileViewModel(profileViewModel: ProfileViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SignupViewModel::class)
    abstract fun bindSignupViewModel(signupViewModel: SignupViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SubscriptionsViewModel::class)
    abstract fun bindSubscriptionsViewModel(subscriptionsViewModel: SubscriptionsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ValidateReceiptViewModel::class)
    abstract fun bindValidateReceiptViewModel(validateReceiptViewModel: ValidateReceiptViewModel): ViewModel

    /**
     * A new view model appears in the map only after a method like these is added for it.
     */
    @Binds
    @IntoMap
    @ViewModelKey(WatchHistoryViewModel::class)
    abstract fun bindWatchHistoryViewModel(watchHistoryViewModel: WatchHistoryViewModel): ViewModel

    /**
     * This binding is not part of the map, and any injection of ViewModelProvider.Factory receives
     * ViewModelFactory.
     */
    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}
