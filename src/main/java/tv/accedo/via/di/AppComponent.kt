/*
 * Declares the app-wide Dagger graph from the listed modules under singleton scope. The builder
 * takes the Application as a bound instance, so any binding can ask for it; Dagger's generated
 * build() throws if application() was never called. inject then fills BaseApplication's fields.
 */
package tv.accedo.via.di

import android.app.Application

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule

import javax.inject.Singleton

import tv.accedo.via.base.BaseApplication

/**
 * The application's component: the repositories, the view model factory and the Android
 * injectors of the activities and the service. DaggerAppComponent implements it.
 */
@Singleton
@Component(modules = [AndroidInjectionModule::class, AppModule::class, NetworkModule::class,
    ActivityModule::class, ServiceModule::class, ViewModelModule::class])
interface AppComponent {

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }

    fun inject(app: BaseApplication)
}
