/*
 * Registers activities with dagger-android. For each abstract method, Dagger generates a
 * subcomponent and an injector factory for the returned activity type. It collects those factories
 * in the map the Android injector looks up at run time. The methods are never called, and only
 * their return types matter. An activity that requests injection but has no method here fails at
 * run time, because no factory is bound for its class.
 */
package tv.accedo.via.di

import dagger.Module
import dagger.android.ContributesAndroidInjector

import tv.accedo.via.activity.ArticleActivity
import tv.accedo.via.activity.InitializationActivity
import tv.accedo.via.activity.VideoDetailsActivity
import tv.accedo.via.activity.VideoPlayerActivity
import tv.accedo.via.activity.collection.BingeWatcherActivity
import tv.accedo.via.activity.collection.CollectionPageActivity
import tv.accedo.via.activity.history.WatchHistoryActivity
import tv.accedo.via.activity.user.LoginActivity
import tv.accedo.via.activity.user.ProfileActivity
import tv.accedo.via.activity.user.SignupActivity
import tv.accedo.via.activity.user.SubscriptionsActivity
import tv.accedo.via.activity.user.UserPrivacyTermsActivity
import tv.accedo.via.activity.user.ValidateReceiptActivity

/**
 * Contributes the Android injectors for the activities.
 */
@Module
abstract class ActivityModule {

    /**
     * The annotation lists no modules, so each generated subcomponent sees only the bindings its
     * parent component offers.
     */
    @ContributesAndroidInjector
    internal abstract fun contributeInitializationActivity(): InitializationActivity

    @ContributesAndroidInjector
    internal abstract fun contributeCollectionPageActivity(): CollectionPageActivity

    @ContributesAndroidInjector
    internal abstract fun contributeBingeWatcherActivity(): BingeWatcherActivity

    @ContributesAndroidInjector
    internal abstract fun contributeVideoDetailsActivity(): VideoDetailsActivity

    @ContributesAndroidInjector
    internal abstract fun contributeVideoPlayerActivity(): VideoPlayerActivity

    @ContributesAndroidInjector
    internal abstract fun contributeArticleActivity(): ArticleActivity

    @ContributesAndroidInjector
    internal abstract fun contributeLoginActivity(): LoginActivity

    @ContributesAndroidInjector
    internal abstract fun contributeProfileActivity(): ProfileActivity

    @ContributesAndroidInjector
    internal abstract fun contributeSignupActivity(): SignupActivity

    @ContributesAndroidInjector
    internal abstract fun contributeSubscriptionsActivity(): SubscriptionsActivity

    @ContributesAndroidInjector
    internal abstract fun contributeUserPrivacyTermsActivity(): UserPrivacyTermsActivity

    @ContributesAndroidInjector
    internal abstract fun contributeValidateReceiptActivity(): ValidateReceiptActivity

    /**
     * Listing the same activity type twice would bind its injector factory twice and fail at
     * compile time.
     */
    @ContributesAndroidInjector
    internal abstract fun contributeWatchHistoryActivity(): WatchHistoryActivity
}
