/*
 * Models a bound data element as a root key plus an untyped dictionary object, with static helpers
 * that read one entry by string key or by index. Each helper returns null when the dictionary is
 * not a Map or a List, and neither uses its element argument.
 */
package app.binding;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import app.device.ConfigUtilsKt;

public interface BindingElement extends Serializable {
  final class ElementLookups {

    public static Object getKeyed(BindingElement element, Object dictionary, String key) {
      Map map;
      if (dictionary instanceof Map) {
        map = (Map) dictionary;
      } else {
        map = null;
      }
      if (map != null) {
        return ConfigUtilsKt.getOrDefaultValue(map, key, null);
      }
      return null;
    }

    public static Object getIndexed(BindingElement element, Object dictionary, int index) {
      List list;
      if (dictionary instanceof List) {
        list = (List) dictionary;
      } else {
        list = null;
      }
      if (list != null) {
        // getOrNull returns null for an index below 0 or at or past the size, instead of throwing.
        return CollectionsKt.getOrNull(list, index);
      }
      return null;
    }
  }

  String getRootKey();

  Object getDictionary();
}
