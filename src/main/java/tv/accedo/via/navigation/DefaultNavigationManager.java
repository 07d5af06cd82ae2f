/*
 * A single process-wide NavigationManager that keeps NavigationActions in registration order. Each
 * item is routed to the first action whose supports check accepts it, and plain intents are
 * started directly on the given context.
 */
package tv.accedo.via.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import tv.accedo.via.model.Item;
import tv.accedo.via.navigation.action.NavigationAction;

/**
 * The current {@link NavigationManager} implementation that can handle all cases in VIA.
 */
public class DefaultNavigationManager implements NavigationManager {

    private static NavigationManager sNavigationManager;

    private final List<NavigationAction> mNavigationActions =  new ArrayList<>();

    private DefaultNavigationManager() {
    }

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized NavigationManager getInstance() {
        if (sNavigationManager == null) {
            sNavigationManager = new DefaultNavigationManager();
        }
        return sNavigationManager;
    }

    @Override
    public void registerNavigationAction(NavigationAction action) {
        mNavigationActions.add(action);
    }

    @Override
    public boolean navigate(Context context, Item item, Parcelable extras) {
        // Registration order is priority: only the first matching action runs, and false means no
        // action matched.
        for (NavigationAction action : mNavigationActions) {
            if (action.supports(item)) {
                action.navigate(item, context, extras);
                return true;
            }
        }
        return false;
    }

    @Override
    public void navigate(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
