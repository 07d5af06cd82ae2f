/*
 * Static helpers for Google Cast: one recolors the Cast introductory overlay by reaching into the
 * SDK's private view fields with reflection, one probes whether Cast can run on the device, and
 * one turns a content item, the user's session and the stored subtitle choice into a MediaInfo for
 * a receiver. None of them keeps state between calls. buildMediaInfo rethrows JSON and other
 * failures unchecked through sneakyThrow. The other two catch exceptions from their reflective or
 * Play services steps and log them.
 */
package app.cast.ui;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.IntroductoryOverlay;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.device.BindingContextKt;
import app.device.ConfigUtilsKt;
import app.device.DeviceUtils;
import app.binding.BindingFactory;
import app.playback.PlaybackUtilsKt;
import app.storage.PlayerSettings;
import app.storage.UserSession;

import com.fexy.gousatv.R;
import com.google.android.gms.cast.MediaInfo;

import com.google.android.gms.common.images.WebImage;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

import app.logging.Logger;

import com.google.android.gms.cast.MediaMetadata;

import org.json.JSONObject;

import com.google.android.gms.common.GoogleApiAvailability;

import repositories.ContentItemHolder;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import tv.accedo.one.core.model.content.PlaybackDescriptor;
import tv.accedo.one.core.model.content.VideoStream;

/**
 * Extension functions that are related to video casting.
 */
public final class CastUtils {

    /**
     * Recolors the header text and the highlight's inner zone. It depends on the overlay being a
     * ViewGroup that holds the SDK's own view ids, and returns with nothing changed when the
     * overlay is not a ViewGroup.
     */
    public static void applyCustomTheme(IntroductoryOverlay introductoryOverlay) {
        ViewGroup introductoryOverlayViewGroup = null;

        if (introductoryOverlay instanceof ViewGroup) {
            introductoryOverlayViewGroup = (ViewGroup) introductoryOverlay;
        }

        if (introductoryOverlayViewGroup == null) {
            return;
        }

        TextView mText = introductoryOverlayViewGroup.findViewById(R.id.cast_featurehighlight_help_text_header_view);

        if (mText != null) {
            // The header text gets the paragraph foreground color at 90% alpha.
            mText.setTextColor(DeviceUtils.getViewColorWithAlpha((View) introductoryOverlay, R.color.imageOverlayParagraphForeground, 0.9f));
        }

        View mView = introductoryOverlayViewGroup.findViewById(R.id.cast_featurehighlight_view);

        // Without the highlight view there is nothing to recolor by reflection, so the method ends
        // after the text change.
        if (mView == null) {
            return;
        }

        try {
            // Scans the highlight view's declared fields for one whose type name contains
            // "InnerZoneDrawable", ignoring case. Only fields declared on that exact runtime class
            // are seen, not inherited ones.
            Field[] classFields = mView.getClass().getDeclaredFields();
            for (Field classField : classFields) {
                String classFieldType = classField.getType().toString();
                if (StringsKt.contains(classFieldType, "InnerZoneDrawable", true)) {
                    classField.setAccessible(true);
                    Object innerZone = classField.get(mView);

                    if (innerZone instanceof Drawable) {
                        Drawable mInnerZone = (Drawable) innerZone;

                        if (mInnerZone != null) {
                            // SRC_IN draws the primary button color inside the drawable's own
                            // shape and keeps its alpha.
                            mInnerZone.setColorFilter(new PorterDuffColorFilter(DeviceUtils.getViewColor((View) introductoryOverlay, R.color.buttonPrimaryBackground), PorterDuff.Mode.SRC_IN));
                        }
                    }


                    // The drawable's Paint fields get the same filter, so drawing done through
                    // those Paints is recolored too. A null field value makes getClass throw here;
                    // like any error in this walk, it ends in the catch below and is only logged.
                    Field[] innerZoneClassFields = innerZone.getClass().getDeclaredFields();
                    for (Field innerZoneClassField : innerZoneClassFields) {
                        if (Intrinsics.areEqual(innerZoneClassField.getType(), Paint.class)) {
                            innerZoneClassField.setAccessible(true);
                            Object paintObject = innerZoneClassField.get(innerZone);
                            Paint paint = null;

                            if (paintObject instanceof Paint) {
                                paint = (Paint) paintObject;
                            }

                            if (paint != null) {
                                paint.setColorFilter(new PorterDuffColorFilter(DeviceUtils.getViewColor((View) introductoryOverlay, R.color.buttonPrimaryBackground), PorterDuff.Mode.SRC_IN));
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Reflection failures are logged here and not passed on to the caller.
            Logger.error(ex, "Failed to set custom theme for cast introductory overlay.");
        }
    }

    /**
     * Returns true only when getting the shared CastContext succeeds and Play services report
     * success. Any exception on the way yields false.
     */
    public static boolean isCastAvailable(Context contextParam) {
        boolean isCastAvailable = false;

        try {
            // The returned context is discarded; the call is used as a probe, and an exception
            // from it marks Cast as unusable.
            CastContext.getSharedInstance(contextParam, Executors.newSingleThreadExecutor());

            // 0 is ConnectionResult.SUCCESS; any other status leaves the result false.
            int playServiceAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(contextParam);

            // check if gps is available in the device
            if (playServiceAvailable == 0) {
                isCastAvailable = true;
            }
        } catch (Exception e) {
            isCastAvailable = false;
            Logger.warn("CastContext is not available, disabling Chromecast.");
        }

        return isCastAvailable;
    }

    /**
     * The custom data JSON carries assetId, an account object (token, expiration, refreshToken,
     * deviceInfo), a textTrack object (languageCode, showSubtitle) and licenseUrl.
     */
    public static MediaInfo buildMediaInfo(ContentItemHolder contentItemHolder, Context context, UserSession user, boolean isLive) {
        try {
            // The stored subtitle track is a pair; its second element is read as the language
            // code.
            String subtitleTrackValue = (String) new PlayerSettings(context).getSubtitleTrack().getSecond();

            PlaybackDescriptor.PlaybackInfo playbackInfo = contentItemHolder.getPlaybackInfo();
            // HLS and DASH are passed in that order to selectStream. A null result skips the DRM
            // lookup, leaving no license URL.
            VideoStream videoStream = ConfigUtilsKt.selectStream(playbackInfo, Arrays.asList(VideoStream.StreamType.HLS, VideoStream.StreamType.DASH));
            String drmLicenseUrl = null;

            if (videoStream != null) {
                String drmType = "WIDEVINE";
                List<VideoStream.Drm> drmList = videoStream.getDrms();

                if (drmList != null) {
                    Iterator drmIterator = drmList.iterator();
                    VideoStream.Drm drm;

                    // Linear search for the first DRM entry whose type is "WIDEVINE". drm ends
                    // null when the list runs out, so a list holding only other types gives no
                    // license URL.
                    do {
                        if (!drmIterator.hasNext()) {
                            drm = null;
                            break;
                        }

                        drm = (VideoStream.Drm) drmIterator.next();
                    } while (!Intrinsics.areEqual(drm.getType(), drmType));

                    VideoStream.Drm videoStreamDrm = (VideoStream.Drm) drm;

                    if (videoStreamDrm != null) {
                        drmLicenseUrl = videoStreamDrm.getLicenseUrl();
                    }
                }
            }

            String assetId = PlaybackUtilsKt.resolveContentItem(contentItemHolder).getId();
            // Type 0 is MediaMetadata.MEDIA_TYPE_GENERIC. Title and subtitle fall back to "" when
            // the item has none.
            MediaMetadata movieMetadata = new MediaMetadata(0);
            String title = PlaybackUtilsKt.resolveContentItem(contentItemHolder).getTitle();
            movieMetadata.putString("com.google.android.gms.cast.metadata.TITLE", title == null ? "" : title);
            String subtitle = PlaybackUtilsKt.resolveContentItem(contentItemHolder).getDescription();
            movieMetadata.putString("com.google.android.gms.cast.metadata.SUBTITLE", subtitle == null ? "" : subtitle);
            // The wide still image URL is resolved through a binding context built for the same
            // content item.
            String imageUrl = BindingContextKt.urlForKeyPath(BindingFactory.createContext(PlaybackUtilsKt.resolveContentItem(contentItemHolder)), "item.images.still.wide");
            Uri imageUri = Uri.parse(imageUrl);
            movieMetadata.addImage(new WebImage(imageUri));
            JSONObject customData = new JSONObject();
            customData.put("assetId", assetId);

            // user must be non-null, because its getters are called directly.
            UserSession userSession = user;
            JSONObject accountJson = new JSONObject();
            accountJson.put("token", userSession.getToken());
            accountJson.put("expiration", userSession.getExpiration());
            accountJson.put("refreshToken", userSession.getRefreshToken());
            accountJson.put("deviceInfo", DeviceUtils.getDeviceJson(context));
            customData.put("account", accountJson);
            JSONObject json1 = new JSONObject();
            json1.put("languageCode", subtitleTrackValue);
            // For example, "en" gives showSubtitle true, while "" or null gives false; a null code
            // also drops languageCode, because JSONObject.put removes a name whose value is null.
            json1.put("showSubtitle", !(subtitleTrackValue == null || subtitleTrackValue.length() == 0));
            customData.put("textTrack", json1);
            // When no Widevine license URL was found, put with null removes the key, so the
            // receiver sees no licenseUrl at all.
            customData.put("licenseUrl", drmLicenseUrl);
            // Stream type 1 is buffered and 2 is live. The content type is always "video/mp4",
            // whichever stream was chosen, and assetId serves as both content id and entity.
            MediaInfo mediaInfo = (new MediaInfo.Builder(assetId))
                    .setStreamType(!isLive ? 1 : 2)
                    .setContentType("video/mp4")
                    .setCustomData(customData)
                    .setMetadata(movieMetadata)
                    .setEntity(assetId)
                    .build();
            return mediaInfo;
        } catch (Throwable throwable) {
            // The throw keyword only satisfies the compiler; sneakyThrow throws itself, so nothing
            // is returned.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as JSON errors) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked at runtime, so the original throwable propagates
        // unchanged even when it is a checked exception.
        throw (T) thrown;
    }
}
