/*
 * Builds reasonCodes once at construction from the given Bundle and a fixed key, through a library
 * helper.
 */
package app.cast;

import android.os.Bundle;

import java.util.Map;

public class CastReasonCodeMap
{
    public final Map reasonCodes;

    public CastReasonCodeMap(Bundle bundle) {
        this.reasonCodes = com.google.android.gms.internal.cast.zzae.zza(bundle, "com.google.android.gms.cast.MAP_CAST_STATUS_CODES_TO_CAST_REASON_CODES");
    }
}
