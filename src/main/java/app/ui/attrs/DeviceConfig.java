/*
 * Static constants: three Boolean flags, all FALSE, and a map from platform name to placeholder
 * app id.
 */
package app.ui.attrs;

import java.util.HashMap;
import java.util.Map;

public final class DeviceConfig {

    public static final Boolean defaultFlag;

    // Ids keyed by platform name.
    public static final Map<String, String> deviceIds;
    public static final Boolean fallbackFlag;
    public static final Boolean disabled;
    
    
    static {
        disabled = Boolean.FALSE;
        // Assignment order matters here. Each flag copies the one assigned before it, so disabled
        // must be set first.
        fallbackFlag = disabled;
        defaultFlag = fallbackFlag;
        
        deviceIds = new HashMap<String, String>() {
            {
                put("android", "YOUR_ANDROID_APP_ID");
                put("androidtv", "YOUR_ANDROIDTV_APP_ID");
            }
        };
    }
}
