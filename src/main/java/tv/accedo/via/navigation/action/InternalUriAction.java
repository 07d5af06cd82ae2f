/*
 * Resolves an item's "internalUri" attribute to one of the app's own screens. supports only checks
 * that the attribute exists, and navigate logs an analytics event and then switches on its value.
 * Most values start their activity directly. "startPage" instead routes through
 * DefaultNavigationManager with the configured start page id, and "login" chooses between two
 * screens based on the current login state.
 */
package tv.accedo.via.navigation.action;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import tv.accedo.via.R;
import tv.accedo.via.activity.MoreMenuActivity;
import tv.accedo.via.activity.PageActivity;
import tv.accedo.via.activity.SearchResultsActivity;
import tv.accedo.via.activity.SettingsActivity;
import tv.accedo.via.activity.download.DownloadActivity;
import tv.accedo.via.activity.favorites.FavoritesActivity;
import tv.accedo.via.activity.history.WatchHistoryActivity;
import tv.accedo.via.activity.user.LoginActivity;
import tv.accedo.via.activity.user.ProfileActivity;
import tv.accedo.via.activity.user.SubscriptionsActivity;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.model.Item;
import tv.accedo.via.navigation.DefaultNavigationManager;
import tv.accedo.via.util.AnalyticsManager;
import tv.accedo.via.util.UserUtils;

/**
 * Navigate action for following internal uris:
 * Start page (startPage)
 * Login or profile (login)
 * Subscriptions (subscribe)
 * Settings (settings)
 * Favorites (favorites)
 * Watch history (watchHistory)
 * Search (search)
 * MoreMenu (more)
 * Downloads (download)
 */

public class InternalUriAction implements NavigationAction {
	/**
	 * Attribute key read by both supports and navigate, so an item that passes supports is
	 * guaranteed to have the key.
	 */
	private static final String INTERNAL_URI = "internalUri";

	@Override
	public boolean supports(Item item) {
		// Only the key's presence is tested: a value matching no case still passes and reaches the
		// default branch, where nothing opens.
		return item.getAttributes().containsKey(INTERNAL_URI);
	}

	@Override
	public void navigate(Item item, Context context, Parcelable extras) {
		// Tracked before the switch, so the event is recorded even for values that open nothing.
		AnalyticsManager.INSTANCE.trackSelectContentEvent(context.getResources().getString(R.string.ga_regular_page_internal_uri_item), item.getTitle());
		String internalUri = item.getAttributes().get(INTERNAL_URI);
		// A String switch throws NullPointerException when the value is null, so the key must map
		// to a non-null string.
		switch (internalUri) {
			case "more":
				context.startActivity(new Intent(context, MoreMenuActivity.class));
				break;
			case "watchHistory":
				context.startActivity(new Intent(context, WatchHistoryActivity.class));
				break;
			case "settings":
				context.startActivity(new Intent(context, SettingsActivity.class));
				break;
			case "favorites":
				context.startActivity(new Intent(context, FavoritesActivity.class));
				break;
			case "search":
				context.startActivity(new Intent(context, SearchResultsActivity.class));
				break;
			case "subscribe":
				context.startActivity(new Intent(context, SubscriptionsActivity.class));
				break;
			case "startPage":
				// CLEAR_TOP reuses an existing PageActivity and finishes the screens above it.
				// NEW_TASK lets this start from a non-activity Context. The page id is read from
				// ConfigManager rather than from the item.
				Intent startPageIntent = new Intent(context, PageActivity.class);
				startPageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startPageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startPageIntent.putExtra(PageNavigationAction.PAGE_ID_INTENT_KEY, ConfigManager.getInstance().getStartPageId());
				DefaultNavigationManager.getInstance().navigate(context, startPageIntent);
				break;
			case "login":
				// The login state is read at click time, so the same item opens the profile for a
				// signed-in user and the login screen otherwise.
				if (UserUtils.isLoggedIn()) {
					context.startActivity(new Intent(context, ProfileActivity.class));
				} else {
					context.startActivity(new Intent(context, LoginActivity.class));
				}
				break;
			case "supportedPlatforms":
				break;
			case "download":
				context.startActivity(new Intent(context, DownloadActivity.class));
			default:
				break;
		}
	}

}
