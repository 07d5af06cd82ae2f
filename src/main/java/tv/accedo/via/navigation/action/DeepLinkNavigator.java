/*
 * Turns a deep link URL into a screen. The path is matched by substring as a page, an item or the
 * products page, and the text after the last slash is taken as the id. Page and item links fetch
 * data from the middleware asynchronously, parse the protobuf response, and open PageActivity,
 * ArticleActivity or VideoDetailsActivity. Products links depend on the in-app purchase setting
 * and the user's access. Every failure lands on the start page with a status extra, which
 * showDeepLinkStatusMessage later reads on that screen to show a snackbar.
 */
package tv.accedo.via.navigation.action;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.TaskStackBuilder;

import com.google.protobuf.InvalidProtocolBufferException;

import java.net.URI;
import java.net.URISyntaxException;

import tv.accedo.via.activity.ArticleActivity;
import tv.accedo.via.activity.PageActivity;
import tv.accedo.via.activity.VideoDetailsActivity;
import tv.accedo.via.activity.user.SubscriptionsActivity;
import tv.accedo.via.configuration.ConfigManager;
import tv.accedo.via.configuration.translation.Translations;
import tv.accedo.via.exceptions.ViaException;
import tv.accedo.via.model.Item;
import tv.accedo.via.model.Page;
import tv.accedo.via.navigation.DefaultNavigationManager;
import tv.accedo.via.network.client.NetworkClient;
import tv.accedo.via.network.client.NetworkListener;
import tv.accedo.via.proto.Adapter;
import tv.accedo.via.service.middleware.MiddlewareService;
import tv.accedo.via.service.proto.ProtoBufferParser;
import tv.accedo.via.util.SnackyBarUtil;
import tv.accedo.via.util.UserUtils;

/**
 * An helper navigator for deep linking. For some cases, we want more than one endpoint response to be able to
 * find the destination. For example, to open an item/video detail page the item has to be fetched first.
 * To do so, we need to initialize a request before navigating. Regarding the complexity, we wont be able to use
 * {@link NavigationAction#navigate(Item, Context, Parcelable)} directly in such case. So instead, we use this special class specifically for deep linking.
 */
public class DeepLinkNavigator {

    public static void navigate(final Activity activity, String deepLinkUrl) {
        // The id is cut from the whole URL string, independent of the URI parsing below. For a URL
        // ending in /item/123, the id is 123.
        String id = getId(deepLinkUrl);

        final NetworkClient networkClient = new NetworkClient();

        URI deepLinkUri;
        try {
            deepLinkUri = new URI(deepLinkUrl);
        } catch (URISyntaxException e) {
            openHomePage(activity, "deepLink-invalid");
            return;
        }

        String uri = deepLinkUri.getPath();

        // The checks run in this order and use plain substring tests, so a path containing both
        // "page" and "item" is treated as a page.
        if (isPage(uri)) {
            networkClient.executeAsynchronously(MiddlewareService.createPageRequest(activity, id), new NetworkListener<byte[]>() {
                @Override
                public void onResponse(byte[] response) {
                    try {
                        Page page = (new ProtoBufferParser()).getPage(response);
                        // PageActivity is opened with the parsed page's own id, not the id taken
                        // from the link.
                        navigateToPage(activity, page.getId());
                    } catch (InvalidProtocolBufferException e) {
                        openHomePage(activity, "deepLink-invalid");
                    }
                }

                @Override
                public void onFailure(ViaException error) {
                    openHomePage(activity, "deepLink-invalid");
                }
            });
        } else if (isItem(uri)) {
            networkClient.executeAsynchronously(MiddlewareService.createItemByIdRequest(activity, id), new NetworkListener<byte[]>() {
                @Override
                public void onResponse(byte[] response) {
                    try {
                        Item item = (new ProtoBufferParser()).parseItem(Adapter.Content.Item.parseFrom(response));
                        navigateToDetails(activity, item);
                    } catch (InvalidProtocolBufferException e) {
                        openHomePage(activity, "deepLink-invalid");
                    }
                }

                @Override
                public void onFailure(ViaException error) {
                    openHomePage(activity, "deepLink-invalid");
                }
            });
        } else if (isProductsPage(uri)) {
            // Products open only when in-app purchases are enabled and the user lacks full access.
            // Users with full access get the start page with an already-has-access notice instead.
            if (ConfigManager.getInstance().areInAppPurchasesEnabled()) {
                if (!UserUtils.hasFullAccess()) {
                    navigateToProductsPage(activity);
                } else {
                    openHomePage(activity, "fullAccess");
                }
            } else {
                openHomePage(activity, "deepLink-no_iap");
            }
        } else {
            openHomePage(activity, "deepLink-invalid");
        }

    }

    /**
     * Clears activities above an existing PageActivity and opens the start page. The status extra
     * decides which message showDeepLinkStatusMessage shows there.
     */
    private static void openHomePage(Activity activity, String deepLinkStatus) {
        Intent intent = new Intent(activity, PageActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("PAGE_ACTIVITY.PAGE_ID", ConfigManager.getInstance().getStartPageId());
        intent.putExtra("deepLink-status", deepLinkStatus);
        DefaultNavigationManager.getInstance().navigate(activity, intent);
    }

    private static boolean isPage(String uri) {
        return uri.contains("page");
    }

    private static boolean isItem(String uri) {
        return uri.contains("item") || uri.contains("details");
    }

    private static boolean isProductsPage(String uri) {
        return uri.contains("products");
    }

    private static String getId(String uri) {
        return uri.substring(uri.lastIndexOf("/") + 1);
    }

    private static void navigateToDetails(final Activity activity, Item item) {
        Intent intent = null;
        // Type ids are matched by substring. Article types open the article screen, navigation
        // types open the page named by their pageId attribute, and all other types open the video
        // details screen.
        if (item.getTypeId().contains("article")) {
            intent = new Intent(activity, ArticleActivity.class)
                    .putExtra("tv.accedo.via.intent.extra.Item", item);
        } else if (item.getTypeId().contains("navigation")) {
            navigateToPage(activity, (String) item.getAttributes().get("pageId"));
            return;
        } else {
            intent = new Intent(activity, VideoDetailsActivity.class)
                    .putExtra("tv.accedo.via.intent.extra.Item", item);
        }

        // Builds the back stack from the parents declared for VideoDetailsActivity, whichever
        // screen is on top, and sends it as a PendingIntent. The current activity finishes only in
        // the send callback, so if sending is cancelled it stays open.
        PendingIntent directLinkTrigger = TaskStackBuilder.create(activity)
                .addParentStack(VideoDetailsActivity.class)
                .addNextIntent(intent)
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            directLinkTrigger.send(0, new PendingIntent.OnFinished() {
                @Override
                public void onSendFinished(PendingIntent pendingIntent, Intent intent, int resultCode, String resultData, Bundle resultExtras) {
                    //Finish current activity once the navigation back stack is in place
                    activity.finish();
                }
            }, null);
        } catch (PendingIntent.CanceledException e) {

        }
    }

    private static void navigateToPage(Activity activity, String id) {
        Intent intent = new Intent(activity, PageActivity.class)
                .putExtra("PAGE_ACTIVITY.PAGE_ID", id);
        DefaultNavigationManager.getInstance().navigate(activity, intent);
    }

    /**
     * Opens the start page first with an ok status, then SubscriptionsActivity on top of it, so
     * leaving the products screen returns to the start page.
     */
    private static void navigateToProductsPage(Activity activity){
        openHomePage(activity, "deepLink-ok");
        Intent intent = new Intent(activity, SubscriptionsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("show-products-override-login", true);
        DefaultNavigationManager.getInstance().navigate(activity, intent);
    }

    /**
     * Maps the status left by openHomePage to a message. Invalid links and disabled purchases
     * share one text, full access has another, and deepLink-ok or any other value shows nothing.
     * The snackbar is created with duration 0.
     */
    public static void showDeepLinkStatusMessage(Activity activity, View rootView) {
        String deepLinkStatus = activity.getIntent().getStringExtra("deepLink-status");
        if(deepLinkStatus != null) {
            String statusText;
            switch (deepLinkStatus) {
                case "deepLink-invalid":
                case "deepLink-no_iap":
                    statusText = Translations.getInvalidDynamicLinkMessage();
                    break;
                case "fullAccess":
                    statusText = Translations.getOfferStatusAlreadyHasFullAccess();
                    break;
                default:
                    statusText = "";
                    break;
            }

            if (!statusText.isEmpty()) {
                SnackyBarUtil.createSnackyBar(rootView, statusText, 0).show();
            }
        }
    }
}
