/*
 * Opens the system share chooser with a plain-text link to a details or collection page. The link
 * is built from the app's scheme and host string resources, then a path segment "details" or
 * "page" and the shared id; the id is also sent as the subject, and the chooser title comes from
 * Translations.
 */
package tv.accedo.via.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import tv.accedo.via.R;
import tv.accedo.via.configuration.translation.Translations;

public class ShareUtil {

    public static void shareContent(Activity activity, String sharableId, SharePageType sharePageType){
        Uri shareUri = buildShareUri(activity, sharableId, sharePageType);

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sharableId);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareUri.toString());

        activity.startActivity(Intent.createChooser(shareIntent, Translations.getShare()));
    }

    private static Uri buildShareUri(Context context, String sharableId, SharePageType sharePageType) {
        String scheme = context.getResources().getString(R.string.scheme);
        String host = context.getResources().getString(R.string.host);

        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(scheme);
        uriBuilder.authority(host);

        switch (sharePageType) {

            case DETAILS_PAGE:
                uriBuilder.appendPath("details");
                uriBuilder.appendPath(sharableId);
                return uriBuilder.build();

            case COLLECTION_PAGE:
                uriBuilder.appendPath("page");
                uriBuilder.appendPath(sharableId);
                return uriBuilder.build();

            default: return new Uri.Builder().build();

        }
    }

    public enum SharePageType {
        DETAILS_PAGE, COLLECTION_PAGE
    }

}
