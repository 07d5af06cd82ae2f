package tv.accedo.via.navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import tv.accedo.via.model.Item;
import tv.accedo.via.navigation.action.NavigationAction;

/**
 * The responsibility of {@link NavigationManager} is to keep different {@link NavigationAction}s registered throughout the app initialization
 * so that when {@link NavigationManager#navigate(Context, Item, Parcelable)} is called, we navigate the user to appropriate screen based on item attributes.
 */
public interface NavigationManager {

    /**
     * Register an instance of {@link NavigationAction}
     *
     * @param action An instance of a new {@link NavigationAction}
     */
    void registerNavigationAction(NavigationAction action);

    /**
     * Navigate the user to another destination based on the {@link Item} provided.
     * The destination screen is determined by using {@link NavigationAction#supports(Item)}.
     *
     * @param context An instance of current {@link Context}
     * @param item Current item to determine the destination screen
     * @param extras extra values that we might need to pass to destination screen
     *
     * @return It returns true when the navigation was available for provided {@link Item} and the navigation was successful.
     * It returns false when no navigation action was provided
     */
    boolean navigate(Context context, Item item, Parcelable extras);

    /**
     * In some cases, application becomes responsible for calling {@link Context#startActivity(Intent)} for different components so that we can navigate to different screen not directly related
     * to the {@link Item}
     *
     * @param context An instance of current context
     * @param intent An instance of intent that is gonna be used to navigate to the user
     */
    void navigate(Context context, Intent intent);
}
