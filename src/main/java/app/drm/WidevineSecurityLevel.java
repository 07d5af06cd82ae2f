/*
 * Reports the device's Widevine security level as one of the strings L1, L2, L3 or NONE. It
 * creates a MediaDrm for the scheme UUID and reads its securityLevel property.
 */
package app.drm;

import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;

import java.util.Locale;
import java.util.UUID;

import app.logging.Logger;

public final class WidevineSecurityLevel {
   public static final WidevineSecurityLevel.Companion Companion = new WidevineSecurityLevel.Companion();

   public static final class Companion {
      public Companion() {
      }

      // Reads the Widevine security level; falls back to NONE when it cannot be read
      public final String querySecurityLevel() {
         String securityLevel = "NONE";
         UUID schemeUuid = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed");

         try {
            String propertyString = new MediaDrm(schemeUuid).getPropertyString("securityLevel");
            // Uppercasing with Locale.ROOT lets lowercase values match; any other value maps to
            // NONE.
            switch (propertyString.toUpperCase(Locale.ROOT)) {
               case "L1":
                  securityLevel = "L1";
                  break;
               case "L2":
                  securityLevel = "L2";
                  break;
               case "L3":
                  securityLevel = "L3";
                  break;
               default:
                  securityLevel = "NONE";
                  break;
            }
         } catch (UnsupportedSchemeException e) {
            Logger.i(e, "Getting Widevine security level has failed due unsupported scheme. Returns with LEVEL_NONE.");
         } catch (MediaDrm.MediaDrmStateException e) {
            Logger.i(e, "Getting Widevine security level has failed due unexpected DRM state. Returns with LEVEL_NONE.");
         }

         return securityLevel;
      }
   }
}
