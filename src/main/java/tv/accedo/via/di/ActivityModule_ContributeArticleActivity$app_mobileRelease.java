/*
 * Makes ArticleActivity injectable: a subcomponent factory for it is bound into Dagger's
 * class-keyed map of injector factories, and the dispatching injector uses that entry to build an
 * injector whenever an ArticleActivity requests injection.
 */
package tv.accedo.via.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import tv.accedo.via.activity.ArticleActivity;

@dagger.Module(
  subcomponents = ActivityModule_ContributeArticleActivity$app_mobileRelease.ArticleActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeArticleActivity$app_mobileRelease {
  /**
   * Private constructor, as the class only holds abstract bindings and is never instantiated.
   */
  private ActivityModule_ContributeArticleActivity$app_mobileRelease() {}

  @Binds
  @IntoMap
  @ClassKey(ArticleActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ArticleActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface ArticleActivitySubcomponent extends AndroidInjector<ArticleActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ArticleActivity> {}
  }
}
