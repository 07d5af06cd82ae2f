package app.injection

import android.app.Application
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

/**
 * The injector of the whole program: the application creates it at start, it injects the
 * application, and activities, fragments, services, receivers and workers get theirs from it.
 */
typealias AppInjector<T> = AndroidInjector<T>

abstract class InjectableApplication : Application(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    abstract fun createInjector(): AppInjector<out InjectableApplication>

    override fun onCreate() {
        @Suppress("UNCHECKED_CAST")
        (createInjector() as AppInjector<InjectableApplication>).inject(this)
        super.onCreate()
    }

    override fun androidInjector(): AndroidInjector<Any> = androidInjector
}
