package app.di;

import app.OneApplication;
import injector.Injector;

/**
 * Dagger injector for OneApplication; Builder creates the application-level injector.
 */
public interface InjectorSubcomponent extends Injector<OneApplication> {
    interface Builder extends Injector.Factory<OneApplication> {
    }
}
