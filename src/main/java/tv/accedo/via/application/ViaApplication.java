/*
 * Builds on the base application setup: it starts crash reporting, registers lifecycle callbacks
 * for retention events, and fills the process-wide navigation manager and renderer locator with
 * the app's actions and renderers. It also registers message dispatchers. Because the manager and
 * locator are singletons, everything registered here is visible to every screen. It also keeps the
 * last casted item in a static field that any instance can read or replace.
 */
package tv.accedo.via.application;

import tv.accedo.via.base.BaseApplication;
import tv.accedo.via.model.Item;
import tv.accedo.via.navigation.DefaultNavigationManager;
import tv.accedo.via.navigation.NavigationManager;
import tv.accedo.via.navigation.action.ArticleNavigationAction;
import tv.accedo.via.navigation.action.ClipNavigationAction;
import tv.accedo.via.navigation.action.ExternalUriAction;
import tv.accedo.via.navigation.action.InternalUriAction;
import tv.accedo.via.navigation.action.PageNavigationAction;
import tv.accedo.via.navigation.action.PlayListNavigationAction;
import tv.accedo.via.navigation.action.TextNavigationAction;
import tv.accedo.via.navigation.action.VideoNavigationAction;
import tv.accedo.via.render.DefaultRendererLocator;
import tv.accedo.via.render.DefaultRendererRegistry;
import tv.accedo.via.render.RendererLocator;
import tv.accedo.via.render.RendererRegistry;

/**
 * Application file, entry point for app
 */
public class ViaApplication extends BaseApplication {
    /**
     * Both are singletons, so registrations made here outlive this object and are shared with any
     * other holder of them.
     */
    private final NavigationManager mNavigationManager = DefaultNavigationManager.getInstance();
    private final RendererLocator mRendererLocator = DefaultRendererLocator.getInstance();
    /**
     * A fresh registry whose only use here is to push its renderers into the shared locator.
     */
    private final RendererRegistry mRendererRegistry = new DefaultRendererRegistry();
    /**
     * Static, so it belongs to the process rather than to one application object; the instance
     * setter and getter below both touch this one field.
     */
    private static Item lastVideoCasted;

    @Override
    public void onCreate() {
        // Must run first: it injects repositoryHolder, which the clip and playlist actions below
        // receive, and it sets the static app context.
        super.onCreate();
        initializeCrashlytics();
        // Retention start and quit events are sent even when offline.
        registerActivityLifecycleCallbacks(new LifecycleCallbacks());

        // Registered offline too: the process outlives the offline start, and its screens need
        // them once the network is back.
        registerNavigationActions();
        registerRenderers();
        registerMessageDispatchers();
    }

    /**
     * Registers the navigation actions with the navigation manager
     */
    private void registerNavigationActions() {
        mNavigationManager.registerNavigationAction(new PageNavigationAction());
        mNavigationManager.registerNavigationAction(new ArticleNavigationAction());
        // repositoryHolder is the field inherited from BaseApplication and filled by injection in
        // super.onCreate.
        mNavigationManager.registerNavigationAction(new ClipNavigationAction(repositoryHolder));
        mNavigationManager.registerNavigationAction(new VideoNavigationAction());
        mNavigationManager.registerNavigationAction(new ExternalUriAction());
        mNavigationManager.registerNavigationAction(new InternalUriAction());
        mNavigationManager.registerNavigationAction(new PlayListNavigationAction(repositoryHolder));
        mNavigationManager.registerNavigationAction(new TextNavigationAction());
    }

    /**
     * Registers the renderers with the renderer locator
     */
    private void registerRenderers() {
        // The registry decides which renderers exist; this only hands it the locator to register
        // them into.
        mRendererRegistry.registerRenderers(mRendererLocator);
    }

    public void setLastVideoCasted(Item item) {
        lastVideoCasted = item;
    }

    public Item getLastVideoCasted() {
        return lastVideoCasted;
    }
}
