package tv.accedo.via.activity.user

import dagger.android.support.DaggerAppCompatActivity

import javax.inject.Inject

import tv.accedo.via.repository.RepositoryHolder

/**
 * The profile screen; it is given the shared RepositoryHolder.
 */
class ProfileActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var repositoryHolder: RepositoryHolder
}
