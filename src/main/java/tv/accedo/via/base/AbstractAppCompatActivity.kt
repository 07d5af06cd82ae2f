/*
 * Activity base whose RepositoryHolder is injected by DaggerAppCompatActivity for subclasses to
 * use.
 */
package tv.accedo.via.base

import dagger.android.support.DaggerAppCompatActivity

import javax.inject.Inject

import tv.accedo.via.repository.RepositoryHolder

abstract class AbstractAppCompatActivity : DaggerAppCompatActivity() {

    @Inject
    protected lateinit var repositoryHolder: RepositoryHolder

}
