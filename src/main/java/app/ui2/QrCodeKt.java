/*
 * Encodes a link as a QR code bitmap of the requested width and height, then recolors it from the
 * app theme. After recoloring, the encoder's opaque black pixels carry the page background color,
 * and all other pixels carry the page heading foreground color.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;

import com.fexy.gousatv.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import app.device.DeviceUtils;

public final class QrCodeKt {

    public static final Bitmap createQrBitmap(BarcodeEncoder barcodeEncoder, Context context, String link, int width, int height) {
        Intrinsics.checkNotNullParameter(barcodeEncoder, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(link, "link");
        Bitmap encodeBitmap;
        try {
            // A margin hint of 0 asks the encoder for no quiet zone, so no blank border is added
            // around the code.
            encodeBitmap = barcodeEncoder.encodeBitmap(link, BarcodeFormat.QR_CODE, width, height, MapsKt.mapOf(TuplesKt.to(EncodeHintType.MARGIN, 0)));
        } catch (com.google.zxing.WriterException e) {
            // Unchecked, as the encoder's failure reaches the caller of the Kotlin original.
            throw new IllegalStateException(e);
        }
        if (encodeBitmap != null) {
            BitmapRecolorKt.recolorBitmap(encodeBitmap, DeviceUtils.getAppColor(context, R.color.pageHeadingForeground), DeviceUtils.getAppColor(context, R.color.pageBackground));
        }
        // A null bitmap skips the recolor and then fails this check, so callers only ever receive
        // a non-null bitmap.
        Intrinsics.checkNotNullExpressionValue(encodeBitmap, "qrCodeBitmap");
        return encodeBitmap;
    }
}
