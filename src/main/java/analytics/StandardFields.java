/*
 * Lists the standard field names; each name is also a key in FieldTemplates.TEMPLATES, which
 * additionally holds platformOsVersion, userAgent and many others.
 */
package analytics;

import java.util.List;

import kotlin.collections.CollectionsKt;
public final class StandardFields {
   public static final StandardFields INSTANCE = new StandardFields();
   public static final List<String> STANDARD_FIELD_NAMES;

   public final List<String> getStandardFieldNames() {
      return STANDARD_FIELD_NAMES;
   }

   static {
      STANDARD_FIELD_NAMES = CollectionsKt.listOf(new String[]{"appName", "appVersion", "platformMake", "platformModel", "platformOs", "platformOsVersionNumber", "platformUUID", "platformDeviceId", "platformDevice", "platformType", "connectionType", "screenResolution", "userId", "sessionId"});
   }
}
