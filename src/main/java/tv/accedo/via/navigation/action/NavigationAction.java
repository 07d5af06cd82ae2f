package tv.accedo.via.navigation.action;

import android.content.Context;
import android.os.Parcelable;

import tv.accedo.via.model.Item;

public interface NavigationAction {

	/**
	 * Intent extra key under which the caller's extras bundle is forwarded to the target activity.
	 */
	String EXTRAS = "extras";

	/**
	 * Checks whether the navigation action is supported.
	 */
	boolean supports(Item item);

	/**
	 * Handles the navigation.
	 */
	void navigate(Item item, Context context, Parcelable extras);

}
