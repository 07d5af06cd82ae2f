/*
 * Activity base that injects its RepositoryHolder through AndroidInjection before super.onCreate.
 * The field is therefore set when subclasses run code after calling super.onCreate.
 */
package tv.accedo.via.base

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import dagger.android.AndroidInjection

import javax.inject.Inject

import tv.accedo.via.repository.RepositoryHolder

abstract class AbstractDaggerActivity : FragmentActivity() {

    @Inject
    protected lateinit var repositoryHolder: RepositoryHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

}
